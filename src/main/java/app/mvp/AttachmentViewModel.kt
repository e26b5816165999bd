/*
 * A ViewModel that parses attachment file names and extensions and hands every CommonView call to
 * the injected BaseView, with which it registers itself on creation.
 */
package app.mvp

import android.os.Bundle
import androidx.lifecycle.ViewModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import javax.inject.Inject
import data.DataManager

class AttachmentViewModel @Inject constructor(dataManager: DataManager, fragment: BaseView): ViewModel(), CommonView by fragment, AttachmentHelper{

    private val baseView:BaseView = fragment

    init {
        // Runs during construction, so the view holds this instance from the start.
        baseView.attachView(this)
    }


    override fun onAuthRefreshed(bundle: Bundle?, screen: String?) {
        baseView.onAuthRefreshed(bundle,screen)
    }

    override fun handleError(retrofitException: RetrofitException?, bundle: Bundle?, screen: String?) {
        baseView.handleError(retrofitException,bundle,screen)
    }

    override fun getOrgDetails(flag: Boolean) {
        baseView.getOrgDetails(flag)
    }

    /**
     * Takes everything after the last slash, so "a/b.pdf" gives "b.pdf". With no slash,
     * lastIndexOf gives -1 and the start becomes 0, so the whole string comes back. A trailing
     * slash yields an empty name.
     */
    override fun getFileName(attachment: String): String {
        val lastSlash = attachment.lastIndexOf("/") +1
        return attachment.substring(lastSlash)
    }

    override fun getFileExtension(attachment: String): String {
        // The extension keeps its dot: "a/b.pdf" gives ".pdf". With no dot the index is -1 and
        // an empty string is returned.
        val extensionStart = attachment.lastIndexOf(".")
        if (extensionStart < 0) return ""
        return attachment.substring(extensionStart)
    }
    /**
     * Always null here, so callers must handle the missing preview.
     */
    override fun getPreviewUrl(): String? {
        return null
    }

}
