/*
 * Bottom-sheet base without injection, offering progress dialog, snackbar and toast helpers that
 * all delegate to ScreenFeedback.
 */
package co.valmera.app.ui.base

import android.app.ProgressDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class BaseBottomSheetDialogFragmentNew : BottomSheetDialogFragment() {
    protected var progressDialog: ProgressDialog? = null

    fun showProgress() {
        hideProgress()
        progressDialog = ScreenFeedback.showProgressDialog(getActivity())
    }

    fun hideProgress() {
        ScreenFeedback.hideProgressDialog(progressDialog)
    }

    /**
     * requireContext and requireView throw if called before the view exists or after the fragment
     * detaches.
     */
    fun showSnackbar(message: String?) {
        ScreenFeedback.snackbar(
            requireContext(),
            requireView().findViewById(android.R.id.content), message
        )
    }

    protected fun showToast(message: String?) {
        ScreenFeedback.toast(requireContext(), message)
    }
}
