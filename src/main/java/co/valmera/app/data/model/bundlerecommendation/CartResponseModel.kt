package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** Cart / payment-order response: the cart itself is under "data". */
data class CartResponseModel(
    @SerializedName("data") var data: DataCart = DataCart(),
    @SerializedName("status") var status: String = ""
)
