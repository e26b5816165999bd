/*
 * A draggable bottom panel that pages through video-effect features in a ViewPager2 with matching
 * tabs, and shows a per-feature button and checkbox plus a global toggle. Callers push a
 * VideoEffectsState through updateState. When the feature list changes, a fresh
 * FragmentStateAdapter is installed and the tab mediator is attached, and the current page's
 * controls are always redrawn from the state. Selecting a page sets the current feature, which
 * drives the feature button, its checkbox and the top-bar right button text. Edit mode flips on
 * that top-bar button, is reported to a listener and is pushed to the visible page's fragment.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayoutMediator
import com.belrozo.videobox.view.ZmBaseBottomDraggableView

import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarFragment
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterFragment
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment
import us.zoom.proguard.EmptyEffectsFragment
import us.zoom.proguard.StudioEffectsFragment
import us.zoom.proguard.VideoEffectsState
import us.zoom.proguard.ZmVideoEffectsBottomBinding
import us.zoom.proguard.DensityUtil
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZmVideoEffectsBottomView : ZmBaseBottomDraggableView {

    companion object {
        private const val TAG = "ZmVideoEffectsBottomView"
    }

    /**
     * Last state given to updateState; the adapter, the tab labels and updateFeatureUi all read it
     * live rather than keeping copies.
     */
    private var state: VideoEffectsState = VideoEffectsState()
    /**
     * Feature of the selected page, or null before any page is selected or when the position falls
     * outside the list; it gates the feature button click and the top-bar text.
     */
    private var feature: ZmVideoEffectsFeature? = null
    /**
     * Flipped by the top-bar right button and forced back to false by resetEditMode.
     */
    private var editMode = false
    private var pagerAdapter: FeaturePagerAdapter? = null
    private lateinit var binding: ZmVideoEffectsBottomBinding
    private var settingClickListener: OnSettingClickListener? = null
    /**
     * Built in setupViews but attached only in updateState, because TabLayoutMediator.attach needs
     * the pager to already have an adapter.
     */
    private var tabLayoutMediator: TabLayoutMediator? = null
    private var editModeChangeListener: OnEditModeChangeListener? = null

    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setupViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        setupViews(context)
    }

    interface OnEditModeChangeListener {
        fun onEditModeChanged(edit: Boolean)
    }

    interface OnSettingClickListener {
        fun onFeatureClick(feature: ZmVideoEffectsFeature)

        fun onSettingClick()
    }

    private fun setupViews(ctx: Context) {
        // Inflated without attaching; the root is handed to setContentView of the base view
        // further down.
        binding = ZmVideoEffectsBottomBinding.inflate(LayoutInflater.from(ctx), this, false)
        binding.apply {
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // getOrNull turns a stale or out-of-range position into null, which hides the
                    // feature button instead of throwing.
                    feature = state.features.getOrNull(position)
                    updateFeatureUi(position)
                    refreshTopbar()
                }
            })
            featureButton.setOnClickListener {
                feature?.let { feature ->
                    settingClickListener?.onFeatureClick(feature)
                }
            }

            settingButton.setOnClickListener { settingClickListener?.onSettingClick() }

            // autoRefresh is true so tabs are rebuilt when adapter data changes, and smoothScroll
            // is false so tab clicks jump straight to the page.
            val tabLayoutMediator = TabLayoutMediator(
                tabLayout,
                viewPager,
                true,
                false
            ) { tab, position ->
                val feature = state.features.getOrNull(position)
                // With no feature at this position the text resource falls back to 0.
                tab.setText(feature?.resId ?: 0)
            }
            this@ZmVideoEffectsBottomView.tabLayoutMediator = tabLayoutMediator
            // The feature controls exist only in full screen, and the top bar is redrawn on every
            // switch.
            setFullScreenListener {
                updateVisibility()
                refreshTopbar()
            }
            setContentView(root)
            updateVisibility()
        }
    }

    fun setOnSettingClickListener(listener: OnSettingClickListener?) {
        this.settingClickListener = listener
    }

    fun setOnEditModeChangeListener(listener: OnEditModeChangeListener?) {
        this.editModeChangeListener = listener
    }

    fun updateState(activity: FragmentActivity, newState: VideoEffectsState) {
        // List equality decides the rebuild, so a state that only changes checked flags keeps the
        // existing pages and their fragments.
        val featuresChanged = state.features != newState.features
        state = newState
        if (featuresChanged) {
            pagerAdapter = FeaturePagerAdapter(activity)
            binding.viewPager.adapter = pagerAdapter
            // The mediator is always set by setupViews, so the non-null assertion holds; the
            // isAttached check stops a second attach on later list changes.
            if (!tabLayoutMediator!!.isAttached) {
                tabLayoutMediator?.attach()
            }
        }
        // Checked flags can change without a page change, so the current page's checkbox is
        // redrawn on every update.
        updateFeatureUi(binding.viewPager.currentItem)
        binding.toggleCheckBox.apply {
            isEnabled = !newState.toggleDisabled
            isChecked = newState.toggleChecked
        }
    }

    override fun getLogTag(): String {
        return TAG
    }

    private fun updateFeatureUi(position: Int) {
        // Each known feature shows the button and its own flag; for example, with features
        // [VIDEO_FILTERS, AVATARS] and position 1, the checkbox takes avatarsChecked.
        when (state.features.getOrNull(position)) {
            ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> {
                binding.featureButton.visibility = View.VISIBLE
                binding.featureCheckBox.isChecked = state.virtualBackgroundsChecked
            }

            ZmVideoEffectsFeature.VIDEO_FILTERS -> {
                binding.featureButton.visibility = View.VISIBLE
                binding.featureCheckBox.isChecked = state.videoFiltersChecked
            }

            ZmVideoEffectsFeature.STUDIO_EFFECTS -> {
                binding.featureButton.visibility = View.VISIBLE
                binding.featureCheckBox.isChecked = state.studioEffectsChecked
            }

            ZmVideoEffectsFeature.AVATARS -> {
                binding.featureButton.visibility = View.VISIBLE
                binding.featureCheckBox.isChecked = state.avatarsChecked
            }

            else -> {
                binding.featureButton.visibility = View.GONE
                binding.featureCheckBox.isChecked = false
            }
        }
    }

    private fun refreshCurrentFragment() {
        // FragmentStateAdapter tags its fragments as "f" + item id
        val fragment = DensityUtil.getActivity(this)?.supportFragmentManager
            ?.findFragmentByTag("f" + binding.viewPager.currentItem)
        // A missing fragment or one of another type is ignored, so nothing refreshes in that case.
        if (fragment is ZmAbsVideoEffectsFragment) {
            fragment.refreshItems()
        }
    }

    private fun updateVisibility() {
        binding.featureContainer.visibility = if (isFullScreen()) {
            VISIBLE
        } else {
            GONE
        }
    }

    /**
     * Notifies false even when edit mode was already off, then redraws the top bar and the visible
     * page.
     */
    override fun resetEditMode() {
        editMode = false
        editModeChangeListener?.onEditModeChanged(false)
        refreshTopbar()
        refreshCurrentFragment()
    }

    override fun onTopbarRightBtnClick() {
        // The top bar must be refreshed after the flip so getTopbarRightBtnText picks Cancel or
        // Edit from the new value, and the fragment redraws its items in the new mode.
        editMode = !editMode
        editModeChangeListener?.onEditModeChanged(editMode)
        refreshTopbar()
        refreshCurrentFragment()
    }

    inner class FeaturePagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

        /**
         * Reads the live state, so the count matches whichever list was last given to updateState.
         */
        override fun getItemCount(): Int {
            return state.features.size
        }

        override fun createFragment(position: Int): Fragment {
            // Unknown or out-of-range positions get an EmptyEffectsFragment rather than failing.
            return when (state.features.getOrNull(position)) {
                ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> {
                    ZmVirtualBackgroundFragment()
                }

                ZmVideoEffectsFeature.VIDEO_FILTERS -> {
                    ZmVideoFilterFragment()
                }

                ZmVideoEffectsFeature.STUDIO_EFFECTS -> {
                    StudioEffectsFragment()
                }

                ZmVideoEffectsFeature.AVATARS -> {
                    Zm3DAvatarFragment()
                }

                else -> {
                    EmptyEffectsFragment()
                }
            }
        }
    }

    override fun getTopbarRightBtnText(): String? {
        // Only virtual backgrounds and avatars offer Edit or Cancel; every other feature, or none,
        // gets an empty label.
        return if (feature == ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS
            || feature == ZmVideoEffectsFeature.AVATARS
        ) {
            context.getString(if (editMode) R.string.zm_btn_cancel else R.string.zm_btn_edit)
        } else {
            ""
        }
    }
}
