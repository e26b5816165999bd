package app.ui.web

/** The web screen's presenter: what a page is loaded with. Any view type will do (the web screen passes none). */
interface CMSWebPresenter<V> {
    /** The headers [url] is loaded with: the signed-in user's token for a page of the app's own server ([serverUrl]), none elsewhere. */
    fun headersFor(url: String, serverUrl: String): Map<String, String>
}
