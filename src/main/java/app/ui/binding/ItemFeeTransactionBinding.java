/*
 * Holds the four child views of an inflated item_fee_transaction row and checks that each one
 * exists. inflate inflates the layout, attaches it to parent only when asked, and delegates to
 * bind. bind looks up each id in order beneath the root and either builds the holder or throws,
 * naming the first id it could not find. The public constructor accepts views that were already
 * found and checks nothing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/** An instalment row of the pay-fee screen: its name and number, amount, tutor and pay button. */
public final class ItemFeeTransactionBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TextView tvInstallment;
    @NonNull
    public final TextView tvAmount;
    @NonNull
    public final TextView tvTutorName;
    @NonNull
    public final Button btnPay;

    public ItemFeeTransactionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvInstallment, @NonNull TextView tvAmount, @NonNull TextView tvTutorName, @NonNull Button btnPay) {
        this.rootView = rootView;
        this.tvInstallment = tvInstallment;
        this.tvAmount = tvAmount;
        this.tvTutorName = tvTutorName;
        this.btnPay = btnPay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeeTransactionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_fee_transaction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeeTransactionBinding bind(@NonNull View rootView) {
        // id is set just before each lookup, so after a break it holds the id that failed. For
        // example, if tv_installment and tv_amount are found but tv_tutor_name is not, the
        // exception names tv_tutor_name and btn_pay is never searched.
        int id;
        missingId: {
            id = R.id.tv_installment;
            TextView tvInstallment = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallment == null) {
                break missingId;
            }
            id = R.id.tv_amount;
            TextView tvAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvAmount == null) {
                break missingId;
            }
            id = R.id.tv_tutor_name;
            TextView tvTutorName = ViewBindings.findChildViewById(rootView, id);
            if (tvTutorName == null) {
                break missingId;
            }
            id = R.id.btn_pay;
            Button btnPay = ViewBindings.findChildViewById(rootView, id);
            if (btnPay == null) {
                break missingId;
            }
            // Reached only when all four lookups returned a view; the root must be a LinearLayout
            // for the cast.
            return new ItemFeeTransactionBinding((LinearLayout) rootView, tvInstallment, tvAmount, tvTutorName, btnPay);
        }
        // getResourceName turns the failed numeric id into its full resource name, so the message
        // names the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
