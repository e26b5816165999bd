package app.exoplayer.presenter

import co.valmera.app.data.model.jwplayer.DrmUrls
import app.mvp.MvpView
import java.util.HashMap
import mq.i_2

interface OnlineExoPlayerView : MvpView {
    /**
     * i_2 is null when the IP lookup failed; props is handed back unchanged either way.
     */
    fun onIpAddressFetched(`object`: i_2?, props: HashMap<String, Any?>)
    fun showDrmUrls(drmUrls: DrmUrls?)
    fun showUrl(url: String?)
}
