/*
 * Turns the inflated fee-structure layout into typed view references. bind resolves each required
 * child by id in a fixed order: the installment inputs, the ZenteLix checkbox, image and
 * containers, the tax option, the toolbar and the summary texts. It builds the binding only when
 * all of them are found. The learn-more area is an included layout, so it gets its own nested
 * binding, created partway through the lookups. The two inflate overloads inflate the activity
 * layout and route its root through bind, so every way of getting an instance passes the same
 * checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

/**
 * View binding for the fee structure screen; it holds the fields for installments, ZenteLix and
 * tax.
 */
public final class FeeStructureBinding implements ViewBinding {
    /**
     * Only bind calls this, after every lookup has returned a non-null view, and bind passes the
     * views in the same order as the lookups. Of the arguments, the root, the inputs, the toolbar,
     * the texts and the nested learn-more binding become public fields.
     */
    public FeeStructureBinding(RelativeLayout root, Button btnCreateInstallments, CheckBox cbAllowEzCred, EditText etFeeAmount, EditText etNumInstallments, EditText etTemplateName, ImageView ivZentelix, ScrollView layoutStructure, LinearLayout llBatches, LinearLayout llCheckboxContainer, LinearLayout llCreateInstallments, LinearLayout llZenteLixContainer, ZenteLixLearnMoreBinding llZenteLixLearnMore, LinearLayout llTaxOption, Spinner spinnerInstallmentNumber, SwitchCompat swAutoFeeStructure, Toolbar toolbar, TextView tvBatches, TextView tvEmiSchemes, TextView tvEzCredStatus, TextView tvInstallmentNumberLabel, TextView tvTaxOption, TextView tvTotalAmount) {
        this.root = root;
        this.btnCreateInstallments = btnCreateInstallments;
        this.cbAllowEzCred = cbAllowEzCred;
        this.etFeeAmount = etFeeAmount;
        this.etNumInstallments = etNumInstallments;
        this.etTemplateName = etTemplateName;
        this.ivZentelix = ivZentelix;
        this.llBatches = llBatches;
        this.llZenteLixContainer = llZenteLixContainer;
        this.zenteLixLearnMore = llZenteLixLearnMore;
        this.llTaxOption = llTaxOption;
        this.spinnerInstallmentNumber = spinnerInstallmentNumber;
        this.swAutoFeeStructure = swAutoFeeStructure;
        this.toolbar = toolbar;
        this.tvBatches = tvBatches;
        this.tvEmiSchemes = tvEmiSchemes;
        this.tvEzCredStatus = tvEzCredStatus;
        this.tvInstallmentNumberLabel = tvInstallmentNumberLabel;
        this.tvTaxOption = tvTaxOption;
        this.tvTotalAmount = tvTotalAmount;
    }

    @Override
    public RelativeLayout getRoot() {
        return root;
    }

