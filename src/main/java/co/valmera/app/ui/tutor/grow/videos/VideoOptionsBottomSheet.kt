/*
 * Shows a bottom sheet of four actions for one video: WhatsApp share, share, download and delete.
 * Each action calls the listener and then dismisses the sheet; all but the WhatsApp row also log
 * an analytics event. onViewCreated first gives each row its title and icon through bindOption,
 * then wires the clicks. The listener is set from outside through setOptionsListener and is not
 * part of saved state, so calls on it are skipped while it is null.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import app.ui.binding.VideoOptionsBinding
import analytics.AnalyticsTracker
import androidx.core.content.res.ResourcesCompat

/**
 * The video data comes through the constructor and is not restored if the fragment is recreated:
 * such a sheet closes.
 */
class VideoOptionsBottomSheet(
    private val videoData: MyVideoTemplateModel = MyVideoTemplateModel()
) : BaseBottomSheetDialogFragment() {

    private var binding: VideoOptionsBinding? = null
    
    /**
     * Set by the host after the sheet is constructed, and not restored on recreation.
     */
    private var listener: OptionsListener? = null

    /**
     * Throws when binding is null, that is before onCreateView or after onDestroy.
     */
    private fun getBinding() = binding!!

    fun setOptionsListener(listener: OptionsListener) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A sheet the system makes again has none of its constructor's values: it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = VideoOptionsBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindOptions()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        getBinding().deleteVideo.root.setOnClickListener (::onDeleteClick)
        getBinding().whatsappShare.root.setOnClickListener (::onVisibilityClick)
        getBinding().shareVideo.root.setOnClickListener (::onShareClick)
        getBinding().downloadVideo.root.setOnClickListener (::onDownloadClick)
    }

    private fun onDeleteClick(view: View) {
        // Delete is only forwarded when the video has an id, but the delete event is logged and
        // the sheet closes either way.
        videoData.videoId?.let { listener?.onDelete(it) }
        trackEvent("grow_video_delete_click")
        dismiss()
    }

    private fun onVisibilityClick(view: View) {
        // The WhatsApp row reports true and logs no event; the share row below reports false.
        listener?.onVisibilityChanged(true)
        dismiss()
    }

    private fun onShareClick(view: View) {
        listener?.onVisibilityChanged(false)
        // Logged before dismiss, while the fragment is still attached, since trackEvent calls
        // requireContext, which throws when there is no context.
        trackEvent("grow_video_share_click")
        dismiss()
    }

    private fun onDownloadClick(view: View) {
        listener?.onDownload()
        trackEvent("grow_video_download_click")
        dismiss()
    }

    private fun bindOptions() {
        bindOption(resources.getString(R.string.whatsapp_share), getBinding().whatsappShare.root, R.drawable.ic_whatsapp_green)
        bindOption(resources.getString(R.string.share_video), getBinding().shareVideo.root, R.drawable.ic_share_new_gray)
        bindOption(resources.getString(R.string.download_video), getBinding().downloadVideo.root, R.drawable.ic_download_svg)
        bindOption(resources.getString(R.string.delete_video), getBinding().deleteVideo.root, R.drawable.ic_chat_delete_new)

    }

    /**
     * Each option view must contain a TextView with id item_text and an ImageView with id icon,
     * otherwise the lookup throws.
     */
    private fun bindOption(title: String?, optionView: View, iconRes: Int) {
        val textView = optionView.requireViewById<TextView>(R.id.item_text)
        textView.text = title
        val iconView = optionView.requireViewById<ImageView>(R.id.icon)
        iconView.setImageDrawable(ResourcesCompat.getDrawable(resources, iconRes, null))
    }


    private fun trackEvent(eventName: String) {
        // Absent values are left out rather than stored as null. With videoId "v1", no category
        // and tutor id 42, the map holds video_id, tutor_id and screen_name.
        val eventMap = hashMapOf<String, Any>()
        videoData.videoId?.let { eventMap["video_id"] = it }
        videoData.categoryType?.let { eventMap["category"] = it }
        listener?.getTutorId()?.let { eventMap["tutor_id"] = it }
        eventMap["screen_name"] = "growth_videos_listing"
        AnalyticsTracker.logEvent(eventName, eventMap, requireContext())
    }


    interface OptionsListener {
        fun onDelete(templateId: String)
        fun onVisibilityChanged(isVisible: Boolean)
        fun onDownload()
        /**
         * May return null; events then carry no tutor_id.
         */
        fun getTutorId(): Int?
    }

}
