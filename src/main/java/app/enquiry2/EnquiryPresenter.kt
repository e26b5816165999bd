/*
 * Presenter contract for adding one enquiry, assigning enquiries from a JSON body, loading tutors
 * and resolving the current tutor id.
 */
package app.enquiry2

import app.mvp.MvpPresenter
import co.valmera.app.data.model.enquiry.Enquiry
import com.google.gson.JsonObject

interface EnquiryPresenter<V : EnquiryView> : MvpPresenter<V> {

    fun addEnquiry(enquiry: Enquiry?, caretakerTutorId: Int)
    fun assignEnquiries(body: JsonObject)

    fun fetchTutors()
    fun getCurrentTutorId(): Int

}
