package co.valmera.app.data.model.student

import com.google.gson.annotations.SerializedName

/** A shareable link to a test, under testLink.url. */
data class TestLinkModel(
    @SerializedName("testLink") var testLink: TestLink? = null
) {
    data class TestLink(
        @SerializedName("url") var url: String? = null
    )
}
