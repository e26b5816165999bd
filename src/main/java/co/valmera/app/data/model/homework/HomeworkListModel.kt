package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** One page of homework of a batch. */
data class HomeworkListModel(
    @SerializedName("data") var data: HomeworkList? = null
)
