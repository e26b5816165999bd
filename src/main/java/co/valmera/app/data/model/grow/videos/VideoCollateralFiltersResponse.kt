/*
 * Wraps the template categories in a videoFilters object, which defaults to an empty VideoFilters
 * when the key is absent.
 */
package co.valmera.app.data.model.grow.videos

import co.valmera.app.data.model.grow.common.MarketingFilterTag
import com.google.gson.annotations.SerializedName

/** Reply of v3/marketingVideoCollateral/templateCategories. */
data class VideoCollateralFiltersResponse(
    @SerializedName("videoFilters") var videoFilters: VideoFilters = VideoFilters()
) {
    /**
     * templateCategories stays null when the reply omits it, so check it before iterating.
     */
    data class VideoFilters(
        @SerializedName("templateCategories") var templateCategories: ArrayList<MarketingFilterTag>? = null
    )
}
