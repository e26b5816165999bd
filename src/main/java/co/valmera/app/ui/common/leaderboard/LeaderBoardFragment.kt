/*
 * Shows a ranked leaderboard for a test or a course, and picks the presenter call from a view type
 * read from the fragment arguments. setupViews reads the arguments set by a newInstance builder,
 * builds the list, loads the first page, and hooks up paging on scroll and a full reload on
 * pull-to-refresh. The presenter answers through the LeaderBoardView callbacks, which merge rows
 * into leaderboardItems and switch between the list and the empty view. For "INSTITUTE", the first
 * non-empty batch list builds a bottom-sheet filter; its applied selection is kept in
 * selectedBatchIds and sent with every later test fetch. A host implementing LeaderBoardListener
 * hears about filter changes and can ask for sharing content holding a bitmap of the top rows.
 */
package co.valmera.app.ui.common.leaderboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.leaderboard.Leaderboard
import co.valmera.app.data.model.leaderboard.WhatsAppSharingContent
import co.valmera.app.ui.base.BaseFragment
import leaderboard.LeaderboardAdapter
import leaderboard.NetworkMonitor
import leaderboard.BasePresenter
import leaderboard.LeaderBoardView
import app.ui.decoration.DividerItemDecoration2
import app.di.InjectionComponent
import app.ui.binding.FragmentLeaderboardBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.ArrayList
import java.util.HashSet
import javax.inject.Inject

class LeaderBoardFragment : BaseFragment(), LeaderBoardView {

    /**
     * Injected and attached in initPresenter, which onCreateView calls; it is lateinit, so reading
     * it before injection throws.
     */
    @Inject lateinit var presenter: BasePresenter<LeaderBoardView>

    private lateinit var binding: FragmentLeaderboardBinding

    /**
     * "INSTITUTE", "BATCH" and "COURSE" each choose a fetch in fetchLeaderboard; any other value,
     * or null, makes every fetch a no-op.
     */
    private var viewType: String? = null
    private var listener: LeaderBoardListener? = null
    /**
     * -1 means the argument was not supplied, matching the getInt defaults in setupViews.
     */
    private var testId: Int = -1
    /**
     * Passed unchanged to each test fetch; it stays -1 when the chosen builder does not set it.
     */
    private var limit: Int = -1
    private var batchTestId: Int = -1
    private var adapter: LeaderboardAdapter? = null
    /**
     * Mirrors the select-all toggle in the filter sheet; the label click and the adapter's
     * onSelectAllChanged callback both write it, and the sheet's show listener reads it to pick
     * the label.
     */
    private var selectAll = false
    /**
     * Null until showFilterSheet runs, so tapping the filter label does nothing before then.
     */
    private var filterSheet: BottomSheetDialog? = null
    /**
     * Filled once, from the first non-empty batch list; while it holds items, later batch lists
     * are ignored and the sheet is not rebuilt.
     */
    private val batches: ArrayList<NameId> = arrayListOf()
    private var filterAdapter: NetworkMonitor? = null
    /**
     * Rows gathered across pages; onLeaderboardLoaded clears them only when a result comes from a
     * server fetch.
     */
    private val leaderboardItems: ArrayList<Leaderboard> = arrayListOf()
    /**
     * The applied filter: replaced only when Apply is pressed, so choices made in the sheet and
     * then cancelled never reach a fetch.
     */
    private val selectedBatchIds: HashSet<Int> = hashSetOf()

    private var courseId = -1
    private var contentId = -1

    companion object {
        private const val PARAM_TYPE_VIEW = "PARAM_TYPE_VIEW"
        private const val PARAM_TEST_ID = "PARAM_TEST_ID"
        private const val PARAM_BATCH_TEST_ID = "PARAM_BATCH_TEST_ID"
        private const val PARAM_LIMIT = "PARAM_LIMIT"
        private const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        private const val PARAM_CONTENT_ID = "PARAM_CONTENT_ID"
    }

