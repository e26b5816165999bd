package co.valmera.app.ui.common.pdfview

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.R

/**
 * A document that could not be saved on the device (PARAM_DOC_URL): its address, and a button
 * that hands it to an app that shows it.
 */
class PdfViewerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)
        val url = intent.getStringExtra("PARAM_DOC_URL")
        requireViewById<TextView>(R.id.tv_doc_url).text = url
        requireViewById<Button>(R.id.btn_open_doc).setOnClickListener {
            if (!url.isNullOrEmpty()) runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        }
    }
}
