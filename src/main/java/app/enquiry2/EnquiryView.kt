package app.enquiry2

import app.mvp.MvpView
import co.valmera.app.ui.base.Selectable

interface EnquiryView : MvpView {
    /**
     * tutors may be null.
     */
    fun showTutors(tutors: ArrayList<out Selectable>?)
    fun finishWithResult()
    /** Shows the outcome named by a string resource. */
    override fun setVisibility2(resId: Int)
}
