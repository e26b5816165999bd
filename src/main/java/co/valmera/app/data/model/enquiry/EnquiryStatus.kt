package co.valmera.app.data.model.enquiry

/** A status the enquiry list may be filtered by (the ticked ones are sent). */
class EnquiryStatus(var name: String? = null, var isSelected: Boolean = false)
