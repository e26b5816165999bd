/*
 * Base bottom sheet that gives subclasses an injected ViewModelFactory, a progress dialog, and a
 * way to show itself under a tag. Sheets reach the DI component through the application. mActivity
 * is set in onAttach only when the host is a BaseActivity.
 */
package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.content.Context
import app.mvp.ViewModelFactory
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject

open class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {
    @Inject
    lateinit var vmFactory: ViewModelFactory
    /**
     * Stays unset under any other host activity, and reading it then throws.
     */
    protected lateinit var mActivity: BaseActivity
    protected var progressDialog: ProgressDialog? = null

    /** The app's DI component, which the sheets inject themselves from. */
    val activityComponent: app.di.InjectionComponent
        get() = (requireActivity().application as co.valmera.app.ValmeraApplication).component

    fun showProgress() {
        // Any earlier dialog goes to hideProgressDialog before the reference is replaced, so
        // repeat calls do not lose track of it.
        hideProgress()
        progressDialog = ScreenFeedback.showProgressDialog(getActivity())
    }

    fun hideProgress() {
        ScreenFeedback.hideProgressDialog(progressDialog)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        val activity = context
        if (activity is BaseActivity) {
            this.mActivity = activity
        }
    }

    fun showFragment(tag: String, context: BaseActivity) {

        val fragmentManager = context.supportFragmentManager
        val prev = fragmentManager.findFragmentByTag(tag)
        // Removes a fragment already shown under the same tag before showing this one under that
        // tag.
        if (prev != null) {
            fragmentManager.beginTransaction().remove(prev).commit()
        }

        show(fragmentManager, tag)
    }
}
