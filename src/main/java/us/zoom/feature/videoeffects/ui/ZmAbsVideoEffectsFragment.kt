/*
 * Shared base for video effects screens: it inflates the layout binding, arranges its RecyclerView
 * as a vertical grid whose column count follows screen orientation, and logs every lifecycle step
 * with the subclass's tag. Each resume schedules a short delayed full rebind of the adapter on the
 * lifecycle scope. Pausing cancels that pending rebind, and the rebind itself runs only while the
 * fragment is resumed.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseFragment
import us.zoom.proguard.DensityUtil
import us.zoom.proguard.VideoEffectsFragmentBinding

abstract class ZmAbsVideoEffectsFragment : BaseFragment() {

    companion object {
        private const val TAG = "ZmAbsVideoEffectsFragment"

        private const val PORTRAIT_SPAN_COUNT = 3
        private const val LANDSCAPE_SPAN_COUNT = 4

        /**
         * The delay between onResume and the adapter rebind.
         */
        private const val RESUME_REFRESH_DELAY_MS = 100L
    }

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding : VideoEffectsFragmentBinding
    private var refreshJob : Job? = null

    val fragmentName : String get() = logTag

    private fun delayRefreshWhenResume() {
        ZMLog.d(TAG, "$fragmentName: delayRefreshWhenResume() called, delay time is ${RESUME_REFRESH_DELAY_MS}ms")

        // Cancelling the previous job leaves at most one pending refresh.
        refreshJob?.cancel()
        refreshJob = lifecycleScope.launch {
            // Cancellation during delay surfaces as a CancellationException, which is caught here
            // so that a cancelled job returns without calling refreshItems.
            try {
                delay(RESUME_REFRESH_DELAY_MS)
            } catch (e : Exception) {
                ZMLog.d(TAG, "$fragmentName: delayRefreshWhenResume exception catched: $e")
                return@launch
            }
            refreshItems()
        }
    }

    fun refreshItems() {
        ZMLog.d(TAG, "$fragmentName: refreshItems() called")

        // The guard matters when refreshItems is called directly; with a null adapter the call
        // does nothing.
        if (isResumed) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun onAttach(context: Context) {
        ZMLog.d(TAG, "$fragmentName: onAttach() called")
        super.onAttach(context)
    }

    override fun onCreate(bundle: Bundle?) {
        ZMLog.d(TAG, "$fragmentName: onCreate() called")
        super.onCreate(bundle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        ZMLog.d(TAG, "$fragmentName: onCreateView() called")
        binding = VideoEffectsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ZMLog.d(TAG, "$fragmentName: onDestroy() called")
        super.onDestroy()
    }

    override fun onDestroyView() {
        ZMLog.d(TAG, "$fragmentName: onDestroyView() called")
        super.onDestroyView()
    }

    override fun onDetach() {
        ZMLog.d(TAG, "$fragmentName: onDetach() called")
        super.onDetach()
    }

    override fun onPause() {
        ZMLog.d(TAG, "$fragmentName: onPause() called")
        // This stops a pending refresh so it cannot rebind after the fragment leaves the resumed
        // state.
        refreshJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        ZMLog.d(TAG, "$fragmentName: onResume() called")
        super.onResume()
        delayRefreshWhenResume()
    }

    override fun onStart() {
        ZMLog.d(TAG, "$fragmentName: onStart() called")
        super.onStart()
    }

    override fun onStop() {
        ZMLog.d(TAG, "$fragmentName: onStop() called")
        super.onStop()
    }

    override fun onViewCreated(v : View, savedInstanceState : Bundle?) {
        ZMLog.d(TAG, "$fragmentName: onViewCreated() called")
        // A null display size becomes Point(0, 0), which falls through to the landscape column
        // count.
        val displaySize: Point = DensityUtil.getDisplaySize(v.context) ?: Point();
        // For example, 1080x2400 gives 3 columns, while 2400x1080 gives 4, as does a square
        // display.
        val spanCount = if (displaySize.x < displaySize.y) PORTRAIT_SPAN_COUNT else LANDSCAPE_SPAN_COUNT
        binding.recyclerView.layoutManager = GridLayoutManager(context, spanCount, RecyclerView.VERTICAL, false)
    }

}
