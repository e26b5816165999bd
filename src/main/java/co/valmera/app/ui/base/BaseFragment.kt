package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.di.InjectionComponent
import app.mvp.MvpView
import co.valmera.app.ValmeraApplication
import app.mvp.ViewModelFactory
import co.valmera.app.data.model.payments.settings.FeeSettingsModel
import co.valmera.app.data.model.payments.zentelix.CreateLeadResponse

/**
 * Base of the app's fragments: the injected view model factory, the host [BaseActivity], the
 * view setup hook, lazy data loading for tabbed hosts, permission helpers and the feedback calls
 * ([MvpView]) that presenters and view models make on their screen.
 *
 * Screen-specific [MvpView] callbacks (openScreen, onLeadCreated, showEmptyView, clearInput,
 * showFeeSettings) do nothing here; the fragments that use them override them.
 */
open class BaseFragment : Fragment(), MvpView {

    // Set by the component's injector (app.mvp.BaseFragmentMembersInjector) under this name.
    lateinit var navigator: ViewModelFactory

    val vmFactory: ViewModelFactory get() = navigator

    /** The app's DI component, which the fragments inject themselves from. */
    val activityComponent: InjectionComponent
        get() = (requireActivity().application as ValmeraApplication).component

    /** The host activity when it is a [BaseActivity], else null. */
    var baseActivity: BaseActivity? = null
        private set

    @Suppress("DEPRECATION")
    protected var progressDialog: ProgressDialog? = null

