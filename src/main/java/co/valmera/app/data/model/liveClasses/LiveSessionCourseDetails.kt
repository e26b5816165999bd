package co.valmera.app.data.model.liveClasses

import com.google.gson.annotations.SerializedName

/**
 * The course a live session belongs to, as a student who has not bought it sees it in the room
 * (the trial course card): its details, its duration and material rows, and the offer's emblem.
 * data.course is null when there is none to offer.
 */
class LiveSessionCourseDetails {
    @SerializedName("data") var data: Data = Data()

    class Data {
        @SerializedName("course") var course: Course? = null
    }

    class Course {
        @SerializedName("id") var id: Int = 0
        @SerializedName("details") var details: Details? = null
        @SerializedName("durationText") var durationText: InfoText? = null
        @SerializedName("resourseDataText") var resourseDataText: InfoText? = null
        @SerializedName("metaData") var metaData: MetaData? = null
    }

    class Details {
        @SerializedName("name") var name: String? = null
        @SerializedName("description") var description: String? = null
        @SerializedName("imageUrl") var imageUrl: String? = null
    }

    class InfoText {
        @SerializedName("iconUrl") var iconUrl: String? = null
        @SerializedName("heading") var heading: String? = null
        @SerializedName("subHeading") var subHeading: String? = null
    }

    class MetaData {
        @SerializedName("couponEmblem") var couponEmblem: CouponEmblem? = null
    }

    class CouponEmblem {
        @SerializedName("iconUrl") var iconUrl: String? = null
        @SerializedName("text") var text: String? = null
    }
}
