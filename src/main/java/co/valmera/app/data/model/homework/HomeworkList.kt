/*
 * Holds the homework rows of one page under the homework key.
 */
package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

data class HomeworkList(
    @SerializedName("homework") var homework: ArrayList<HomeworkDateItem>? = null
)
