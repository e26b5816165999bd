package co.valmera.app.data.model.batch.batchtiming

import co.valmera.app.data.model.batch.overview.Timing
import com.google.gson.annotations.SerializedName

/** The classes (timings) of a batch, with the dates that have classes and the student counts. */
data class BatchTimingModel(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("timings") var timings: ArrayList<Timing>? = null,
        @SerializedName("selectedDates") var selectedDates: ArrayList<String>? = null,
        @SerializedName("totalStudentCount") var totalStudentCount: Int? = null,
        @SerializedName("totalStudentInBatch") var totalStudentInBatch: Int? = null
    )
}
