package app.exoplayer.presenter

import co.valmera.app.data.model.jwplayer.DrmUrls
import app.mvp.MvpView
import java.util.HashMap
import com.google.gson.JsonObject

interface OnlineExoPlayerView : MvpView {
    /**
     * JsonObject is null when the IP lookup failed; props is handed back unchanged either way.
     */
    fun onIpAddressFetched(`object`: JsonObject?, props: HashMap<String, Any?>)
    fun showDrmUrls(drmUrls: DrmUrls?)
    fun showUrl(url: String?)
}
