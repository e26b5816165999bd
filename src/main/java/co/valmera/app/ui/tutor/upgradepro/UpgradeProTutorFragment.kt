package co.valmera.app.ui.tutor.upgradepro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The sheet shown to a tutor in place of a premium-only action: it says the action needs the Pro
 * plan, and its button closes it. It offers no purchase and passes no plan check.
 */
class UpgradeProTutorFragment : BottomSheetDialogFragment() {
    companion object {
        const val TAG = "UpgradeProTutorFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_upgrade_pro_tutor, container, false).apply {
            requireViewById<View>(R.id.btnUpgradeProClose).setOnClickListener { dismiss() }
        }
}
