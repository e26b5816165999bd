/*
 * Lists a batch's or a course's announcements in one RecyclerView and lets a tap edit or moderate
 * them. courseId and batchId are read from the arguments on each use, and a courseId other than -1
 * switches the whole screen to course mode (reverseOrder). That mode picks the load call, adds a
 * title row and routes taps to accept or reject. Each successful page from either LiveData goes
 * through show(), which appends grouped rows to the shared items list that the inner Adapter reads
 * with an offset. refreshData() clears items and paging before loading; it runs at start and after
 * every successful accept or reject.
 */
package co.valmera.app.ui.tutor.batchdetails.announcements.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.ui.binding.ItemNoticeHistoryBinding
import app.ui.binding.ItemNoticeHistoryRejectedBinding
import co.valmera.app.R
import co.valmera.app.data.model.notices.history.NoticeHistoryItem
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService
import listeners.PollTimerHelper
import notice.history.ui.AnnouncementHistoryViewModel
import notice.history.ui.NoticeHistoryViewHolder
import notice.history.ui.RejectedNoticeViewHolder

/**
 * The announcements of a batch (PARAM_BATCH_ID), grouped under their dates, or those of a course
 * (PARAM_COURSE_ID), where a pending one (status 0) is accepted or rejected by a tap and a
 * rejected one (status 2) shows as such. Pages of the view model's size follow as the list is
 * scrolled to its end.
 */
class AnnouncementHistoryFragment : BaseFragment(), PollTimerHelper {