    /** Set by a fragment once its data is loaded; tab hosts call [loadData] while it is false. */
    protected var dataLoaded: Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        baseActivity = context as? BaseActivity
    }

    override fun onDetach() {
        baseActivity = null
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        onViewCreated(view as View?) // notices
    }

    override fun onDestroyView() {
        hideLoading()
        super.onDestroyView()
    }

    /** Called from [onViewCreated] with the fragment's view: binds listeners and initial state. */
    protected open fun setupViews(view: View) {}

    /** Sets up the fragment's list (ChatFragmentNew). */
    open fun setupRecyclerView(view: View?) {}

    // Data

    /** Loads the fragment's data; tab hosts call it when the tab is first shown. */
    open fun loadData() {
        dataLoaded = true
    }

    fun isDataLoaded(): Boolean = dataLoaded

    /** Reloads what the fragment shows, e.g. after its host changed something. */
    open fun refreshData() {}

    // Permissions

    fun hasPermission(permission: String): Boolean {
        val context = context ?: return false
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /** Asks for [permissions]; the answer arrives in [onPermissionsResult] with [requestCode]. */
    @Suppress("DEPRECATION")
    fun requestPermissionsSafely(permissions: Array<String>, requestCode: Int) {
        requestPermissions(permissions, requestCode)
    }

    @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val allGranted = grantResults.isNotEmpty() &&
            grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        onPermissionsResult(requestCode, allGranted)
    }

    /** The answer to a permission request: [allGranted] is true when every permission was given. */
    open fun onPermissionsResult(requestCode: Int, allGranted: Boolean) {}

    // Loading

    open fun showLoading() {
        hideLoading()
        progressDialog = ScreenFeedback.showProgressDialog(activity)
    }

    override fun hideLoading() {
        ScreenFeedback.hideProgressDialog(progressDialog)
        progressDialog = null
    }

    /** Whether no pull-to-refresh is running; a screen with a refresh spinner answers from it (marketing). */
    open fun isRefreshIdle(): Boolean = true

    override fun showProgress() = showLoading()

    override fun hideProgress() = hideLoading()

    override fun showLoading2() = showLoading()

    /** Closes the progress dialog. */
    override fun dismissDialog() = hideLoading()

    @Suppress("DEPRECATION")
    override fun setProgress(progress: Int) {
        progressDialog?.progress = progress
    }

    // Messages

    override fun showMessage(message: String) = ScreenFeedback.toast(context, message)

    override fun showMessage(@StringRes resId: Int) = showMessage(getString(resId))

    open fun showToast(message: String?) = ScreenFeedback.toast(context, message)

    /** Shows an error text in a Snackbar on the fragment's view. */
    open fun showErrorMessage(message: String?) = ScreenFeedback.snackbar(context, view, message)

    override fun onError(resId: String) = showErrorMessage(resId)

    override fun onError(@StringRes resId: Int) = showErrorMessage(getString(resId))

    override fun showSnackbar(msg: String) = ScreenFeedback.snackbar(context, view, msg)

    override fun showWarning(msg: String?) = showErrorMessage(msg)

    // Device

    override fun hideKeyboard() =
        ScreenFeedback.hideKeyboard(context, activity?.currentFocus ?: view)

    fun isNetworkConnected(): Boolean = ScreenFeedback.isNetworkConnected(context)

    override val isNetworkAvailable: Boolean
        get() = isNetworkConnected()

    // Screen

    override fun finishActivity() {
        activity?.finish()
    }

    override fun getContext2(): Context? = context

    /** No HTTP status is known at this level. */
    override val statusCode: Int?
        get() = null

    override fun openScreen(bundle: Bundle, tag: String, title: String) {}

    override fun onLeadCreated(leadResponse: CreateLeadResponse) {}

    override fun showEmptyView() {}

    override fun clearInput() {}

    override fun showFeeSettings(feeSettingsModel: FeeSettingsModel?) {}

    // batchlist
    /** Whether the tab's creator asked it to load its data itself (argument TO_PERFORM_API_WORK). */
    var toPerformApiWork: Boolean = false

    @JvmName("markDataLoaded") // the property's own setter has the name setDataLoaded
    fun setDataLoaded(isLoaded: Boolean) {
        dataLoaded = isLoaded
    }

    // profiles
    /** Whether this page is the one shown (false only while a pager keeps it off screen). */
    @Suppress("DEPRECATION")
    val isFragmentVisible: Boolean get() = userVisibleHint

    /** The app's DI component (as [activityComponent]), as the profile's payments tab names it. */
    fun getComponent(): InjectionComponent = activityComponent

    /** Shows or hides the fragment's loading indicator. */
    fun showLoadingState(loading: Boolean) = if (loading) showLoading() else hideLoading()
    // appwide
    /** The same as [isFragmentVisible] (the weekday timetable's name). */
    val isVisibleToUser: Boolean get() = isFragmentVisible

    /** Shows the progress that blocks the screen (the weekday timetable's delete). */
    open fun showBlockingProgress() = showProgress()

    /** Loads the weekday timetable's classes (BatchTimingFragment). */
    open fun loadTimings() {}

    fun showError(message: String?) = showErrorMessage(message)

    open fun showError(@StringRes resId: Int) = showErrorMessage(getString(resId))

    fun showToast(@StringRes resId: Int) = showToast(getString(resId))

    /** Asks for [permissions]; the answer comes to [onPermissionsResult] with [requestCode]. */
    fun askPermissions(requestCode: Int, vararg permissions: String) =
        requestPermissionsSafely(arrayOf(*permissions), requestCode)

    /** Asks for [permissions] (as the presenters' checkPermissions gives them) with [requestCode]. */
    fun requestPermissions(requestCode: Int, vararg permissions: rebus.permissionutils.PermissionEnum) =
        askPermissions(requestCode, *permissions.map { it.toString() }.toTypedArray())

    // notices
    /** The app's DI component (as [activityComponent]); null while the fragment has no activity. */
    fun getInjectionComponent(): InjectionComponent? = (activity?.application as? ValmeraApplication)?.component

    /** Called from [onViewCreated] after [setupViews], for the fragments that set up their view here. */
    open fun onViewCreated(view: View?) {}

    // store
    /** Sets up the fragment's view: hands it to [init] (VideoStoreFragment). */
    fun setUp(view: View) = init(view)

    /** Binds the fragment's views, from [setUp]. */
    protected open fun init(parent: View?) {}

    /** Loads the fragment's data again (a tab host calls it when the tab is first shown). */
    override fun showRetry() {}

    // results
    /** The app's DI component, as the leaderboard names it (see [getInjectionComponent]). */
    fun getFragmentComponent(): InjectionComponent = activityComponent

    /** Binds a fragment's views by id; a fragment on view binding has none left to bind (CourseUpdatesFragment). */
    fun bindViews(view: ViewGroup) {}

    // live
    /** The fragment's inflated root, kept by the fragments that set it ([attachRootView]). */
    var rootView: View? = null

    fun attachRootView(view: View) {
        rootView = view
    }

    fun showMessageResource(@StringRes resId: Int) = showMessage(resId)

    fun showToastFromRes(@StringRes resId: Int) = showToast(resId)

    // practice test paper
    fun showToastMessage(message: String?) = showToast(message)

    /** Asks for [permissions] (as [askPermissions]). */
    fun requestAppPermissions(requestCode: Int, vararg permissions: String) = askPermissions(requestCode, *permissions)

    /** Set-up of the fragment's root before its views are bound; the views themselves are set up in [setupViews]. */
    open fun setup(root: ViewGroup) {}

    // cards
    /** Lays out what a screen shows in [container] (its root), once injected; screens with parts to add override it. */
    open fun setupContainer(container: android.view.ViewGroup) {}
    // profile tabs: performance
    /** Set by the host once the page may set up its tabs when its view is made (the profile's performance tab). */
    var isReadyForSetup: Boolean = false

    private var tabSetupDone = false

    /** Sets up the page's tabs; a pager host calls it on the page shown first and on each page the first time it is selected. */
    open fun setupTabs() {}

    /** Marks the page's tabs as set up ([done]) or not. */
    fun canSetupTabs(done: Boolean) {
        tabSetupDone = done
    }

    fun isTabSetupDone(): Boolean = tabSetupDone

    /** The app's DI component (as [activityComponent]), as the performance tab names it. */
    fun fragmentComponent(): InjectionComponent = activityComponent
}
