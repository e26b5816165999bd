/*
 * Shows one poster and lets the tutor edit, save or share it. The poster arrives as JSON in the
 * intent, and the organisation name and phone come from the stored user. showPoster draws them all
 * into fixed text views. Edits come back through onPosterEdited, which replaces the poster, name
 * and phone and then redraws. The share sheet's callbacks either render the on-screen poster view
 * to a PNG (savePoster) or build a text message. Each save and each text share reports the poster
 * id through PostersViewModel.fetchPoster.
 */
package co.valmera.app.ui.tutor.grow.posters

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import app.marketing.PostersViewModel
import co.valmera.app.R
import co.valmera.app.data.model.grow.posters.PosterItemModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import java.io.File

/**
 * One poster (PARAM_POSTER, the poster's JSON) as the tutor sends it out: its texts with the
 * tutor's name and WhatsApp number. Edit opens [EditPosterBottomSheet] on the texts the poster has;
 * Download / share opens [DownloadAndShareBottomSheet]: the poster's picture is saved to the app's
 * Download folder or shared (any app, WhatsApp, or its texts), and each is recorded on the server
 * through [PostersViewModel.fetchPoster].
 */
class EditPosterActivity : BaseActivity(), EditPosterBottomSheet.OnPosterEditListener,
    DownloadAndShareBottomSheet.OnClickShareListener {

    /** Which texts the edit sheet offers: those the poster has, the name and the number always. */
    data class EditableFields(
        val isHeadingEnabled: Boolean,
        val isTitle1Enabled: Boolean,
        val isTitle2Enabled: Boolean,
        val isTitle3Enabled: Boolean,
        val isTip1Enabled: Boolean,
        val isTip2Enabled: Boolean,
        val isTip3Enabled: Boolean,
        val isTip4Enabled: Boolean,
        val isOrgEnabled: Boolean = true,
        val isWhatsappEnabled: Boolean = true
    ) {
        companion object {
            /**
             * A text is offered when its field is not null, so an empty string still counts as
             * present.
             */
            fun of(poster: PosterItemModel) = EditableFields(
                poster.heading != null, poster.title1 != null, poster.title2 != null, poster.title3 != null,
                poster.tip_1 != null, poster.tip_2 != null, poster.tip_3 != null, poster.tip_4 != null
            )
        }
    }

    /**
     * This is set in onCreate from the intent JSON and replaced whenever an edit comes back.
     */
    private lateinit var poster: PosterItemModel
    private lateinit var viewModel: PostersViewModel
    /**
     * It stays "" when there is no user or the user has no name; an empty value hides its text
     * view.
     */
    private var orgName = ""
    private var phone = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectEditPosterActivity(this)
        setContentView(R.layout.activity_edit_poster)
        // The JSON written by newIntent is parsed back into the poster.
        poster = Gson().fromJson(intent.getStringExtra(PARAM_POSTER), PosterItemModel::class.java)
        viewModel = ViewModelProvider(this, vmFactory)[PostersViewModel::class.java]
        // The name and the mobile number are taken together from the same user.
        dataManager.getUser()?.let { orgName = it.name ?: ""; phone = it.mobile ?: "" }
        showPoster()
        requireViewById<View>(R.id.btn_edit_poster).setOnClickListener {
            // The editable fields are worked out again on each tap from the current poster, so
            // they follow earlier edits.
            EditPosterBottomSheet.newInstance(poster, orgName, phone, EditableFields.of(poster))
                .apply { setListener(this@EditPosterActivity) }
                .show(supportFragmentManager, "edit_poster")
        }
        requireViewById<View>(R.id.btn_share_poster).setOnClickListener {
            DownloadAndShareBottomSheet.create().show(supportFragmentManager, "share_poster")
        }
    }

    private fun showPoster() {
        val texts = listOf(
            R.id.tv_poster_heading to poster.heading, R.id.tv_poster_title1 to poster.title1,
            R.id.tv_poster_title2 to poster.title2, R.id.tv_poster_title3 to poster.title3,
            R.id.tv_poster_tip1 to poster.tip_1, R.id.tv_poster_tip2 to poster.tip_2,
            R.id.tv_poster_tip3 to poster.tip_3, R.id.tv_poster_tip4 to poster.tip_4,
            R.id.tv_poster_org to orgName, R.id.tv_poster_phone to phone
        )
        // Each pair is a view id and the text for it.
        for ((id, text) in texts) requireViewById<TextView>(id).apply {
            this.text = text
            // A null or empty text hides its view; for example, a poster with no tip_4 shows no
            // fourth tip.
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onPosterEdited(poster: PosterItemModel, orgName: String, phone: String) {
        this.poster = poster
        this.orgName = orgName
        this.phone = phone
        // The picture is drawn from the views, so redrawing here makes later saves and shares
        // carry the edits.
        showPoster()
    }

    /** The poster as drawn on the screen, in the app's Download folder. */
    private fun savePoster(): File {
        // This container is the area rendered into the image.
        val view = requireViewById<View>(R.id.ll_poster)
        // createBitmap rejects a zero size, so a view that has not been laid out yet gives a 1x1
        // bitmap instead of throwing.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        // The view is drawn in its current state, including any edits.
        view.draw(Canvas(bitmap))
        // The name depends only on the poster id, so saving the same poster again overwrites the
        // earlier file.
        val file = File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.apply { mkdirs() }, "poster_${poster.id}.png")
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The server record is sent on every save, and that includes each image share, since
        // sharing saves first.
        poster.id?.let { viewModel.fetchPoster(it) }
        return file
    }

    override fun onDownloadImage() {
        val file = savePoster()
        showToast(getString(R.string.marketing_poster_saved, file.name))
    }

    private fun shareImage(app: String?) {
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", savePoster())
        // The read grant lets the receiving app open the content URI.
        val send = Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // A null app opens the chooser. Otherwise only the given package is targeted, and a toast
        // is shown when no activity in it resolves.
        if (app == null) startActivity(Intent.createChooser(send, getString(R.string.marketing_share_image)))
        else if (send.setPackage(app).resolveActivity(packageManager) != null) startActivity(send)
        else showToast(getString(R.string.marketing_whatsapp_missing))
    }

    override fun onShareImage() = shareImage(null)

    override fun onWhatsAppShare() = shareImage(WHATSAPP)

    override fun onShareLink() {
        // The link text joins the heading, the titles, the name and the phone, one per line. The
        // tips are not included, and null or empty entries are dropped.
        val text = listOf(poster.heading, poster.title1, poster.title2, poster.title3, orgName, phone)
            .filter { !it.isNullOrEmpty() }.joinToString("\n")
        // A text share is recorded too, although no image is saved.
        poster.id?.let { viewModel.fetchPoster(it) }
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text),
            getString(R.string.marketing_share_link)))
    }

    override fun isSharingDisabled(): Boolean = false

    companion object {
        const val PARAM_POSTER = "PARAM_POSTER"
        private const val WHATSAPP = "com.whatsapp"

        /**
         * The poster travels as JSON, and onCreate parses it back.
         */
        fun newIntent(context: Context, poster: PosterItemModel): Intent =
            Intent(context, EditPosterActivity::class.java).putExtra(PARAM_POSTER, Gson().toJson(poster))
    }
}
