package app.course.validity

/** The "add a plan" row of the validity list was tapped (PlanViewHolder). */
interface PlanItemListener {
    fun onPlanItemClicked()
}