    lateinit var viewModel: AnnouncementHistoryViewModel
    /**
     * Rows shown, headers and notices alike. The Adapter indexes this list after skipping the
     * title row, so each change here is followed by a notify call.
     */
    val items = ArrayList<NoticeHistoryItem>()
    /**
     * -1 when the argument or the whole bundle is missing; newInstance writes -1 for whichever id
     * was not given.
     */
    private val courseId get() = arguments?.getInt(PARAM_COURSE_ID, -1) ?: -1
    private val batchId get() = arguments?.getInt(PARAM_BATCH_ID, -1) ?: -1
    /** Course announcements keep their status and have a title row above them. */
    private val reverseOrder get() = courseId != -1
    private lateinit var list: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.injectAnnouncementHistoryFragment(this)
        return inflater.inflate(R.layout.fragment_announcement_history, container, false)
    }

    override fun setupViews(view: View) {
        viewModel = ViewModelProvider(this, vmFactory)[AnnouncementHistoryViewModel::class.java]
        list = view.findViewById(R.id.rv_notice_history)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = Adapter()
        // Pages on scroll once three things hold: the last visible row is the adapter's last one
        // (title row included), more pages exist and none is loading. Example: 4 rows in course
        // mode, last visible 3, so 3 + 1 == 4 and load() runs.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                if (last + 1 == recyclerView.adapter!!.itemCount && viewModel.hasMore && !viewModel.loading) load()
            }
        })
        // Both streams end in show(). Course pages come wrapped and yield announcementData, while
        // batch pages are the list itself.
        viewModel.announcementsLiveData.observe(viewLifecycleOwner) { show(it) { data -> data?.announcementData } }
        viewModel.noticesLiveData.observe(viewLifecycleOwner) { show(it) { data -> data } }
        // A finished accept or reject reloads from the first page so the changed status shows. A
        // failed one shows the server's message, or null when the error is not a
        // NetworkErrorWrapper.
        viewModel.acceptRejectStateLiveData.observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.SUCCESS -> refreshData()
                ResourceStatus.ERROR -> showErrorMessage((it.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage)
                else -> {}
            }
        }
        refreshData()
    }

    private fun load() {
        // Set before the request, so the scroll listener does not start a second load for the same
        // page.
        viewModel.loading = true
        if (reverseOrder) viewModel.loadCourseAnnouncements(courseId) else viewModel.loadAnnouncementHistory(batchId)
    }

    /** The first page again. */
    override fun refreshData() {
        // Rows are dropped and the adapter told before paging is reset, so stale rows are not left
        // bound while the first page loads.
        items.clear()
        list.adapter?.notifyDataSetChanged()
        viewModel.resetPagination()
        load()
    }

    private fun <T> show(resource: Resource<T>, page: (T?) -> ArrayList<NoticeHistoryItem>?) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                val notices = page(resource.data) ?: arrayListOf()
                // The rows to append come from groupNoticesByDate. It is given the mode flag, the
                // last notice row already listed (null when the list is empty or holds only
                // headers) and the new page, which is empty when the response had none.
                items.addAll(viewModel.groupNoticesByDate(reverseOrder, items.lastOrNull { !it.isHeader }, notices))
                list.adapter!!.notifyDataSetChanged()
                // The empty text depends on items alone, so in course mode it can show below the
                // title row.
                requireView().findViewById<View>(R.id.tv_notice_history_empty)!!.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
            ResourceStatus.ERROR -> showErrorMessage((resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage)
            else -> {}
        }
    }

    /** A tapped batch announcement is edited (by SendNewNoticeService); a tapped pending course announcement is accepted or rejected. */
    override fun onListItemClicked(position: Int) {
        // A position outside items, or a notice without an id, ends the tap with no dialog.
        val notice = items.getOrNull(position) ?: return
        val id = notice.id ?: return
        // In batch mode every tapped notice opens the editor, whatever its status.
        if (!reverseOrder) return edit(notice, id)
        if (!reverseOrder || notice.status != 0) return
        // Accept sends 1 and Reject sends 0 for the id. The outcome comes back through
        // acceptRejectStateLiveData.
        AlertDialog.Builder(requireContext())
            .setMessage(notice.description)
            .setPositiveButton(R.string.notices_accept) { _, _ -> viewModel.acceptRejectAnnouncementForCourse(id, 1) }
            .setNegativeButton(R.string.notices_reject) { _, _ -> viewModel.acceptRejectAnnouncementForCourse(id, 0) }
            .show()
    }

    private fun edit(notice: NoticeHistoryItem, id: Int) {
        // The field starts with the current text, and Save hands the edited text, possibly empty,
        // to SendNewNoticeService. Because the announcement id is not -1, the service sends it as
        // an edited notice on its own worker thread and then stops that start.
        val text = android.widget.EditText(requireContext()).apply { setText(notice.description) }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.notices_edit)
            .setView(text)
            .setPositiveButton(R.string.notices_save) { _, _ ->
                requireContext().startService(android.content.Intent(requireContext(), SendNewNoticeService::class.java)
                    .putExtra(SendNewNoticeService.PARAM_BATCH_ID, batchId)
                    .putExtra(SendNewNoticeService.PARAM_ANNOUNCEMENT_ID, id)
                    .putExtra(SendNewNoticeService.PARAM_MESSAGE, text.text.toString()))
            }
            .show()
    }

    /**
     * Missing parts drop out before joining. With no tutor name and a pending course notice, the
     * line is the formatted time, " · ", then the pending label.
     */
    private fun details(notice: NoticeHistoryItem): String = listOfNotNull(
        notice.tutorName, viewModel.formatDate(notice.time),
        if (reverseOrder && notice.status == 0) getString(R.string.notices_pending) else null
    ).joinToString(" · ")

    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Course mode puts the title row at position 0, so adapter positions run one ahead of
        // items. With 3 items the count is 4, and position 1 binds items[0].
        private val offset get() = if (reverseOrder) 1 else 0

        override fun getItemCount(): Int = items.size + offset

        override fun getItemViewType(position: Int): Int {
            if (position < offset) return TITLE
            val item = items[position - offset]
            return when {
                // isHeader is checked before status, so a header row is never typed REJECTED.
                item.isHeader -> HEADER
                item.status == 2 -> REJECTED
                else -> NOTICE
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            // NOTICE rows get the mode flag and this fragment. REJECTED rows get their own
            // binding. TITLE and HEADER share a plain TextView padded in pixels.
            return when (viewType) {
                NOTICE -> NoticeHistoryViewHolder(ItemNoticeHistoryBinding.inflate(inflater, parent, false), reverseOrder, this@AnnouncementHistoryFragment)
                REJECTED -> RejectedNoticeViewHolder(ItemNoticeHistoryRejectedBinding.inflate(inflater, parent, false))
                else -> object : RecyclerView.ViewHolder(TextView(parent.context).apply { setPadding(8, 16, 8, 4) }) {}
            }
        }

        // Title rows show the course title string, and date headers show the header item's time
        // through formatDate. Rejected rows are left as inflated.
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (holder) {
                is NoticeHistoryViewHolder -> items[position - offset].let { holder.bind(it, details(it)) }
                is RejectedNoticeViewHolder -> {}
                else -> (holder.itemView as TextView).text =
                    if (position < offset) getString(R.string.notices_course_title) else viewModel.formatDate(items[position - offset].time)
            }
        }
    }

    companion object {
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val TITLE = 0
        private const val HEADER = 1
        private const val NOTICE = 2
        private const val REJECTED = 3

        /**
         * Both ids default to -1. Passing only batchId gives batch mode, and any courseId other
         * than -1 gives course mode.
         */
        fun newInstance(batchId: Int = -1, courseId: Int = -1) = AnnouncementHistoryFragment().apply {
            arguments = Bundle().apply { putInt(PARAM_BATCH_ID, batchId); putInt(PARAM_COURSE_ID, courseId) }
        }
    }
}
