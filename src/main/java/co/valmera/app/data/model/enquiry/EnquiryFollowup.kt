package co.valmera.app.data.model.enquiry

/** A follow-up type the enquiry list may be filtered by (the ticked ones are sent). */
class EnquiryFollowup(var name: String? = null, var isSelected: Boolean = false)
