/*
 * Builds its layout in code: a share button above a frame that holds the leaderboard fragment. The
 * fragment reports filter changes through LeaderBoardListener, which turns sharing on or off.
 * Sharing asks the fragment for its current text and picture. start fills the three extras that
 * onCreate reads.
 */
package co.valmera.app.ui.common.leaderboard

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import java.io.File

/**
 * Hosts a test's [LeaderBoardFragment] (view type in EXTRA_VIEW_TYPE: INSTITUTE, with the batch
 * filter, or BATCH) and shares its top rows and text once the leaderboard has loaded.
 */
class LeaderboardActivity : BaseActivity(), LeaderBoardFragment.LeaderBoardListener {

    /**
     * Created disabled in onCreate; only onFilterChanged enables it.
     */
    private lateinit var share: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLeaderboardActivity(this)
        title = getString(R.string.leaderboard_title)
        share = Button(this).apply {
            id = R.id.btn_share_leaderboard
            text = getString(R.string.leaderboard_share)
            isEnabled = false
            setOnClickListener { shareLeaderboard() }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(share, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // A weight of 1 with zero height lets the frame fill all the space below the button.
            addView(FrameLayout(context).apply { id = R.id.fl_leaderboard }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment into fl_leaderboard itself. commitNow makes the fragment present before
        // onCreate returns. A missing view type defaults to INSTITUTE, and missing ids default to
        // -1.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .replace(R.id.fl_leaderboard, LeaderBoardFragment().newInstance(intent.getStringExtra(EXTRA_VIEW_TYPE) ?: "INSTITUTE",
                intent.getIntExtra(EXTRA_TEST_ID, -1), intent.getIntExtra(EXTRA_BATCH_TEST_ID, -1)))
            .commitNow()
    }

    override fun onFilterChanged(isFilterApplied: Boolean, isSelectAllFilterChanged: Boolean) {
        // Sharing is enabled only while isFilterApplied is true; the second flag is not read.
        share.isEnabled = isFilterApplied
    }

    /** Shares the picture of the top rows (when there are rows) with the leaderboard's text. */
    private fun shareLeaderboard() {
        val content = (supportFragmentManager.findFragmentById(R.id.fl_leaderboard) as LeaderBoardFragment).getWhatsAppSharingContent()
        val send = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, content.sharingInfo).setType("text/plain")
        // With a picture the type becomes image/png and the stream is attached; without one, only
        // the text is sent.
        content.bitmap?.let { bitmap ->
            val file = File(File(filesDir, "Download").apply { mkdirs() }, "leaderboard.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            send.setType("image/png").putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "$packageName.fileprovider", file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(Intent.createChooser(send, getString(R.string.leaderboard_share)))
    }

    companion object {
        const val EXTRA_VIEW_TYPE = "PARAM_TYPE_VIEW"
        const val EXTRA_TEST_ID = "PARAM_TEST_ID"
        const val EXTRA_BATCH_TEST_ID = "PARAM_BATCH_TEST_ID"

        /** Opens the leaderboard of test [testId] (narrowed to [batchTestId] for a BATCH view). */
        @JvmStatic
        fun start(context: Context, viewType: String, testId: Int, batchTestId: Int = -1) =
            context.startActivity(Intent(context, LeaderboardActivity::class.java).putExtra(EXTRA_VIEW_TYPE, viewType)
                .putExtra(EXTRA_TEST_ID, testId).putExtra(EXTRA_BATCH_TEST_ID, batchTestId))
    }
}
