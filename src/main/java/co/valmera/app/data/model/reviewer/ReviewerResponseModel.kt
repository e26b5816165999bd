package co.valmera.app.data.model.reviewer

import com.google.gson.annotations.SerializedName

/** Reply of the org-details-by-code endpoint that the start reads the store-review flag from. */
data class ReviewerResponseModel(
    @SerializedName("data") var data: ReviewerData? = null
) {
    data class ReviewerData(
        /** AppConstants.ApiValue: YES while the store build is under review. */
        @SerializedName("isReviewerOn") var reviewerOn: Int? = null
    ) {
        fun isReviewerOn(): Int? = reviewerOn
    }
}
