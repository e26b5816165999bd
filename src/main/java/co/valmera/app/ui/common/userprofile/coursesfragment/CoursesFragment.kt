/*
 * Shows a profile tab listing a user's courses through an injected CoursesPresenter, which calls
 * back into this fragment as its CoursesView. onCreateView injects and attaches the presenter, and
 * setupViews builds the list and starts the first fetch once the tab is visible. The presenter
 * then drives showLoading, hideLoading, showCourses and showEmptyState. BaseProfileTabFragment
 * decodes the newInstance arguments into metaData and tab, and every fetch needs their userId and
 * tabCategory. Each course row can open its details through a deeplink or offer its payment
 * receipt for download through a reused bottom sheet and a background service.
 */
package co.valmera.app.ui.common.userprofile.coursesfragment

import android.Manifest
import android.os.Bundle
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.data.model.studentprofile.course.CoursesTabResponse
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import com.google.gson.Gson
import courses.CoursesAdapter
import courses.CoursesPresenter
import courses.CoursesView
import app.ui.binding.FragmentCoursesBinding
import app.ui.view.DeeplinkNavigator
import javax.inject.Inject

class CoursesFragment:  BaseProfileTabFragment(), CoursesView {

  /**
   * The branches are checked in order. The isUserCoursesEmpty state names the profile's user,
   * isCoursesEmpty shows a plain notice, and any other empty case offers a button into the store;
   * the first two hide the description and the button.
   */
  override fun showEmptyState() {
      binding.emptyStateView.root.visibility = View.VISIBLE
      binding.recyclerView.visibility = View.GONE

      if (presenter.isUserCoursesEmpty()){
          binding.emptyStateView.heading.text =
              "${metaData?.name + getString(R.string.has_not_purchased_any_courses)}"

          binding.emptyStateView.description.visibility = View.GONE
          binding.emptyStateView.actionButton.visibility = View.GONE
      }
      else if(presenter.isCoursesEmpty()){
          binding.emptyStateView.heading.text =
              getString(R.string.no_course_purchased)

          binding.emptyStateView.description.visibility = View.GONE

          binding.emptyStateView.actionButton.visibility = View.GONE
      }
      else{
          binding.emptyStateView.image.setBackgroundResource(R.drawable.store_no_course)
          binding.emptyStateView.heading.setText(R.string.student_courses_empty_heading)

          binding.emptyStateView.actionButton.visibility = View.VISIBLE

          // The deeplink is built on each call and captured by the click listener, which replaces
          // any listener set by an earlier call.
          val deeplinkModel = DeeplinkModel()
          deeplinkModel.screen = "SCREEN_STORE"

          binding.emptyStateView.actionButton.setOnClickListener {
              onStoreClick(deeplinkModel,it)
          }
      }
  }
    private fun onStoreClick(deeplinkModel: DeeplinkModel, view: View) {
        activity?.let {
            DeeplinkNavigator.openDeeplink(it,deeplinkModel,null)
        }
    }

    override fun showLoading() {
        // isRefreshing changes only when it differs, so an indicator already shown by a
        // pull-to-refresh is left as it is.
        if (binding.swipeRefresh.isRefreshing.not()) binding.swipeRefresh.isRefreshing = true
    }

    override fun hideLoading() {
        if (binding.swipeRefresh.isRefreshing) binding.swipeRefresh.isRefreshing = false
    }

