/*
 * Lists the tutor's videos through MyVideosViewModel, which pages them and keeps per-video view
 * counts. load records whether the request is a reload, and onVideos uses that when the result or
 * an empty error comes back. Scrolling to the end asks for the next page, and a successful delete
 * loads the first page again. Opening a row's options stores it in selected, and the sheet's
 * callbacks then share, download or delete that video. Playing a video bumps its count and rebinds
 * its row.
 */
package co.valmera.app.ui.tutor.grow.videos

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.grow.videos.MyVideosViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.grow.videos.MyVideoTemplateModel
import co.valmera.app.data.model.grow.videos.MyVideosTemplatesModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus

/**
 * The tutor's marketing videos (the home drawer's My videos), run by [MyVideosViewModel]: 20 a
 * page, more at the end of the list. A row's tap plays the video and counts the view on this device
 * ("Viewed N times"); its options ([VideoOptionsBottomSheet]) share it (WhatsApp or any app),
 * download it or delete it, after which the list is loaded again. Make a video opens the templates.
 */
class MyVideosActivity : BaseActivity(), VideoOptionsBottomSheet.OptionsListener {

    private lateinit var viewModel: MyVideosViewModel
    /**
     * This list backs the adapter and is changed only in onVideos.
     */
    private val videos = ArrayList<MyVideoTemplateModel>()
    private lateinit var list: RecyclerView
    /**
     * This is set when a row's options open. Share and download do nothing while it is null.
     */
    private var selected: MyVideoTemplateModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMyVideosActivity(this)
        setContentView(R.layout.activity_my_videos)
        setTitle(R.string.marketing_my_videos)
        viewModel = ViewModelProvider(this, vmFactory)[MyVideosViewModel::class.java]
        list = requireViewById(R.id.rv_my_videos)
        requireViewById<View>(R.id.btn_make_video).setOnClickListener {
            // This opens the marketing screen on its video templates rather than its posters.
            startActivity(co.valmera.app.ui.tutor.grow.common.MarketingCollateralActivity.newVideosIntent(this))
        }
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = VideosAdapter()
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The position is turned into a count: with 20 videos and index 19 visible, last
                // is 20, so the next page loads.
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1
                // The loading check stops a burst of scroll events from requesting the same page
                // twice.
                if (last == videos.size && !viewModel.getIsLoading() && viewModel.getHasMore()) load(false)
            }
        })
        viewModel.getMyVideos().observe(this) { onVideos(it) }
        viewModel.getDeleteResult().observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    showToast(getString(R.string.marketing_video_deleted))
                    // After a delete the first page is loaded again, replacing the list.
                    load(true)
                }
                ResourceStatus.ERROR -> showErrorMessage(errorOf(it))
                else -> {}
            }
        }
        // The first page is loaded when the activity is created.
        load(true)
    }

    /**
     * A server message is preferred, then the exception's message; the result can be null.
     */
    private fun errorOf(resource: Resource<*>): String? =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: resource.exception?.message

    private fun onVideos(resource: Resource<MyVideosTemplatesModel>) {
        val empty = requireViewById<TextView>(R.id.tv_no_videos)
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                // A success without data returns early, so the empty text is left as it was.
                val model = resource.data ?: return
                // A reload replaces the list; a later page is appended to it.
                if (model.toClear) videos.clear()
                videos.addAll(model.list?.myVideosList.orEmpty())
                list.adapter?.notifyDataSetChanged()
            }
            ResourceStatus.ERROR -> {
                // No videos (the view model's error without a cause) empties the list on a reload only.
                if (resource.error != null) showErrorMessage(errorOf(resource))
                else if (reloading) {
                    // Only a reload that finds no videos clears the list; a next page with none
                    // keeps the rows already loaded.
                    videos.clear()
                    list.adapter?.notifyDataSetChanged()
                }
            }
            else -> {}
        }
        // The empty text shows only after an ERROR with an empty list. A success with zero items
        // keeps it hidden.
        empty.visibility = if (videos.isEmpty() && resource.status == ResourceStatus.ERROR) View.VISIBLE else View.GONE
    }

    /** Whether the last load asked for the first page again. */
    private var reloading = true

    private fun load(reload: Boolean) {
        // This is set before the request, so the result is read against the kind of load that
        // asked for it.
        reloading = reload
        viewModel.loadMyVideos(reload)
    }

    private fun play(video: MyVideoTemplateModel) {
        // A video without an id is neither counted nor played.
        val id = video.videoId ?: return
        // The count is increased before the row is rebound, so the row shows the new number.
        viewModel.incrementViewCount(id)
        list.adapter?.notifyItemChanged(videos.indexOf(video))
        // A missing URL still counts the view but opens nothing.
        video.videoUrl?.let { startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(it), "video/*")) }
    }

    /**
     * The outcome arrives through getDeleteResult, observed in onCreate.
     */
    override fun onDelete(templateId: String) = viewModel.deleteVideoTemplate(templateId)

    /** true: WhatsApp, false: any app. */
    override fun onVisibilityChanged(isVisible: Boolean) {
        // The video whose options were opened is the one acted on.
        val video = selected ?: return
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, listOfNotNull(video.videoName, video.videoUrl).joinToString("\n"))
        if (isVisible) {
            // The WhatsApp package is targeted only when an activity in it resolves; otherwise a
            // toast is shown.
            if (send.setPackage(WHATSAPP).resolveActivity(packageManager) != null) startActivity(send)
            else showToast(getString(R.string.marketing_whatsapp_missing))
        } else startActivity(Intent.createChooser(send, getString(R.string.share_video)))
    }

    override fun onDownload() {
        val video = selected ?: return
        // A video without a URL is not downloaded.
        val url = video.videoUrl ?: return
        (getSystemService(DOWNLOAD_SERVICE) as DownloadManager).enqueue(
            DownloadManager.Request(Uri.parse(url)).setTitle(video.videoName)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, "${video.videoId}.mp4")
        )
        // The download runs in the system DownloadManager into the app's Downloads folder as
        // "<videoId>.mp4"; the toast only means it was queued.
        showToast(getString(R.string.marketing_video_downloading))
    }

    /**
     * This is null when no user is stored.
     */
    override fun getTutorId(): Int? = dataManager.getUser()?.id

    private inner class VideosAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The count follows videos, so notify calls must follow each change to it.
         */
        override fun getItemCount() = videos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.item_my_video, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val video = videos[position]
            // The item layout's root must be a LinearLayout, because the cast fails otherwise.
            val row = holder.itemView as LinearLayout
            row.requireViewById<TextView>(R.id.tv_video_name).text = video.videoName
            row.requireViewById<TextView>(R.id.tv_video_views).text =
                getString(R.string.marketing_video_views, viewModel.getVideoViewCount(video.videoId ?: ""))
            // Only the text area starts playback; the options view has its own handler.
            row.requireViewById<View>(R.id.ll_video_text).setOnClickListener { play(video) }
            row.requireViewById<View>(R.id.tv_video_options).setOnClickListener {
                // selected is set before the sheet opens, so its callbacks act on this row's
                // video.
                selected = video
                VideoOptionsBottomSheet(video).apply { setOptionsListener(this@MyVideosActivity) }
                    .show(supportFragmentManager, "video_options")
            }
        }
    }

    companion object {
        /**
         * This package is targeted for WhatsApp shares.
         */
        private const val WHATSAPP = "com.whatsapp"
    }
}
