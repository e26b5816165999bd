/*
 * Wraps CategoryResponseModel under the reply's data key; it stays null when that key is absent.
 */
package co.valmera.app.data.model.videostore.categories

import com.google.gson.annotations.SerializedName

data class GetCategoriesModel(
    @SerializedName("data") var data: CategoryResponseModel? = null
)
