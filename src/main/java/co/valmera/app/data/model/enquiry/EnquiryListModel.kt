package co.valmera.app.data.model.enquiry

import com.google.gson.annotations.SerializedName

/** A page of enquiries (data.list) with the count of all that match the filters (data.count). */
class EnquiryListModel(
    @SerializedName("data") var data: Data? = null
) {
    class Data(
        @SerializedName("list") var list: ArrayList<EnquiryItem> = arrayListOf(),
        @SerializedName("count") var count: Int = 0
    )

    /** One enquiry of the list; assignedLead names the tutors it is assigned to. */
    class EnquiryItem(
        @SerializedName("id") var id: Int = 0,
        @SerializedName("name") var name: String? = null,
        @SerializedName("mobile") var mobile: String? = null,
        @SerializedName("subject") var subject: String? = null,
        @SerializedName("source") var source: String? = null,
        @SerializedName("status") var status: String? = null,
        @SerializedName("assignedLead") var assignedLead: String? = null,
        @SerializedName("createdAt") var createdAt: String? = null
    )
}