    companion object {
        /**
         * The tab is stored as Gson JSON because BaseProfileTabFragment.onAttach parses KEY_TAB
         * with Gson. No sub tab is stored, so subTab stays null in this fragment.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): CoursesFragment {
            val bundle = Bundle()
            bundle.apply {
                putParcelable(KEY_META_DATA, metaData)
                putString(KEY_TAB, Gson().toJson(tab, Tab::class.java))
            }

            return CoursesFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var binding: FragmentCoursesBinding

    @Inject
    lateinit var presenter: CoursesPresenter<CoursesView>

    private var bottomSheetDialog: com.google.android.material.bottomsheet.BottomSheetDialog? = null

    private var adapter: CoursesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Injection has to come first, because attachView is called on the injected presenter
        // field.
        setupPresenter()

        binding = FragmentCoursesBinding.inflate(inflater, container, false)

        return binding.root
    }

    private fun setupPresenter() {
        activityComponent.injectCoursesFragment(this)
        presenter.attachView(this)
    }

    override fun showCourses(courses: CoursesTabResponse.Data.ResponseData?){
        showContent()

        // If setupViews has not yet created the adapter, the data is dropped, but the list is
        // still made visible.
        adapter?.updateCourses(courses?.courses)
    }

    override fun setupViews(view:View) {
        adapter = CoursesAdapter(requireContext(), arrayListOf(), object : CoursesAdapter.Listener{
            override fun onReceiptClicked(courseBaseModel: CourseModel) {
                showReceiptOptions(courseBaseModel.receiptUrl)
            }

            override fun onCourseClicked(courseBaseModel: CourseModel) {
                // Row taps are ignored while the presenter reports isCoursesEmpty.
                if(presenter.isCoursesEmpty())return
                val deeplinkModel = DeeplinkModel()
                deeplinkModel.screen = "COURSE_DETAILS"
                // The numeric id is sent as text; id 42, for example, becomes "42".
                deeplinkModel.paramOne = "${courseBaseModel.id}"
                deeplinkModel.paramTwo = courseBaseModel.name
                deeplinkModel.paramSource = "courseListing"
                DeeplinkNavigator.openDeeplink(requireContext(),deeplinkModel)
            }

        })
        binding.recyclerView.adapter = adapter

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        binding.swipeRefresh.setOnRefreshListener {
            onRefresh()
        }

        // The base class's loaded flag prevents a second fetch when the view is rebuilt after data
        // was already requested.
        if (isFragmentVisible && !isDataLoaded()) loadCourses()

    }

    override fun loadCourses() {
        // Without metaData there is no user to query, so nothing is fetched and the loaded flag
        // stays false, which lets a later call try again.
        if (metaData == null) return
        presenter.fetchCourses(metaData?.userId, tab?.tabCategory)
        // The flag is set as soon as the request starts, not when it succeeds.
        setDataLoaded(true)
    }

    /* --- VIEW HELPERS --- */
    private fun showContent() {
        binding.emptyStateView.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * Unlike loadCourses, a refresh fetches whatever the loaded flag says and leaves the flag
     * unchanged.
     */
    private fun onRefresh() {
        if (metaData == null) return

        presenter.fetchCourses(metaData?.userId, tab?.tabCategory)
    }

    private var downloadOptionView: TextView? = null
    private var cancelOptionView: TextView? = null

    private fun showReceiptOptions(receiptUrl: String?) {
        // The dialog and its option views are built once and reused for every receipt.
        if (bottomSheetDialog == null) {
            bottomSheetDialog = com.google.android.material.bottomsheet.BottomSheetDialog(requireContext())
            val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)

            downloadOptionView = view.findViewById(R.id.tv_option_1)
            downloadOptionView?.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_download, 0, 0, 0)
            downloadOptionView?.text = getString(R.string.download_receipt)
            downloadOptionView?.visibility = View.VISIBLE
            cancelOptionView = view.findViewById(R.id.tv_cancel)
            cancelOptionView?.setOnClickListener { onReceiptOptionsCancel(it) }
            bottomSheetDialog?.setContentView(view)
        }

        // The download listener is replaced on each show so that it captures the current row's
        // receiptUrl. The cancel listener does not depend on the row, so it is set only once.
        downloadOptionView?.setOnClickListener { onDownloadReceiptOption(receiptUrl, it) }
        bottomSheetDialog?.show()
    }

    private fun onDownloadReceiptOption(receiptUrl: String?, view: View) {
        bottomSheetDialog?.dismiss()
        downloadReceipt(receiptUrl)
    }

    private fun onReceiptOptionsCancel(view: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun downloadReceipt(receiptUrl: String?) {
        // TextUtils.isEmpty treats null and an empty string alike, so a row without a receipt gets
        // an error message instead of a download.
        if (TextUtils.isEmpty(receiptUrl)) {
            showError(getString(R.string.receipt_not_generated_yet))
        } else {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val bundle = Bundle()
                bundle.putString("param_download_url", receiptUrl)
                // The URL goes inside a nested Bundle stored under param_bundle, not as a direct
                // extra.
                requireContext().startService(Intent(requireContext(), DownloadPaymentReceiptService::class.java).putExtra("param_bundle", bundle))
                showToast(R.string.receipt_being_downloaded_check_notification)
            } else {
                // Without storage permission this call starts no download and only requests the
                // permission, using request code 69.
                askPermissions(69, *presenter.getPermissionRequests(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        }
    }
}
