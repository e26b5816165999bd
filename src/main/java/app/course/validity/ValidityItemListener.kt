package app.course.validity

import co.valmera.app.data.model.videostore.course.MultipleValidityModel

/** A validity row's edit and delete taps (ValidityViewHolder), and the add row's (PlanItemListener). */
interface ValidityItemListener : PlanItemListener {
    fun onDeleteValidity(model: MultipleValidityModel)
    fun onEditValidity(model: MultipleValidityModel)
}