    /**
     * Each builder returns a new fragment; any key it does not put reads back as -1 in setupViews.
     * This one sets every test-related key, including the page limit.
     */
    fun newInstance(limit: Int, viewType: String, testId: Int, batchTestId: Int) : LeaderBoardFragment = LeaderBoardFragment().apply {
        val bundle  = Bundle()
        bundle.putString(PARAM_TYPE_VIEW, viewType)
        bundle.putInt(PARAM_TEST_ID, testId)
        bundle.putInt(PARAM_LIMIT, limit)
        bundle.putInt(PARAM_BATCH_TEST_ID, batchTestId)
        this.arguments = bundle

    }


    /**
     * No limit or batchTestId is stored, so both reach the fetches as -1.
     */
    fun newInstance(viewType: String, testId: Int) : LeaderBoardFragment = LeaderBoardFragment().apply {
        val bundle  = Bundle()
        bundle.putString(PARAM_TYPE_VIEW, viewType)
        bundle.putInt(PARAM_TEST_ID, testId)
        this.arguments = bundle

    }

    /**
     * Like the previous builder, but the batch test id is scoped to one batch; the limit stays -1.
     */
    fun newInstance(viewType: String, testId: Int, batchTestId: Int) : LeaderBoardFragment = LeaderBoardFragment().apply {
        val bundle  = Bundle()
        bundle.putString(PARAM_TYPE_VIEW, viewType)
        bundle.putInt(PARAM_TEST_ID, testId)
        bundle.putInt(PARAM_BATCH_TEST_ID, batchTestId)
        this.arguments = bundle
    }

    /**
     * Course variant: note contentId comes before courseId in the parameters; test ids stay -1.
     */
    fun newInstance(limit: Int, contentId: Int, courseId: Int, viewType: String) : LeaderBoardFragment = LeaderBoardFragment().apply {
        val bundle  = Bundle()
        bundle.putString(PARAM_TYPE_VIEW, viewType)
        bundle.putInt(PARAM_LIMIT, limit)
        bundle.putInt(PARAM_COURSE_ID, courseId)
        bundle.putInt(PARAM_CONTENT_ID, contentId)
        this.arguments = bundle

    }

