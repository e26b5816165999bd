package co.valmera.app.ui.tutor.upgradepro

import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Shell of the sheet that offers a tutor the premium plan (shown instead of a premium-only
 * action); its own content comes with the job that fills it.
 */
class UpgradeProTutorFragment : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }
}