    public static FeeStructureBinding bind(View rootView) {
        // Lookups run from btn_create_installments through tv_total_amount. The exception names
        // whichever id id holds when a check fails, so the order decides which missing view gets
        // reported when more than one is absent.
        int id = R.id.btn_create_installments;
        // Any missing view leaves the block with its id set for the error below.
        missingId: {
            Button btnCreateInstallments = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateInstallments == null)
                break missingId;
            // Some ids in this layout are camelCase and others snake_case; each R.id constant must
            // match the layout's id exactly or the lookup returns null.
            id = R.id.cbAllowEzCred;
            CheckBox cbAllowEzCred = ViewBindings.findChildViewById(rootView, id);
            if (cbAllowEzCred == null)
                break missingId;
            id = R.id.et_fee_amount;
            EditText etFeeAmount = ViewBindings.findChildViewById(rootView, id);
            if (etFeeAmount == null)
                break missingId;
            id = R.id.et_num_installments;
            EditText etNumInstallments = ViewBindings.findChildViewById(rootView, id);
            if (etNumInstallments == null)
                break missingId;
            id = R.id.et_template_name;
            EditText etTemplateName = ViewBindings.findChildViewById(rootView, id);
            if (etTemplateName == null)
                break missingId;
            id = R.id.ivZentelix;
            ImageView ivZentelix = ViewBindings.findChildViewById(rootView, id);
            if (ivZentelix == null)
                break missingId;
            // The scroll container and the checkbox and create-installments rows are required here
            // even though they are not kept as fields: a layout without them is rejected.
            id = R.id.layout_structure;
            ScrollView layoutStructure = ViewBindings.findChildViewById(rootView, id);
            if (layoutStructure == null)
                break missingId;
            id = R.id.ll_batches;
            LinearLayout llBatches = ViewBindings.findChildViewById(rootView, id);
            if (llBatches == null)
                break missingId;
            id = R.id.ll_checkbox_container;
            LinearLayout llCheckboxContainer = ViewBindings.findChildViewById(rootView, id);
            if (llCheckboxContainer == null)
                break missingId;
            id = R.id.ll_create_installments;
            LinearLayout llCreateInstallments = ViewBindings.findChildViewById(rootView, id);
            if (llCreateInstallments == null)
                break missingId;
            id = R.id.llZenteLixContainer;
            LinearLayout llZenteLixContainer = ViewBindings.findChildViewById(rootView, id);
            if (llZenteLixContainer == null)
                break missingId;
            id = R.id.llZenteLixLearnMore;
            // The included layout's root is found as a plain View because only the include's id is
            // known at this level; its own children are resolved by ZenteLixLearnMoreBinding.
            View llZenteLixLearnMore = ViewBindings.findChildViewById(rootView, id);
            if (llZenteLixLearnMore == null)
                break missingId;
            // Binding the include happens in the middle of the lookups, so any exception raised
            // inside it stops this method before ll_tax_option and the remaining ids are checked,
            // and that exception replaces the missing-view message.
            ZenteLixLearnMoreBinding zenteLixLearnMoreBinding = ZenteLixLearnMoreBinding.bind(llZenteLixLearnMore);
            id = R.id.ll_tax_option;
            LinearLayout llTaxOption = ViewBindings.findChildViewById(rootView, id);
            if (llTaxOption == null)
                break missingId;
            id = R.id.spinner_installment_number;
            Spinner spinnerInstallmentNumber = ViewBindings.findChildViewById(rootView, id);
            if (spinnerInstallmentNumber == null)
                break missingId;
            id = R.id.sw_auto_fee_structure;
            SwitchCompat swAutoFeeStructure = ViewBindings.findChildViewById(rootView, id);
            if (swAutoFeeStructure == null)
                break missingId;
            // The plain toolbar id is shared by name with other layouts, but the lookup is limited
            // to this rootView, so only this screen's toolbar can match.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null)
                break missingId;
            id = R.id.tv_batches;
            TextView tvBatches = ViewBindings.findChildViewById(rootView, id);
            if (tvBatches == null)
                break missingId;
            id = R.id.tvEmiSchemes;
            TextView tvEmiSchemes = ViewBindings.findChildViewById(rootView, id);
            if (tvEmiSchemes == null)
                break missingId;
            id = R.id.tvEzCredStatus;
            TextView tvEzCredStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvEzCredStatus == null)
                break missingId;
            id = R.id.tv_installment_number_label;
            TextView tvInstallmentNumberLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvInstallmentNumberLabel == null)
                break missingId;
            id = R.id.tv_tax_option;
            TextView tvTaxOption = ViewBindings.findChildViewById(rootView, id);
            if (tvTaxOption == null)
                break missingId;
            id = R.id.tv_total_amount;
            TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
            if (tvTotalAmount == null)
                break missingId;
            // The cast requires the layout's root to be a RelativeLayout, matching getRoot's
            // return type; any other root type fails with a ClassCastException after all the
            // lookups have succeeded.
            return new FeeStructureBinding((RelativeLayout) rootView, btnCreateInstallments, cbAllowEzCred, etFeeAmount, etNumInstallments, etTemplateName, ivZentelix, layoutStructure, llBatches, llCheckboxContainer, llCreateInstallments, llZenteLixContainer, zenteLixLearnMoreBinding, llTaxOption, spinnerInstallmentNumber, swAutoFeeStructure, toolbar, tvBatches, tvEmiSchemes, tvEzCredStatus, tvInstallmentNumberLabel, tvTaxOption, tvTotalAmount);
        }
        // Reached only by a break. id still holds the failing lookup, so if, say, every view up to
        // spinner_installment_number is present but sw_auto_fee_structure is not, the message ends
        // with id/sw_auto_fee_structure.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * Inflates with no parent, so the root's layout params from the XML are not applied against a
     * parent, and the view is returned unattached for the caller to place.
     */
    public static FeeStructureBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FeeStructureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the layout's own root rather than
        // parent; bind then casts that root, which would not be possible with parent.
        View root = inflater.inflate(R.layout.activity_fee_structure, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    /**
     * The same view that was handed to bind, exposed with its concrete layout type.
     */
    public final RelativeLayout root;
    public final Button btnCreateInstallments;
    public final CheckBox cbAllowEzCred;
    public final EditText etFeeAmount;
    public final EditText etNumInstallments;
    public final EditText etTemplateName;
    public final ImageView ivZentelix;
    public final LinearLayout llBatches;
    public final LinearLayout llZenteLixContainer;
    /**
     * The nested binding for the included learn-more layout; the included views are reached
     * through this object rather than through separate fields here.
     */
    public final ZenteLixLearnMoreBinding zenteLixLearnMore;
    public final LinearLayout llTaxOption;
    /**
     * Typed as Spinner, so the lookup above fails with a ClassCastException, not a null, if the
     * view with that id is some other widget.
     */
    public final Spinner spinnerInstallmentNumber;
    public final SwitchCompat swAutoFeeStructure;
    public final Toolbar toolbar;
    public final TextView tvBatches;
    public final TextView tvEmiSchemes;
    public final TextView tvEzCredStatus;
    public final TextView tvInstallmentNumberLabel;
    public final TextView tvTaxOption;
    public final TextView tvTotalAmount;
}
