package co.valmera.app.ui.base

import android.app.ProgressDialog
import app.ui.view.AppUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet base with progress, snackbar and toast helpers and no injection.
 */
open class BaseBottomSheetDialogFragmentNew : BottomSheetDialogFragment() {
    protected var progressDialog: ProgressDialog? = null

    fun showProgress() {
        hideProgress()
        progressDialog = AppUtils.showProgressDialog(getActivity())
    }

    fun hideProgress() {
        if (progressDialog?.isShowing == true) progressDialog?.cancel()
    }

    fun showSnackbar(message: String?) {
        AppUtils.showSnackbar(
            requireContext(),
            requireView().findViewById(android.R.id.content), message
        )
    }

    protected fun showToast(message: String?) {
        AppUtils.showToast(requireContext(), message)
    }
}
