package co.valmera.app.ui.tutor.grow.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ui.binding.MarketingCollateralBinding
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * The tutor's marketing posters (the home drawer's Posters): [PostersFragment] under the toolbar,
 * opened on the category PARAM_INITIAL_CATEGORY_ID (the first category when absent); with
 * PARAM_VIDEOS, the video templates ([VideoTemplatesFragment]).
 */
class MarketingCollateralActivity : BaseActivity() {

    private lateinit var binding: MarketingCollateralBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMarketingCollateralActivity(this)
        binding = MarketingCollateralBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val videos = intent.getBooleanExtra(PARAM_VIDEOS, false)
        binding.toolbar.title = getString(if (videos) R.string.marketing_video_templates else R.string.marketing_posters)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout, if (videos) VideoTemplatesFragment() else PostersFragment.newInstance(intent.getIntExtra(PARAM_INITIAL_CATEGORY_ID, -1)))
                .commit()
        }
    }

    companion object {
        const val PARAM_INITIAL_CATEGORY_ID = "PARAM_INITIAL_CATEGORY_ID"
        const val PARAM_VIDEOS = "PARAM_VIDEOS"

        /** The video templates instead of the posters (My videos' Make a video). */
        fun newVideosIntent(context: Context): Intent =
            Intent(context, MarketingCollateralActivity::class.java).putExtra(PARAM_VIDEOS, true)

        fun newIntent(context: Context, categoryId: Int = -1): Intent =
            Intent(context, MarketingCollateralActivity::class.java).putExtra(PARAM_INITIAL_CATEGORY_ID, categoryId)
    }
}
