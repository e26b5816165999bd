/*
 * Wraps the SMS recharge sheet's LinearLayout root and finds its close icon, confirm button,
 * slider, bound labels and count label by id once. The root is kept private and reached only
 * through getRoot. inflate is the single entry point and adds the root to the parent only when
 * asked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.slider.Slider;

import co.valmera.app.R;

/** Holds fragment_sms_recharge: the coins slider with its bounds, the SMS count, close and confirm. */
public final class FragmentSmsRechargeBinding implements ViewBinding {
    /**
     * Private unlike the other fields, so callers get the root only through getRoot.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView btnClose;
    @NonNull public final Button btnConfirm;
    @NonNull public final Slider slider;
    @NonNull public final TextView tvMaxValue;
    @NonNull public final TextView tvMinValue;
    @NonNull public final TextView tvSmsCount;

    private FragmentSmsRechargeBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.btnClose = rootView.findViewById(R.id.btn_close);
        this.btnConfirm = rootView.findViewById(R.id.btn_confirm);
        // The slider's value range and listeners are not set here, so the min, max and count
        // labels show only what the caller writes into them.
        this.slider = rootView.findViewById(R.id.slider);
        this.tvMaxValue = rootView.findViewById(R.id.tv_max_value);
        this.tvMinValue = rootView.findViewById(R.id.tv_min_value);
        this.tvSmsCount = rootView.findViewById(R.id.tv_sms_count);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSmsRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A true attachToParent needs a non-null parent, as addView is called on it.
        View root = inflater.inflate(R.layout.fragment_sms_recharge, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentSmsRechargeBinding((LinearLayout) root);
    }
}