    /**
     * The listener is kept only when the host context implements LeaderBoardListener; otherwise
     * notifyDataChanged reports nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is LeaderBoardListener) {
            listener = context as LeaderBoardListener
        }
    }

    override fun setupViews(view: View) {
        arguments?.let {
            viewType = it.getString(PARAM_TYPE_VIEW)
            testId = it.getInt(PARAM_TEST_ID, -1)
            batchTestId = it.getInt(PARAM_BATCH_TEST_ID, -1)
            limit = it.getInt(PARAM_LIMIT, -1)
            courseId = it.getInt(PARAM_COURSE_ID, -1)
            contentId = it.getInt(PARAM_CONTENT_ID, -1)

            // Only the institute view shows the filter row, starting with the outline icon that
            // Apply restores when no batch is selected.
            if (viewType == "INSTITUTE") {
                binding.filterContainer.visibility = View.VISIBLE
                binding.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)
            } else {
                binding.filterContainer.visibility = View.GONE
            }
        }

        binding.filterText.setOnClickListener{
            filterSheet?.show()
        }

        adapter = LeaderboardAdapter(requireContext(), arrayListOf())
        binding.rvLeaderboard.adapter = adapter
        binding.rvLeaderboard.layoutManager = LinearLayoutManager(context)
        binding.rvLeaderboard.addItemDecoration(DividerItemDecoration2(ContextCompat.getDrawable(requireActivity(), R.drawable.divider)!!))

        // Created before the first fetch so a batch list delivered in reply has an adapter to
        // fill.
        filterAdapter = NetworkMonitor()
        fetchLeaderboard(false, limit)

        binding.rvLeaderboard.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                val adapter = binding.rvLeaderboard.adapter
                // Example: with 20 rows and row index 19 visible, 19 + 1 == 20, so the bottom has
                // been reached.
                val isLastItem = if (adapter != null) lastVisibleItem + 1 == adapter.itemCount else false
                // fetchFromServer is false here, so the loaded page is appended rather than
                // replacing the rows.
                if (isLastItem && !presenter.isLoading() && presenter.isPaginationEnabled()) {
                    if (presenter.canLoadMoreTests()) {
                        fetchLeaderboard(false, limit)
                    } else if (viewType.equals("COURSE") && presenter.canLoadMoreCourseItems()) {
                        fetchLeaderboard(false, limit)
                    }
                }
            }
        })

        binding.swipeRefresh.setOnRefreshListener {
            // fetchFromServer true makes onLeaderboardLoaded drop the old rows; the spinner is
            // switched off right away, and after that showLoading and hideLoading drive it.
            fetchLeaderboard(true, limit)
            binding.swipeRefresh.isRefreshing = false
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLeaderboardBinding.inflate(inflater, container, false)
        // The presenter must be injected and attached before the root view is returned and the
        // views are set up.
        initPresenter(binding.root)
        return binding.root
    }


    fun initPresenter(view: View) {
        // A null component skips injection, leaving the lateinit presenter unset, so attachView
        // then throws.
        val component: InjectionComponent? = getFragmentComponent()
        component?.injectLeaderBoardFragment(this@LeaderBoardFragment)
        presenter.attachView(this@LeaderBoardFragment)
    }

    fun fetchLeaderboard(fetchFromServer: Boolean, limit: Int) {
        // "INSTITUTE" passes -1 as the batch test id so the fetch is not scoped to one batch;
        // "BATCH" passes its own. Both send the applied batch filter and the limit, while "COURSE"
        // uses neither.
        when (viewType) {
            "INSTITUTE" -> {
                presenter.fetchTestLeaderboard(fetchFromServer, testId, -1, selectedBatchIds, limit)
            }
            "BATCH" -> {
                presenter.fetchTestLeaderboard(fetchFromServer, testId, batchTestId, selectedBatchIds, limit)
            }
            "COURSE" -> {
                presenter.fetchCourseLeaderboard(fetchFromServer, courseId, contentId)
            }
        }
    }

    /**
     * Read by the host to know which leaderboard and page size this fragment shows.
     */
    fun getViewType() = viewType

    fun getLimit() = limit

    override fun onLeaderboardLoaded(
        fetchFromServer: Boolean,
        leaderboardItems: ArrayList<Leaderboard>
    ) {
        // Clearing the loading flag first lets the scroll listener ask for the next page.
        presenter.setLoading(false)
        if (fetchFromServer) {
            adapter?.clear()
            this.leaderboardItems.clear()
        }
        this.leaderboardItems.addAll(leaderboardItems)
        // The empty check uses the gathered rows, so an empty later page keeps earlier rows
        // visible; the parameter shadows the field, so setItems receives only this page.
        if (this.leaderboardItems.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.rvLeaderboard.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.rvLeaderboard.visibility = View.VISIBLE
            adapter?.setItems(leaderboardItems)
        }
    }

    override fun onEmptyResult() {

    }

    override fun onBatchesLoaded(batches: ArrayList<NameId>){
        // Only the institute view offers batch filters; every other type hides the filter label.
        val shouldShowFilters = viewType == "INSTITUTE"
        if (shouldShowFilters) {
            if (batches.isEmpty()) {
                binding.filterText.visibility = View.GONE
                return
            } else {
                // Only the first non-empty list stores batches, shows the label and builds the
                // sheet once.
                if (this.batches.isEmpty()) {
                    this.batches.addAll(batches)
                    binding.filterText.visibility = View.VISIBLE
                    this.filterAdapter?.setBatches(batches)
                    showFilterSheet()
                }
            }
        } else {
            binding.filterText.visibility = View.GONE
        }

    }

    override fun showLoading() {
        // Toggles the spinner only when its state actually changes.
        if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing.not())
            binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        if (binding.swipeRefresh != null && binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false
    }

