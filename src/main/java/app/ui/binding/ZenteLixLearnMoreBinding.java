package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The fee structure screen's EMI "learn more" part (llZenteLixLearnMore in activity_fee_structure):
 * only its root, which is all FeeStructureBinding uses.
 */
public final class ZenteLixLearnMoreBinding implements ViewBinding {
    @NonNull
    public final View root;

    private ZenteLixLearnMoreBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ZenteLixLearnMoreBinding bind(@NonNull View rootView) {
        return new ZenteLixLearnMoreBinding(rootView);
    }
}
