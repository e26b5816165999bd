/*
 * Shows a floating panel of live playback statistics at the top-left, with a transparent
 * background, fed by the activity-scoped LiveSessionViewModel. Each value posted to statsLive2
 * goes to one of two renderers. Tutor sessions always use the WebRTC view; other sessions use it
 * when WebRTC is enabled or the session is active, and use the HLS view otherwise. Both renderers
 * write to the same rows, so each one shows or hides rows itself instead of relying on the
 * layout's initial state. However the panel closes, pollTimerLive receives true.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import app.livesession.LiveSessionViewModel
import app.ui.binding.StatsForNerdsBinding
import app.ui.view.Logger
import co.valmera.app.R
import co.valmera.app.data.model.hms.HMSStudentStats
import app.ui.view.ViewUtils

class StatsForNerdsFragment : DialogFragment() {

    companion object {
        fun newInstance(): StatsForNerdsFragment {
            return StatsForNerdsFragment()
        }
    }

    private var binding: StatsForNerdsBinding? = null

    /**
     * Holds the tvBitrate text as first inflated. showHlsStats overwrites that label with
     * R.string.bitrate, and showWebRtcStats puts it back from here.
     */
    private var bitrateLabel: CharSequence? = null

    private val getBinding: StatsForNerdsBinding
        get() = binding!!

    private lateinit var mLiveSessionViewModel: LiveSessionViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this dialog shares the instance that the activity holds. Both
        // setupListeners and onDismiss use it, so this assignment must happen before either runs.
        mLiveSessionViewModel = ViewModelProvider(requireActivity())[LiveSessionViewModel::class.java]
    }

    private fun setupListeners() {
        getBinding.btnClose.setOnClickListener {
            // dismiss() also leads to onDismiss, which posts the same value. postValue hands
            // values to the main thread, so observers may see the two posts as one.
            mLiveSessionViewModel.pollTimerLive.postValue(true)
            dismiss()
        }

        // Tied to the view lifecycle, so updates stop when the dialog's view is destroyed.
        // LiveData sends its latest value once the observer becomes active, so stats already
        // present render without waiting for a new post. For example, a student session with
        // WebRTC disabled but isSessionActive true still gets the WebRTC view.
        mLiveSessionViewModel.statsLive2.observe(viewLifecycleOwner) { joinStats ->
            if (mLiveSessionViewModel.isTutorSession) {
                showWebRtcStats(joinStats)
            } else {
                if (mLiveSessionViewModel.isWebRtcEnabled() || mLiveSessionViewModel.isSessionActive) {
                    showWebRtcStats(joinStats)
                } else {
                    showHlsStats(joinStats)
                }
            }
        }

    }

    /**
     * Re-shows the video bitrate and FPS rows that showHlsStats may have hidden, and restores the
     * saved bitrate label. Width, height and frame rate become "NA" when ViewUtils.isNotEmpty
     * fails; otherwise a unit is appended, so a video_width of "1280" becomes "1280 px".
     */
    private fun showWebRtcStats(joinStats: HMSStudentStats) {
        Logger.d("StatsForNerdsFragment", "showWebRtcStats: ")
        //set values to ui elements
        ViewUtils.show(getBinding.tvBitrateV)
        ViewUtils.show(getBinding.tvBitrateVValue)
        ViewUtils.show(getBinding.tvFPSValue)
        ViewUtils.show(getBinding.tvFps)
        getBinding.tvBitrate.text = bitrateLabel
        getBinding.tvBitrateVValue.text = joinStats.bitrateV + " Kb/s"
        getBinding.tvBitrateAValue.text = joinStats.bitrateA + " Kb/s"
        getBinding.tvDownLinkValue.text = joinStats.packetsLost
        getBinding.tvVideoWidthValue.text = if (ViewUtils.isNotEmpty(joinStats.video_width)) joinStats.video_width + " px" else "NA"
        getBinding.tvVideoHeightValue.text = if (ViewUtils.isNotEmpty(joinStats.video_height)) joinStats.video_height + " px" else "NA"
        getBinding.tvFPSValue.text = if (ViewUtils.isNotEmpty(joinStats.frame_rate)) joinStats.frame_rate + " fps" else "NA"
        getBinding.tvJitterVValue.text = joinStats.jitterV.toString()
        getBinding.tvJitterAValue.text = joinStats.jitterA.toString()
        getBinding.tvDownLink.text = getString(R.string.packets_lost)
        getBinding.tvDownLinkValue.text = joinStats.packetsLost.toString()
        getBinding.tvPacketsLostAValue.text = joinStats.packetsLostA.toString()
        getBinding.tvPacketsLostVValue.text = joinStats.packetsLostV.toString()

        // Tutors get no per-stream jitter or loss rows, and the combined packets-lost row is left
        // as it is. Students get the split audio and video jitter and loss rows, and the combined
        // row is hidden.
        if (mLiveSessionViewModel.isTutorSession) {
            ViewUtils.hide(getBinding.tvJitterV)
            ViewUtils.hide(getBinding.tvJitterA)
            ViewUtils.hide(getBinding.tvJitterVValue)
            ViewUtils.hide(getBinding.tvJitterAValue)
            ViewUtils.hide(getBinding.tvPacketsLostV)
            ViewUtils.hide(getBinding.tvPacketsLostA)
            ViewUtils.hide(getBinding.tvPacketsLostAValue)
            ViewUtils.hide(getBinding.tvPacketsLostVValue)
        } else {
            ViewUtils.show(getBinding.tvJitterV)
            ViewUtils.show(getBinding.tvJitterA)
            ViewUtils.show(getBinding.tvJitterVValue)
            ViewUtils.show(getBinding.tvJitterAValue)
            ViewUtils.show(getBinding.tvPacketsLostV)
            ViewUtils.show(getBinding.tvPacketsLostA)
            ViewUtils.show(getBinding.tvPacketsLostAValue)
            ViewUtils.show(getBinding.tvPacketsLostVValue)

            ViewUtils.hide(getBinding.tvDownLink)
            ViewUtils.hide(getBinding.tvDownLinkValue)
        }
    }

    /**
     * The HLS view has no per-stream jitter, loss or video bitrate, so those rows are hidden. The
     * shared bitrate row is relabelled and carries the overall joinStats.bitrate, and the
     * tvDownLink row is relabelled to show dropped frames.
     */
    private fun showHlsStats(joinStats: HMSStudentStats) {
        //set values to ui elements
        Logger.d("StatsForNerdsFragment", "showHlsStats: ")
        getBinding.tvVideoWidthValue.text = if (ViewUtils.isNotEmpty(joinStats.video_width)) joinStats.video_width + " px" else "NA"
        getBinding.tvVideoHeightValue.text = if (ViewUtils.isNotEmpty(joinStats.video_height)) joinStats.video_height + " px" else "NA"

        // A missing frame rate hides the FPS row. Nothing in the HLS path shows it again, so it
        // stays hidden for later HLS updates in this view.
        if (ViewUtils.isNotEmpty(joinStats.frame_rate)) getBinding.tvFPSValue.text = joinStats.frame_rate + " fps" else {
            ViewUtils.hide(getBinding.tvFPSValue)
            ViewUtils.hide(getBinding.tvFps)
        }

        getBinding.tvDownLink.text = getString(R.string.frame_drops)
        getBinding.tvDownLinkValue.text = joinStats.dropped_frames

        ViewUtils.hide(getBinding.tvPacketsLostV)
        ViewUtils.hide(getBinding.tvPacketsLostA)
        ViewUtils.hide(getBinding.tvPacketsLostAValue)
        ViewUtils.hide(getBinding.tvPacketsLostVValue)
        ViewUtils.hide(getBinding.tvJitterV)
        ViewUtils.hide(getBinding.tvJitterA)
        ViewUtils.hide(getBinding.tvJitterVValue)
        ViewUtils.hide(getBinding.tvJitterAValue)
        ViewUtils.hide(getBinding.tvBitrateV)
        ViewUtils.hide(getBinding.tvBitrateVValue)

        getBinding.tvBitrate.text = getString(R.string.bitrate)
        getBinding.tvBitrateAValue.text = joinStats.bitrate + " Kbps"
    }

    /**
     * Runs for every kind of close, including the close button, since dismiss() ends here, so
     * pollTimerLive gets true whichever way the panel goes away.
     */
    override fun onDismiss(dialog: DialogInterface) {
        mLiveSessionViewModel.pollTimerLive.postValue(true)
        super.onDismiss(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //set layout params
        dialog?.window?.setGravity(Gravity.TOP or Gravity.START)
        // Removes the default dialog background so only the panel's own layout is drawn over the
        // session.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val params = dialog?.window?.attributes
        // Only the width is set; the height keeps whatever value the window attributes already
        // hold.
        params?.width = LayoutParams.WRAP_CONTENT
        params?.softInputMode = LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog?.window?.attributes = params
        binding = StatsForNerdsBinding.inflate(inflater, container, false)
        // Must come after inflation and before setupListeners, because the observer may render HLS
        // stats at once and replace this label.
        bitrateLabel = getBinding.tvBitrate.text
        setupListeners()
        return getBinding.root
    }
}
