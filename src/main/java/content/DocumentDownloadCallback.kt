/*
 * Handles the result of a document download for one content item. On success it shows a toast,
 * records the item for offline use through the confirm dialog's presenter with the local path, and
 * then opens the file in PdfViewerActivity or through FileUtils, depending on whether outside-app
 * PDF downloads are allowed. On failure it shows a toast and opens the viewer on the attachment's
 * URL.
 */
package content

import android.content.Context
import android.content.Intent
import android.widget.Toast
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import download.DownloadCallback
import co.valmera.app.utils.FileUtils
import app.ui.view.ViewUtils
import co.nick.ttqov.R
import java.io.File

class DocumentDownloadCallback(
    private val context: Context,
    private val model: ContentBaseModel,
    private val confirmDialog: ConfirmDialog,
    private val attachment: Attachment
) : DownloadCallback {

    override fun onDownloadComplete(downloadFilePath: String) {
        Toast.makeText(
            context,
            context.getString(R.string.file_successfully_downloaded_msg),
            Toast.LENGTH_SHORT
        ).show()
        // Status 3 is set before the call below, so the model's status is already 3 when it is
        // recorded for offline use.
        model.status = 3
        confirmDialog.presenter.downloadContentOffline(
            model,
            confirmDialog.position,
            downloadFilePath
        )
        // If downloads outside the app are not allowed, opens the file in the in-app PDF viewer;
        // otherwise opens it through FileUtils.
        if (!ViewUtils.isEnabled(model.isAllowOutSideAppPdfDownload)) {
            context.startActivity(
                Intent(context, PdfViewerActivity::class.java)
                    .putExtra("PARAM_DOC_NAME", model.name)
                    .putExtra("PARAM_DOC_DESCRIPTION", model.description)
                    .putExtra("PARAM_DOC_FILE", downloadFilePath)
            )
        } else {
            FileUtils.openFile(context, File(downloadFilePath))
        }
    }

    override fun onDownloadFailed(errorMessage: String) {
        Toast.makeText(
            context,
            context.getString(R.string.downloading_failed_try_again),
            Toast.LENGTH_SHORT
        ).show()
        // The viewer gets PARAM_DOC_URL instead of PARAM_DOC_FILE, so it loads from the
        // attachment's URL rather than a local file.
        context.startActivity(
            Intent(
                context,
                PdfViewerActivity::class.java
            ).putExtra("PARAM_DOC_URL", attachment.url)
        )
    }
}
