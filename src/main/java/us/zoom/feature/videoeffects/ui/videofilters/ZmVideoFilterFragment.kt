/*
 * Shows a list of video filters and applies the one the user taps. onCreate builds the view model
 * from the shared service's factory. onViewCreated starts event collection and attaches an adapter
 * backed by the filter repository. A tap goes through the view model's use case: a filter that is
 * unavailable with avatars shows a toast, and otherwise the list refreshes only when the selection
 * succeeds.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.ToastUtil
import us.zoom.proguard.VideoFilterAdapter
import us.zoom.proguard.VideoFilterItem
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ZmVideoFilterFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVideoFilterFragment"
    }

    private lateinit var viewModel: ZmVideoFilterViewModel
    override fun getLogTag(): String = TAG

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it already exists when registerEvents in onViewCreated reads
        // uiEvents; reading the lateinit field earlier would throw.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getVideoFilterViewModelFactory(),
        )[ZmVideoFilterViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerEvents()
        val vfAdapter =
            VideoFilterAdapter(ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.getVideoFilterRepository())
        vfAdapter.setListener(object : VideoFilterAdapter.OnItemClickListener {
            override fun onItemClick(item: VideoFilterItem) {
                onClickVFItem(item)
            }
        })
        binding.recyclerView.adapter = vfAdapter
    }

    // Refreshes the filters on every UI event while the view is resumed.
    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                // repeatOnLifecycle cancels this collection when the view drops below RESUMED and
                // starts a new one on resume, so this coroutine collects nothing while the view is
                // paused.
                viewModel.uiEvents.collect(ZmVideoFilterCollector(this@ZmVideoFilterFragment))
            }
        }
    }

    private fun onClickVFItem(item: VideoFilterItem) {
        ZMLog.d(TAG, "onClickVFItem() called, item=$item")
        // This check runs before selection, so a filter blocked by avatars never reaches
        // selectVideoFilter.
        if (viewModel.videoFilterUseCase.isUnavailableWithAvatar(item)) {
            ToastUtil.showToast(
                context?.getString(R.string.zm_video_effects_toast_filter_unavailable_with_avatars_210764),
                Toast.LENGTH_LONG,
            )
            return
        }

        // The list refreshes only when selectVideoFilter returns true; a false result leaves it as
        // it is.
        if (viewModel.videoFilterUseCase.selectVideoFilter(item)) {
            refreshItems()
        }
    }
}
