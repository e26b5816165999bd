/*
 * Shows a course's recent content updates as summary counts and a paged list, fetched through the
 * view model and observed as loading, success or error resources. onCreateView injects
 * dependencies and builds the view model. setupViews then wires pull-to-refresh, the first fetch,
 * the observers and the list, whose scroll listener requests further pages. The list adapter calls
 * back into this fragment through ConfirmDialog.ConfirmDialogListener, which sends each item to a
 * video player, PDF viewer, test instructions or web view. A successful status request refetches
 * the list and sends a local broadcast so that other receivers reload too.
 */
package co.valmera.app.ui.common.videostore.batchdetail.courseupdates

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.basepresenter.MelriNorViewModel
import co.valmera.app.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.contentupdates.GetCourseUpdatesModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity as PlayVideoActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationUtils
import co.valmera.app.utils.ImageUtils
import content.ConfirmDialog
import app.ui.binding.CourseUpdatesBinding
import app.ui.view.DateConstants
import helper.TestHelper
import app.mvp.Resource

class CourseUpdatesFragment: BaseFragment(), ConfirmDialog.ConfirmDialogListener {

    /**
     * Implemented by the host activity; onAttach throws a RuntimeException for any context that
     * does not implement it, so listener is set whenever the fragment is attached.
     */
    interface FragmentListener {
        // Named apart from Context.getUserId (an Int), which the host activity already has.
        fun getFeedUserId(): Long
        /**
         * Called from onContentAdded with the item id, the host's feed user id, this fragment's
         * course id and the item name.
         */
        fun onContentSelected(contentId: Int, userId: Long, courseId: Int, name: String)
    }

    lateinit var binding: CourseUpdatesBinding
    lateinit var viewModel: MelriNorViewModel
    /**
     * The list adapter, despite its type name; it stays null until setupRecyclerView runs, and
     * until then bindMetaData skips the item update.
     */
    var adapter: ConfirmDialog? = null
    /**
     * -1 marks no course, and fetchCourseUpdates does nothing while this is -1 or null. onAttach
     * overwrites it whenever arguments exist, and Bundle.getInt gives 0 for a missing key, which
     * is not treated as absent.
     */
    var courseId: Int? = -1
    var listener: FragmentListener? = null

    companion object Factory {
        /**
         * Stores the course id under the same key that onAttach reads back.
         */
        fun newInstance(courseId: Int, courseName: String): CourseUpdatesFragment {
            val args = Bundle()
            args.putInt("course_id", courseId)
            args.putString("PARAM_COURSE_NAME", courseName)
            val fragment = CourseUpdatesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CourseUpdatesBinding.inflate(inflater, container, false)
        val view: View = binding.root
        bindRootView(view)
        // Must follow bindRootView, whose injection supplies vmFactory.
        viewModel = ViewModelProvider(this, vmFactory).get(MelriNorViewModel::class.java)
        return view
    }

    override fun setupViews(view: View) {
        binding.swipeRefreshLayout.setOnRefreshListener { fetchCourseUpdates() }
        // Order matters here: the adapter exists only after setupRecyclerView, and list items that
        // arrive while it is null are not shown.
        fetchCourseUpdates()
        observeViewModel()
        setupRecyclerView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is FragmentListener) {
            listener = context
        } else {
            throw  RuntimeException("$context must implement CourseUpdatesFragment.FragmentListener")
        }
        if (arguments != null) {
            courseId = (arguments as Bundle).getInt("course_id")
        }
    }

    fun bindRootView(view: View) {
        getFragmentComponent().inject(this)
        bindViews(view as ViewGroup)
    }

    /**
     * Refetches this course and broadcasts INTENT_FILTER_REFRESH_CONTENT through
     * LocalBroadcastManager so that receivers in the same app reload as well.
     */
    fun refreshContent() {
        fetchCourseUpdates()
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        val intent = Intent("INTENT_FILTER_REFRESH_CONTENT")
        localBroadcastManager.sendBroadcast(intent)
    }

