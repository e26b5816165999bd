/*
 * Inflates transaction_filter and resolves its close image, a radio group with six radio buttons,
 * and the apply button once in the private constructor. The LinearLayout root is private and
 * reachable through getRoot, and inflate is the only factory.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** Holds transaction_filter: the wallet history's date filter sheet. */
public final class TransactionFilterBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView btnClose;
    @NonNull public final RadioGroup rgDateFilter;
    @NonNull public final RadioButton rbToday;
    @NonNull public final RadioButton rbYesterday;
    @NonNull public final RadioButton rbWeek;
    @NonNull public final RadioButton rbFifteenDays;
    @NonNull public final RadioButton rbMonth;
    @NonNull public final RadioButton rbThreeMonths;
    @NonNull public final Button btnApply;

    /**
     * Each findViewById searches the root and everything under it, once. The radio buttons are
     * looked up from the root directly, not through rgDateFilter, so their fields do not depend on
     * the group's own lookup.
     */
    private TransactionFilterBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.btnClose = rootView.findViewById(R.id.btn_close);
        this.rgDateFilter = rootView.findViewById(R.id.rg_date_filter);
        this.rbToday = rootView.findViewById(R.id.rb_today);
        this.rbYesterday = rootView.findViewById(R.id.rb_yesterday);
        this.rbWeek = rootView.findViewById(R.id.rb_week);
        this.rbFifteenDays = rootView.findViewById(R.id.rb_fifteen_days);
        this.rbMonth = rootView.findViewById(R.id.rb_month);
        this.rbThreeMonths = rootView.findViewById(R.id.rb_three_months);
        this.btnApply = rootView.findViewById(R.id.btn_apply);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TransactionFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent gives layout params without attaching. addView runs only when attachToParent is
        // true, and then needs a non-null parent.
        View root = inflater.inflate(R.layout.transaction_filter, parent, false);
        if (attachToParent) parent.addView(root);
        // Throws ClassCastException if the layout root is not a LinearLayout.
        return new TransactionFilterBinding((LinearLayout) root);
    }
}
