/*
 * Binds one EMI scheme row and requires all eleven of its child views to exist. inflate creates
 * the row from item_zentelix_scheme and passes it to bind. bind looks the views up in a fixed
 * order, casting each to its declared type, and either builds the binding or throws, naming the
 * first id not found. The expand icon and llBottom are plain fields; nothing here toggles the
 * bottom part, which is left to whoever holds the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.valmera.app.R;

/** An EMI scheme row: name, scheme and tenure on top, its prices and charges in the bottom part that expands. */
public final class ItemZentelixSchemeBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView ivExpandCollapse;
    @NonNull
    public final LinearLayout llBottom;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvScheme;
    @NonNull
    public final TextView tvEffectiveTenure;
    @NonNull
    public final TextView tvMinPrice;
    @NonNull
    public final TextView tvMaxPrice;
    @NonNull
    public final TextView tvTotalEmi;
    @NonNull
    public final TextView tvDownPayment;
    @NonNull
    public final TextView tvProcessingFee;
    @NonNull
    public final TextView tvSubventionCharges;

    /**
     * Public and unchecked: arguments are stored as given, so when bind is bypassed the caller
     * carries the non-null contract.
     */
    public ItemZentelixSchemeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivExpandCollapse, @NonNull LinearLayout llBottom, @NonNull TextView tvName, @NonNull TextView tvScheme, @NonNull TextView tvEffectiveTenure, @NonNull TextView tvMinPrice, @NonNull TextView tvMaxPrice, @NonNull TextView tvTotalEmi, @NonNull TextView tvDownPayment, @NonNull TextView tvProcessingFee, @NonNull TextView tvSubventionCharges) {
        this.rootView = rootView;
        this.ivExpandCollapse = ivExpandCollapse;
        this.llBottom = llBottom;
        this.tvName = tvName;
        this.tvScheme = tvScheme;
        this.tvEffectiveTenure = tvEffectiveTenure;
        this.tvMinPrice = tvMinPrice;
        this.tvMaxPrice = tvMaxPrice;
        this.tvTotalEmi = tvTotalEmi;
        this.tvDownPayment = tvDownPayment;
        this.tvProcessingFee = tvProcessingFee;
        this.tvSubventionCharges = tvSubventionCharges;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemZentelixSchemeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; with attachToParent true,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.item_zentelix_scheme, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemZentelixSchemeBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress so the exception below can name it.
        int id;
        // Each of the eleven lookups breaks out here on null. The first absent id in this order is
        // the one reported, even if later ones are missing too.
        missingId: {
            id = R.id.iv_expand_collapse;
            // findChildViewById searches the root's children and their descendants and returns
            // null when nothing matches. The result is cast to the declared type on assignment, so
            // a view of the wrong class throws ClassCastException instead of reaching the break.
            ImageView ivExpandCollapse = ViewBindings.findChildViewById(rootView, id);
            if (ivExpandCollapse == null) {
                break missingId;
            }
            id = R.id.ll_bottom;
            LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
            if (llBottom == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.tv_scheme;
            TextView tvScheme = ViewBindings.findChildViewById(rootView, id);
            if (tvScheme == null) {
                break missingId;
            }
            id = R.id.tv_effective_tenure;
            TextView tvEffectiveTenure = ViewBindings.findChildViewById(rootView, id);
            if (tvEffectiveTenure == null) {
                break missingId;
            }
            id = R.id.tv_min_price;
            TextView tvMinPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMinPrice == null) {
                break missingId;
            }
            id = R.id.tv_max_price;
            TextView tvMaxPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvMaxPrice == null) {
                break missingId;
            }
            id = R.id.tv_total_emi;
            TextView tvTotalEmi = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalEmi == null) {
                break missingId;
            }
            id = R.id.tv_down_payment;
            TextView tvDownPayment = ViewBindings.findChildViewById(rootView, id);
            if (tvDownPayment == null) {
                break missingId;
            }
            id = R.id.tv_processing_fee;
            TextView tvProcessingFee = ViewBindings.findChildViewById(rootView, id);
            if (tvProcessingFee == null) {
                break missingId;
            }
            id = R.id.tv_subvention_charges;
            TextView tvSubventionCharges = ViewBindings.findChildViewById(rootView, id);
            if (tvSubventionCharges == null) {
                break missingId;
            }
            // Reached only when every lookup succeeded; the root must be a LinearLayout or this
            // cast throws ClassCastException.
            return new ItemZentelixSchemeBinding((LinearLayout) rootView, ivExpandCollapse, llBottom, tvName, tvScheme, tvEffectiveTenure, tvMinPrice, tvMaxPrice, tvTotalEmi, tvDownPayment, tvProcessingFee, tvSubventionCharges);
        }
        // Example: with tv_total_emi absent, the lookups stop after tv_max_price succeeds, id
        // equals R.id.tv_total_emi and the message ends with that view's full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
