package co.valmera.app.data.model.wellenia.webview

import com.google.gson.annotations.SerializedName

/**
 * Reply of the web view card's graph query. A null data removes the card from the list.
 */
data class WebViewBaseResponseModel(
    @SerializedName("data") var data: WebViewDataModel? = null,
    /** The list position the card should move to, when the server asks for one. */
    @SerializedName("newPosition") var newPosition: Int? = null
)
