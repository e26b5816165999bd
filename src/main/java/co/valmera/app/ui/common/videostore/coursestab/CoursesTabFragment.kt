/*
 * Loads a course list in pages. The presenter keeps the has-more and loading state, the scroll
 * listener asks for the next page, and showCourses appends it. showRetry is the single way to load
 * a first page: the view setup, searchCourses and any caller of the retry hook all go through it.
 * The search text and the tab category go into every request, so later pages stay on the same
 * query. The presenter is attached in onCreateView and detached in onDestroyView, matching the
 * view's life.
 */
package co.valmera.app.ui.common.videostore.coursestab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.melrinor.CourseClickListener
import app.melrinor.CoursesAdapter
import app.melrinor.MelriNorPresenter
import app.melrinor.MelriNorView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseFragment
import javax.inject.Inject

/**
 * One tab of the store (VideoStoreFragment): the tab's courses in pages from
 * [MelriNorPresenter], more as the list nears its end, and the store's search on this tab.
 */
class CoursesTabFragment : BaseFragment(), MelriNorView, CourseClickListener {

    /**
     * Set by injectCoursesTabFragment at the start of onCreateView, before attachView.
     */
    @Inject
    lateinit var presenter: MelriNorPresenter<MelriNorView>

    /**
     * Rebuilt from the arguments each time the view is created.
     */
    private var tab: TabModel? = null
    /**
     * Null means no search. The value is kept, so every later page uses the same query.
     */
    private var searchText: String? = null
    private lateinit var adapter: CoursesAdapter
    private lateinit var emptyView: TextView

    companion object {
        /**
         * Only the name and category go into the arguments, so the tab can be rebuilt whenever the
         * fragment is recreated from them.
         */
        fun newInstance(tab: TabModel) = CoursesTabFragment().apply {
            arguments = Bundle().apply {
                putString("PARAM_TAB_NAME", tab.tabName)
                putString("PARAM_TAB_CATEGORY", tab.tabCategory)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.injectCoursesTabFragment(this)
        presenter.attachView(this)
        tab = TabModel(arguments?.getString("PARAM_TAB_NAME"), arguments?.getString("PARAM_TAB_CATEGORY"))
        val view = inflater.inflate(R.layout.fragment_courses_tab, container, false)
        emptyView = view.requireViewById(R.id.tv_empty)
        val list = view.requireViewById<RecyclerView>(R.id.rv_courses)
        val layoutManager = LinearLayoutManager(requireContext())
        adapter = CoursesAdapter(requireContext(), arrayListOf(), this)
        list.layoutManager = layoutManager
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Example: with 20 items, a last visible position of 17 reaches 20 - 3 and loads
                // the next page. The loading check stops repeat requests while one fetch is still
                // running.
                if (presenter.isHasMore() && !presenter.isLoading() &&
                    layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3) {
                    presenter.getMelriNor(false, searchText, tab?.tabCategory)
                }
            }
        })
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The first tab is shown without a page change, so it loads itself.
        if (isFragmentVisible && !isDataLoaded()) showRetry()
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    /** Loads the tab's first page. */
    override fun showRetry() {
        // Before onCreateView there is no list to load into, so this returns without marking the
        // data as loaded, and the view setup can load later.
        if (!::adapter.isInitialized) return
        // Marked loaded before the request, so onViewCreated does not start a second first page.
        setDataLoaded(true)
        presenter.getMelriNor(true, searchText, tab?.tabCategory)
    }

    /** The store's search on this tab: its first page for [query]. */
    fun searchCourses(query: String) {
        // An empty query is stored as null, the same value the tab starts with.
        searchText = query.ifEmpty { null }
        showRetry()
    }

    override fun showCourses(reset: Boolean, courseModel: CourseListModel.CourseList) {
        // Clearing the loading flag here, when the page arrives, lets the scroll listener ask for
        // the next page again.
        presenter.setLoading(false)
        // A first page replaces the list, and later pages add to it.
        if (reset) adapter.clearCourses()
        adapter.addCourses(courseModel.courses)
        // The empty label reflects the whole list after the append, not just this page.
        emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onCourseClicked(course: CourseBaseModel) {
        startActivity(co.valmera.app.ui.common.videostore.coursedetail.CourseDetailActivity.intent(requireContext(), course.id))
    }
}
