/*
 * Wraps a batch's content items, parsed as ContentBaseModel, under batchContentModel.contentList;
 * both levels may be null.
 */
package co.valmera.app.data.model.videostore.content

import com.google.gson.annotations.SerializedName

data class GetBatchContentModel(
    @SerializedName("batchContentModel") var batchContentModel: BatchContentModel? = null
) {
    data class BatchContentModel(
        @SerializedName("contentList") var contentList: ArrayList<ContentBaseModel>? = null
    )
}