    fun setupRecyclerView() {
        // The list then scrolls with the outer NestedScrollView, whose scroll position the
        // listener below reads.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        // No adapter is created while courseId is null.
        adapter = courseId?.let { ConfirmDialog(ArrayList(), this, true, viewModel.isTeacher(), it) }
        binding.recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Loads the next page once the list has been scrolled to its end
        val scrollListener = android.view.ViewTreeObserver.OnScrollChangedListener {
            val view = binding.nestedScrollView.requireViewById<View>(R.id.rv_content_updates)
            // Gap between the list's bottom and the visible bottom of the scroll view. For
            // example, a list bottom of 2400, a view height of 1800 and scrollY 600 give 0 and
            // trigger a fetch, while scrollY 590 gives 10 and does not.
            val diff: Int = view.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY)
            if (diff == 0) {
                // Scroll events keep firing at the end, so these checks allow one request at a
                // time and stop once the view model reports no more pages.
                if (!viewModel.isLoading() && viewModel.isHasMore()) {
                    fetchCourseUpdates()
                }
            }
        }
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        // Taken off as the view leaves the window, so a rebuilt view does not leave the old one firing.
        binding.nestedScrollView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) = v.viewTreeObserver.removeOnScrollChangedListener(scrollListener)
        })
    }

    fun fetchCourseUpdates() {
        courseId?.let {
            // Each fetch also rebinds the status button so that it requests the status of the same
            // course.
            if (courseId != -1) {
                viewModel.fetchCourseUpdates(it)
                binding.statusButton.setOnClickListener { _ -> viewModel.fetchStatus(it) }
            }
        }
    }

    fun observeViewModel() {
        // Only SUCCESS with data changes the list. ERROR just stops the pull-to-refresh spinner,
        // which showCourseUpdates stops on success.
        viewModel.getCourseUpdatesLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let {
                        showCourseUpdates(it)
                    }
                }

                ResourceStatus.ERROR -> {
                    hideLoading()
                    binding.swipeRefreshLayout.isRefreshing = false
                }

                else -> {}
            }
        }
        // A successful status result with data calls refreshContent, so this list and any
        // broadcast receivers reload.
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResourceStatus.LOADING -> {
                    showLoading()
                }
                ResourceStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let {
                        refreshContent()
                    }
                }
                ResourceStatus.ERROR -> {
                    hideLoading()
                }
                else -> {}
            }
        }
    }

    /**
     * Null data leaves the screen as it was. An empty update list shows the empty view without
     * clearing the adapter, and anything else shows the content and binds it.
     */
    fun showCourseUpdates(data: GetCourseUpdatesModel.CourseUpdateBaseModel?) {
        if (binding.swipeRefreshLayout.isRefreshing)
            binding.swipeRefreshLayout.isRefreshing = false
        if (data != null) {
            if (data.contentUpdates.isEmpty()) {
                binding.layoutLoading.loadingContainer.visibility = View.GONE
                binding.emptyView.visibility = View.VISIBLE
                binding.contentView.visibility = View.GONE
            } else {
                binding.layoutLoading.loadingContainer.visibility = View.GONE
                binding.emptyView.visibility = View.GONE
                binding.contentView.visibility = View.VISIBLE
                bindMetaData(data)
            }
        }
    }

    fun bindMetaData(data: GetCourseUpdatesModel.CourseUpdateBaseModel) {
        val lastModified = data.metaData?.lastModified
        // A null or empty timestamp keeps the previous text; otherwise it is parsed with
        // millisecond precision and a literal Z, then reformatted for display.
        if (!TextUtils.isEmpty(lastModified)) {
            binding.tvLastUpdated.text = DateConstants.formatDate(lastModified, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.OUTPUT_FORMAT)
        }

        // Each count sits above its label on two lines, so 5 videos gives 5 and then Video(s). A
        // missing count is printed as null by String.format.
        binding.tvVideosCount.text = String.format("%d\nVideo(s)", data.metaData?.resources?.videos)
        binding.tvFilesCount.text = String.format("%d\nFile(s)", data.metaData?.resources?.files)
        binding.tvTestsCount.text = String.format("%d\nTest(s)", data.metaData?.resources?.tests)

        adapter?.updateItems(data.contentUpdates)
    }

    override fun openContent(contentBaseModel: ContentBaseModel) {
        // Tags the item as coming from a course before either player receives it.
        contentBaseModel.sourceType = ImageUtils.toSourceType(AppConstants.SourceType.COURSE.value)

        // YouTube items go to the YouTube player by video id and return here, so lastSeek and
        // courseId below are never touched for them.
        if (contentBaseModel.videoType.contains(DurationUtils.VideoType.YOUTUBE.type)) {
            startActivity(Intent(context, PlayVideoActivity::class.java).putExtra("PARAM_SOURCE", "Course")
                .putExtra("PARAM_SOURCE_ID", courseId.toString())
                .putExtra("PARAM_IS_HIDE_SUGGESTION", true)
                .putExtra("PARAM_VIDEO_ID", AppUtils.extractVideoId(contentBaseModel.url)))
            return
        }
        // Hosted and all other videos both open in the online player
        if (contentBaseModel.videoType.contains(DurationUtils.VideoType.EXO_HOSTED.type)) { }
        // A video watched to its full duration restarts from 0 instead of reopening at its end.
        if (contentBaseModel.lastSeek != null && contentBaseModel.lastSeek == contentBaseModel.durationInMiliSecond) {
            contentBaseModel.lastSeek = 0
        }
        // A null courseId is passed to the player as -1.
        courseId?.let { contentBaseModel.courseId = it } ?: run { contentBaseModel.courseId = -1 }
        startActivityForResult(OnlineExoPlayerActivity.createIntent(requireContext(), contentBaseModel, 1), 71)
    }

    override fun openPdf(contentBaseModel: ContentBaseModel) {
        startActivity(Intent(context, PdfViewerActivity::class.java)
            .putExtra("PARAM_DOC_URL", contentBaseModel.url)
        )
    }

    override fun onAttemptTestClick(contentBaseModel: ContentBaseModel, isSelected: Boolean) {
        // Analytics fire before any navigation. course_id is always set, even when null, while the
        // name keys are added only when present.
        val params = HashMap<String, Any?>()
        params["course_id"] = contentBaseModel.courseId
        contentBaseModel.courseName?.let { params["course_name"] = it }
        contentBaseModel.name?.let { params["test_name"] = it }
        params["screen_name"] = "course_updates"
        AnalyticsTracker.logEvent("attempt_test_click", params, requireContext())

        // Native tests open their instructions with the test id and CMS token; every other test
        // opens in a web view.
        if (contentBaseModel.isTestNative == AppConstants.ApiValue.YES.value) {
            startActivity(Intent(context, InstructionsActivity::class.java)
                .putExtra("PARAM_TEST_ID", contentBaseModel.testId)
                .putExtra("PARAM_CMS_ACT", contentBaseModel.cmsAccessToken)
            )
        } else {
            if (contentBaseModel.typeOfTest == AppConstants.TestType.TESTBOOK.value) {
                // Students fetch the test details first and continue in callbackFunction. Other
                // roles get the solution url when present, else the test url.
                if (viewModel.isStudent()) {
                    courseId?.let {
                        TestHelper.fetchTestDetails(viewModel.getDataManager(), it, contentBaseModel, ::callbackFunction)
                    }
                } else {
                    val url = contentBaseModel.solutionUrl ?: contentBaseModel.testUrl
                    openWebView(url = url, null)
                }
            } else {
                openWebView(contentBaseModel.testUrl, null)
            }
        }
    }
    fun openWebView(url: String?, contentBaseModel: ContentBaseModel?) {
        var url = url
        // Without a url, the content's solution url is used, then its test url
        if (url.isNullOrEmpty() && ((contentBaseModel?.solutionUrl.also { url = it }) == null) ) {
            url = contentBaseModel?.testUrl
        }
        startActivity(
            Intent(context, CMSWebviewActivity::class.java)
                .putExtra("PARAM_CMS_URL", url)
        )
    }

    /**
     * Receives the result of TestHelper.fetchTestDetails. On success the fetched content goes to
     * openWebView with no url, so its solution url or test url is used.
     */
    fun callbackFunction(resource: Resource<Pair<Boolean, ContentBaseModel>>) {
        when (resource.status) {
            ResourceStatus.LOADING -> {
                showLoading()
            }
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.second?.let {
                    openWebView(null, it)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
            }

            else -> {}
        }
    }

    override fun onItemClick(contentBaseModel: ContentBaseModel, isSelected: Boolean) {
        onItemLongClick(contentBaseModel, isSelected)
    }
    override fun onItemLongClick(contentBaseModel: ContentBaseModel, isSelected: Boolean) {
        //Nothing here
    }

    override fun onRenameContent(contentBaseModel: ContentBaseModel, position: Int, name: String) {
        //Nothing here
    }

    override fun onContentAdded(contentBaseModel: ContentBaseModel) {
        // Each !! here throws a NullPointerException if the listener, courseId, or the item's id
        // or name is null.
        listener!!.onContentSelected(contentBaseModel.id!!, listener!!.getFeedUserId(), courseId!!, contentBaseModel.name!!)
    }

    override fun onShareContent(context: Context, contentBaseModel: ContentBaseModel) {
        // Nothing here
    }

    override fun onEditContent(contentBaseModel: ContentBaseModel) {
        // Nothing here
    }

    override fun onContentOpened(contentBaseModel: ContentBaseModel) {
        // Opening an item from the list follows openContent, leading to either the YouTube player
        // or the online player.
        openContent(contentBaseModel)
    }

    override fun onDeleteContent(contentBaseModel: ContentBaseModel) {
        // Nothing here
    }

}