    /**
     * Implemented by the host activity to react when the applied filter changes.
     */
    interface LeaderBoardListener {
        fun onFilterChanged(isFilterApplied: Boolean, isSelectAllFilterChanged: Boolean)
    }

    override fun notifyDataChanged(isSelectAllFilterChanged: Boolean) {
        // A filter counts as applied when the presenter has sharing info, i.e. when
        // getSharingInfo() is non-null.
        listener?.onFilterChanged(presenter.getSharingInfo() != null, isSelectAllFilterChanged)
    }

    /**
     * Builds and wires the sheet without showing it; the filter label click shows it. Every view
     * lookup is forced non-null, so a layout missing any of these ids throws here.
     */
    fun showFilterSheet() {
        filterSheet = BottomSheetDialog(requireContext())

        val filterBottomSheet = layoutInflater.inflate(R.layout.layout_bottom_sheet_payment_filters, null)

        val tvHeader = filterBottomSheet.findViewById<TextView>(R.id.tv_heading)!!
        tvHeader.text = getString(R.string.filters)
        val tvType = filterBottomSheet.findViewById<TextView>(R.id.tv_batches_count)!!
        tvType.text = getString(R.string.batches)

        val btnApplyFilters = filterBottomSheet.findViewById<TextView>(R.id.btn_apply_payment_filter)!!
        val tvSelectAll = filterBottomSheet.findViewById<TextView>(R.id.tv_select_all)!!
        val tvClearAll = filterBottomSheet.findViewById<TextView>(R.id.tv_clear_all)!!
        val ivClose = filterBottomSheet.findViewById<ImageView>(R.id.iv_close)!!

        val llDate = filterBottomSheet.findViewById<LinearLayout>(R.id.ll_date)!!
        // The date row is hidden because this sheet filters by batch only.
        llDate.visibility = View.GONE

        val rvBatches = filterBottomSheet.findViewById<RecyclerView>(R.id.rv_batches)!!

        filterAdapter?.setCallbacks(object : NetworkMonitor.Callback {
            override fun onSelectedCountChanged(count: Int) {
                if (count > 0) {
                    // Example: 3 selected batches put 3 into the filters_with_size format; 0
                    // restores the plain heading.
                    tvHeader.text = String.format(getString(R.string.filters_with_size), count)
                } else {
                    tvHeader.text = getString(R.string.filters)
                }
            }

            // Keeps the selectAll flag and the label in step when the adapter's own selection
            // changes.
            override fun onSelectAllChanged(isSelected: Boolean) {
                if (isSelected) {
                    setSelectAll(true)
                    tvSelectAll.text = getString(R.string.deselect_all_caps)
                } else {
                    setSelectAll(false)
                    tvSelectAll.text = getString(R.string.select_all_caps)
                }
            }

        })

        filterSheet?.setOnShowListener {
            if (selectAll)
                tvSelectAll.text = getString(R.string.deselect_all_caps)
            else
                tvSelectAll.text = getString(R.string.select_all_caps)
            // Each time the sheet opens, the adapter is reset and re-seeded with the applied ids,
            // dropping unapplied picks from an earlier cancelled sheet.
            filterAdapter?.resetAll()
            filterAdapter?.setSelectedIds(this.selectedBatchIds)
        }

        /**
         * Events**/
        tvSelectAll.setOnClickListener {
            // Flips select-all: the label shows the action a second tap would take.
            if (selectAll) {
                tvSelectAll.text = getString(R.string.select_all_caps)
                selectAll = false
                filterAdapter?.deselectAll()
            } else {
                tvSelectAll.text = getString(R.string.deselect_all_caps)
                selectAll = true
                filterAdapter?.selectAllBatches()
            }
        }

        btnApplyFilters.setOnClickListener{
            val selectedIds = filterAdapter?.selectedIds()

            // A null selection from the adapter leaves the applied set empty, which means no batch
            // filter.
            selectedBatchIds.clear()
            selectedIds?.let {
                this.selectedBatchIds.addAll(it)
            }

            if (selectedBatchIds.size > 0) {
                binding.filterText.setTextColor(ContextCompat.getColor(requireContext(), R.color.royalblue))
                binding.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_green_dot_color_blue, 0)
            } else {
                binding.filterText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
                binding.filterText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_filter_outline, 0)
            }
            // Fetching from the server replaces the rows with the filtered result before the sheet
            // closes.
            fetchLeaderboard(true, limit)
            filterSheet?.cancel()
        }

        tvClearAll.setOnClickListener{
            // Clears only the sheet's selection; the applied filter and the selectAll flag stay
            // until Apply.
            tvHeader.text = getString(R.string.filters)
            filterAdapter?.deselectAll()
        }

        ivClose.setOnClickListener{
            filterSheet?.cancel()
        }

        // Nested scrolling is off so the batch list scrolls together with the sheet.
        rvBatches.isNestedScrollingEnabled = false
        rvBatches.adapter = filterAdapter
        rvBatches.layoutManager = LinearLayoutManager(activity)

        filterSheet?.setContentView(filterBottomSheet)
    }

    fun setSelectAll(selectAll: Boolean) {
        this.selectAll = selectAll
    }

    fun getWhatsAppSharingContent(): WhatsAppSharingContent {
        // Pairs the top-rows bitmap, which may be null, with the presenter's sharing info.
        return WhatsAppSharingContent(captureLeaderboardBitmap(), presenter.getSharingInfo())
    }

    fun captureLeaderboardBitmap(): Bitmap? {
        @Suppress("UNCHECKED_CAST")
        val adapter = (binding.rvLeaderboard.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>?) ?: return null

        // at most the first five rows are captured
        val adapterCount = if (adapter.itemCount > 4)
            5
        else
            adapter.itemCount

        // With zero rows there is nothing to draw, so no bitmap is made.
        if (adapterCount < 1)
            return null

        // One holder of view type 0 is created; it is measured at the list's exact width with free
        // height.
        val lastHolder = adapter.createViewHolder(binding.rvLeaderboard, 0)
        adapter.onBindViewHolder(lastHolder, 0)

        lastHolder.itemView.measure(
            View.MeasureSpec.makeMeasureSpec(binding.rvLeaderboard.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        lastHolder.itemView.layout(0, 0, lastHolder.itemView.measuredWidth, lastHolder.itemView.measuredHeight)

        // one holder is rebound for every row and drawn below the previous one
        val bitmap: Bitmap =
            Bitmap.createBitmap(binding.rvLeaderboard.measuredWidth, lastHolder.itemView.measuredHeight * adapterCount, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The white fill sits under any transparent parts of the rows.
        canvas.drawColor(Color.WHITE)
        val paint = Paint()
        var iHeight = 0
        // The drawing cache snapshots the bound row, is drawn at the current offset, and is then
        // freed before the next row.
        lastHolder.itemView.isDrawingCacheEnabled = true
        lastHolder.itemView.buildDrawingCache()
        canvas.drawBitmap(lastHolder.itemView.drawingCache, 0f, iHeight.toFloat(), paint)
        iHeight += lastHolder.itemView.measuredHeight
        lastHolder.itemView.isDrawingCacheEnabled = false
        lastHolder.itemView.destroyDrawingCache()

        // Rows 1 up to adapterCount - 1 reuse the same holder, each one drawn one row height
        // lower.
        for (i in 1 until adapterCount) {
            adapter.onBindViewHolder(lastHolder, i)
            lastHolder.itemView.isDrawingCacheEnabled = true
            lastHolder.itemView.buildDrawingCache()
            canvas.drawBitmap(lastHolder.itemView.drawingCache, 0f, iHeight.toFloat(), paint)
            iHeight += lastHolder.itemView.measuredHeight
            lastHolder.itemView.isDrawingCacheEnabled = false
            lastHolder.itemView.destroyDrawingCache()
        }
        return bitmap
    }
}
