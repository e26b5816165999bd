/*
 * Shows a two-column grid of posters under a horizontal row of filter tags, and loads posters page
 * by page for whichever tag is selected. On creation the fragment asks the activity-scoped view
 * model for the filter tags. When they arrive, it picks a starting tag from the arguments, which
 * starts a first posters load and builds the tag row. Later loads come from tag clicks,
 * swipe-to-refresh, and scrolling to the end of the grid. Both requests share the swipe refresh
 * spinner and an error layout that swaps places with the lists.
 */
package co.valmera.app.ui.tutor.grow.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.marketing.PostersViewModel
import app.ui.binding.FragmentPostersBinding
import marketing.MarketingFilterTagAdapter
import posters.PostersAdapter
import extensions.isEqual
import extensions.visibilityOf

class PostersFragment : BaseFragment() {

    companion object {
        /**
         * The category id stored here is read back in findInitialTag to choose the starting tag.
         */
        fun newInstance(initialCategory: Int): PostersFragment {
            val fragment = PostersFragment()
            fragment.arguments = Bundle().apply {
                putInt("PARAM_INITIAL_CATEGORY_ID", initialCategory)
            }
            return fragment
        }
    }

    private var _binding: FragmentPostersBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: PostersViewModel
    /**
     * Created with the fragment rather than the view, so posters already loaded survive a view
     * rebuild and are attached again in setupPostersList.
     */
    private var adapter: PostersAdapter? = PostersAdapter()
    private val touchListener: TouchInterceptListener = TouchInterceptListener()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPostersBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is a lateinit set only in initViewModel, so setupViews must have run before
        // this call.
        viewModel.fetchFilterTags()
    }

    override fun setupViews(view: View) {
        initViewModel()
        observeViewModel()
        setupPostersList()
        setupSwipeRefresh()
    }

    override fun showLoading() {
        binding.swipeRefreshLayout.isRefreshing = true
    }

    override fun hideLoading() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    override fun isRefreshIdle(): Boolean = !binding.swipeRefreshLayout.isRefreshing

    private fun initViewModel() {
        activityComponent.inject(this)
        // Scoped to the activity, so every fragment in the same activity that asks for
        // PostersViewModel gets this same instance and its selected tag.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)
                        .get(PostersViewModel::class.java)
    }

    private fun observeViewModel() {
        // Each Resource is routed on its status; the tags and posters streams share the spinner
        // but have separate success and error handlers.
        viewModel.getFilterTagsResult().observe(viewLifecycleOwner, {
            when(it.status) {
                ResourceStatus.LOADING -> anyLoading()
                ResourceStatus.SUCCESS -> onSuccess(it)
                ResourceStatus.ERROR -> onError(it)
            }
        })

        viewModel.getPostersResult().observe(viewLifecycleOwner, {
            when(it.status) {
                ResourceStatus.LOADING -> anyLoading()
                ResourceStatus.SUCCESS -> onPostersSuccess(it)
                ResourceStatus.ERROR -> onPostersError(it)
            }
        })
    }

    private fun anyLoading() = showLoading()

    private fun onSuccess(resource: Resource<*>) {
        hideLoading()
        val responseModel = resource.data as PosterFilterTagsResponseModel?
        val (tag, index) = findInitialTag(responseModel)
        tag?.apply {
            viewModel.setSelectedTag(tag)
            // The tag is marked selected before setupFilterTags builds the adapter from the same
            // list, so the tag row can show it as chosen.
            selected = true
            viewModel.fetchPosters(id, true)
        }
        val tags = responseModel?.marketingFilterTags
        tags?.apply { setupFilterTags(this) }
        // Runs after setupFilterTags, which assigns the layout manager; if the tags list was null,
        // no layout manager may exist, and the safe call skips the scroll.
        binding.rvFilterTags.layoutManager?.scrollToPosition(index)
        setLoadingState(false, "SOURCE_FILTER_API")
    }

    // Picks the tag passed in the arguments, or the first tag when none was passed or found
    private fun findInitialTag(responseModel: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        val tags = responseModel?.marketingFilterTags
        return tags?.let {
            val receivedId = arguments?.getInt("PARAM_INITIAL_CATEGORY_ID") ?: -1
            if (receivedId == -1) {
                // An empty tag list gives no tag here.
                Pair(tags.firstOrNull(), 0)
            } else {
                var foundTag: MarketingFilterTag? = null
                var index = 0
                // Keeps the first match only. For tag ids [5, 9, 12], a received id of 9 gives tag
                // 9 at index 1. An id of 40 matches nothing, so the first tag is used at index 0.
                tags.forEachIndexed { i, tag -> if(foundTag == null && tag.id == receivedId) { foundTag = tag; index = i } }
                Pair(foundTag ?: tags.firstOrNull(), index)
            }
        } ?: Pair(responseModel?.marketingFilterTags?.get(0), 0)
    }

    private fun onError(resource: Resource<*>) {
        hideLoading()
        anyError(resource)
        // Filter tags failing hides both lists behind the error layout.
        setLoadingState(true, "SOURCE_FILTER_API")
    }

    private fun onPostersSuccess(resource: Resource<*>) {
        setLoadingState(false, "SOURCE_POSTERS_API")
        hideLoading()

        val postersModel = resource.data as PostersModel?
        postersModel?.apply {
            // toClear from the response decides whether the adapter replaces or extends its items.
            adapter?.updateData(data, toClear)
        }
    }

    private fun onPostersError(resource: Resource<*>) {
        hideLoading()
        // The error layout replaces the posters list only when no posters are shown; with posters
        // already loaded the list stays visible.
        if(adapter?.itemCount.isEqual(0)) {
            setLoadingState(true, "SOURCE_POSTERS_API")
        }
        anyError(resource)
    }

    private fun anyError(resource: Resource<*>) {
        // Any error that is not a NetworkErrorWrapper, or that lacks a message, ends up passing an
        // empty string.
        val errorWrapper = resource.error as? NetworkErrorWrapper
        val exception = errorWrapper?.retrofitException
        val message = exception?.errorMessage
        // Calls the String overload of onError, not the Resource overload declared in this class.
        onError(message ?: "")
    }

    private fun setLoadingState(isError: Boolean, source: String) {
        // The error layout and the posters list always get opposite visibility values.
        binding.errorLayout.root.visibility = isError.visibilityOf()
        binding.rvPosters.visibility = (!isError).visibilityOf()

        // The tags list is only toggled for the filter tags request
        if(source == "SOURCE_FILTER_API") {
            binding.rvFilterTags.visibility = (!isError).visibilityOf()
        }
    }

    private fun setupFilterTags(list: List<MarketingFilterTag>) {
        val listener = object : MarketingFilterTagAdapter.OnTagClickListener {
            override fun onTagClick(tag: MarketingFilterTag, pos: Int) {
                // The true flag matches the first-load and refresh calls; only the paging path in
                // setupPostersList passes false.
                viewModel.fetchPosters(tag.id, true)
                viewModel.setSelectedTag(tag)
                (binding.rvFilterTags.layoutManager as LinearLayoutManager)
                    .scrollToPositionWithOffset(pos, 20)
            }
        }
        binding.rvFilterTags.apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = MarketingFilterTagAdapter(
                list as? ArrayList<MarketingFilterTag>,
                resources.getColor(R.color.colorPrimary),
                listener)
            addOnScrollListener(AlphaScrollListener(this))
            // The same touchListener instance is added to the tag row.
            addOnItemTouchListener(touchListener)
        }
    }

    private fun setupPostersList() {
        val gridLayoutManager = GridLayoutManager(requireContext(), 1).apply {
            // Set to two columns right after construction, so the grid shows two posters per row.
            spanCount = 2
        }
        binding.rvPosters.apply {
            layoutManager = gridLayoutManager
            adapter = this@PostersFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if(recyclerView.layoutManager != null) {
                        val layoutManager = recyclerView.layoutManager as GridLayoutManager
                        // Turns the zero-based position into a count. With 10 items and index 9
                        // last visible, this gives 10, which equals itemCount and triggers the
                        // next page.
                        val lastVisible = layoutManager.findLastVisibleItemPosition().inc()
                        // Loads the next page once the last item is visible
                        if(lastVisible == recyclerView.adapter?.itemCount &&
                            viewModel.getLoading().not() && viewModel.getHasMore()) {
                            viewModel.getSelectedTag()?.apply {
                                // false marks a follow-up page for the current tag rather than a
                                // fresh load.
                                viewModel.fetchPosters(id, false)
                            }
                        }
                    }
                }
            })
        }
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefresh(this)
        }
    }

    private fun onRefresh(fragment: PostersFragment) {
        fragment.run {
            // Proceeds only while the layout reports refreshing, which is the state a user swipe
            // puts it in.
            if(isRefreshIdle().not()) {
                // The view model may not be set up yet
                if (this::viewModel.isInitialized) {
                    // With no tag selected yet, such as before the tags load, a swipe starts no
                    // request.
                    viewModel.getSelectedTag()?.apply {
                        viewModel.fetchPosters(id, true)
                    }
                }
            }
        }
    }

    // Shows the last fully visible item opaque and dims the one after it
    class AlphaScrollListener(private val attachedView: RecyclerView) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            recyclerView.layoutManager?.apply {
                (this as LinearLayoutManager).apply {
                    // If no item is fully visible, this is -1. findViewByPosition then returns
                    // nothing, and item 0 is the one dimmed.
                    val lastVisible = findLastCompletelyVisibleItemPosition()
                    findViewByPosition(lastVisible)?.alpha = 1f
                    // With 10 items and position 3 last fully visible, item 3 is set opaque and
                    // item 4 to 0.8 alpha. When the last item is fully visible, nothing is dimmed.
                    if (lastVisible+1 < attachedView.adapter?.itemCount ?: 0) {
                        findViewByPosition(lastVisible+1)?.alpha = 0.8f
                    }
                }
            }
        }
    }

    // Keeps the parent from intercepting touches on the horizontal tags list
    class TouchInterceptListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Asks the parent not to intercept on every touch event that reaches the tag row, so a
            // horizontal drag is not taken over by an enclosing scroll container.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the event to the row and its children, so onTouchEvent here
            // is not called.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }
    }
}
