/*
 * A presenter for a view of type V that also parses attachment strings and turns a file name into
 * a display name.
 */
package app.mvp

interface AttachmentPresenter<V : MvpView>: MvpPresenter<V>, AttachmentHelper {

    fun getDisplayName(fileName: String): String
}
