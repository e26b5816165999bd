package app.ui.web

import android.net.Uri
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

/** Loads the web screen's pages (a test to take, a report) as the signed-in user on the app's own server. */
class WebPresenter<T>(
    val dataManager: DataManager,
    val schedulerProvider: SchedulerProvider,
    val compositeDisposable: CompositeDisposable
) : CMSWebPresenter<T> {

    override fun headersFor(url: String, serverUrl: String): Map<String, String> {
        val page = Uri.parse(url)
        val server = Uri.parse(serverUrl)
        val token = dataManager.getAccessToken()
        if (token.isNullOrEmpty() || page.scheme != server.scheme || page.host != server.host || page.port != server.port) return emptyMap()
        return mapOf("x-access-token" to token)
    }
}
