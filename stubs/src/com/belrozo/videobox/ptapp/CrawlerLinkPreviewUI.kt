/*
 * Stand-in for the meeting host's link preview crawler (com.belrozo.videobox.ptapp.CrawlerLinkPreviewUI, native in the host): its listeners.
 */
package com.belrozo.videobox.ptapp

class CrawlerLinkPreviewUI private constructor() {
    interface ICrawlerLinkPreviewUIListener {
        fun OnDownloadFavicon(success: Int, url: String?)
        fun OnDownloadImage(retCode: Int, url: String?)
        fun OnLinkCrawlResult(response: IMProtos.CrawlLinkResponse?)
    }
    open class SimpleCrawlerLinkPreviewUIListener : ICrawlerLinkPreviewUIListener {
        override fun OnDownloadFavicon(success: Int, url: String?) {}
        override fun OnDownloadImage(retCode: Int, url: String?) {}
        override fun OnLinkCrawlResult(response: IMProtos.CrawlLinkResponse?) {}
    }
    val listeners = mutableListOf<ICrawlerLinkPreviewUIListener>()
    fun addListener(l: ICrawlerLinkPreviewUIListener) { if (l !in listeners) listeners.add(l) }
    fun removeListener(l: ICrawlerLinkPreviewUIListener) { listeners.remove(l) }
    companion object {
        private val instance = CrawlerLinkPreviewUI()
        @JvmStatic fun getInstance(): CrawlerLinkPreviewUI = instance
    }
}
