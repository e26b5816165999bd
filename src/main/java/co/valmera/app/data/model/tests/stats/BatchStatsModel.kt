package co.valmera.app.data.model.tests.stats

import com.google.gson.annotations.SerializedName

/** A batch test's results as the stats call answers them. */
data class BatchStatsModel(
    @SerializedName("batchStats") var batchStats: BatchStats? = null
)
