/*
 * Gathers the views of an inflated item_batch card and checks that every required child exists
 * before building the holder. inflate produces the view tree and delegates to bind. bind looks up
 * each id in a fixed order beneath the root and wraps the two footer sub-views in their own
 * LayoutBatchFooterBinding. It then either returns a fully populated instance or throws, naming
 * the first id it could not find. The public constructor takes views that were already found and
 * does no lookup of its own.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of a batch card; the tutor list (app.batchlist) and the batch listing (batch) each bind their own.
 */
public final class ItemBatchBinding implements ViewBinding {
    /**
     * This is the card's root; bind casts the view it is given to FrameLayout, so the layout's
     * root must be one.
     */
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final LinearLayout itemLayout;

    @NonNull
    public final LinearLayout llBatchItem;

    @NonNull
    public final ImageView ivTutor;

    @NonNull
    public final TextView tvOwnerName;

    @NonNull
    public final TextView tvBatchName;

    @NonNull
    public final TextView tvBatchLabel;

    @NonNull
    public final TextView tvLabel;

    @NonNull
    public final ImageView ivStudentOne;

    @NonNull
    public final ImageView ivStudentTwo;

    @NonNull
    public final ImageView ivStudentThree;

    @NonNull
    public final TextView tvStudentsCount;

    @NonNull
    public final TextView tvAddStudents;

    @NonNull
    public final TextView tvJoinRequests;

    /**
     * footer and layoutFooter are two separate instances of the same footer binding, each built
     * from its own included view, with ids footer and layoutFooter.
     */
    @NonNull
    public final LayoutBatchFooterBinding footer;

    @NonNull
    public final LayoutBatchFooterBinding layoutFooter;

    /**
     * Stores the given views as passed and checks none of them, so a caller that uses this instead
     * of bind must supply the real views itself.
     */
    public ItemBatchBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout itemLayout, @NonNull LinearLayout llBatchItem, @NonNull ImageView ivTutor, @NonNull TextView tvOwnerName, @NonNull TextView tvBatchName, @NonNull TextView tvBatchLabel, @NonNull TextView tvLabel, @NonNull ImageView ivStudentOne, @NonNull ImageView ivStudentTwo, @NonNull ImageView ivStudentThree, @NonNull TextView tvStudentsCount, @NonNull TextView tvAddStudents, @NonNull TextView tvJoinRequests, @NonNull LayoutBatchFooterBinding footer, @NonNull LayoutBatchFooterBinding layoutFooter) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.llBatchItem = llBatchItem;
        this.ivTutor = ivTutor;
        this.tvOwnerName = tvOwnerName;
        this.tvBatchName = tvBatchName;
        this.tvBatchLabel = tvBatchLabel;
        this.tvLabel = tvLabel;
        this.ivStudentOne = ivStudentOne;
        this.ivStudentTwo = ivStudentTwo;
        this.ivStudentThree = ivStudentThree;
        this.tvStudentsCount = tvStudentsCount;
        this.tvAddStudents = tvAddStudents;
        this.tvJoinRequests = tvJoinRequests;
        this.footer = footer;
        this.layoutFooter = layoutFooter;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and adds to parent only on request; parent must then be non-null.
     */
    @NonNull
    public static ItemBatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent while not attaching lets the inflater derive the root's layout params
        // from it.
        View root = inflater.inflate(R.layout.item_batch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves the children in declaration order with ViewBindings.findChildViewById, which
     * searches among rootView's descendants and returns null when nothing matches. Each step
     * writes its id into id before the lookup, so after a break id holds exactly the one that
     * failed. For example, if itemLayout and llBatchItem are found but ivTutor is not, the block
     * exits with id equal to R.id.ivTutor. Later ids are never looked up, so each call reports at
     * most one missing view.
     */
    @NonNull
    public static ItemBatchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.itemLayout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }
            id = R.id.llBatchItem;
            LinearLayout llBatchItem = ViewBindings.findChildViewById(rootView, id);
            if (llBatchItem == null) {
                break missingId;
            }
            id = R.id.ivTutor;
            ImageView ivTutor = ViewBindings.findChildViewById(rootView, id);
            if (ivTutor == null) {
                break missingId;
            }
            id = R.id.tvOwnerName;
            TextView tvOwnerName = ViewBindings.findChildViewById(rootView, id);
            if (tvOwnerName == null) {
                break missingId;
            }
            id = R.id.tvBatchName;
            TextView tvBatchName = ViewBindings.findChildViewById(rootView, id);
            if (tvBatchName == null) {
                break missingId;
            }
            id = R.id.tvBatchLabel;
            TextView tvBatchLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvBatchLabel == null) {
                break missingId;
            }
            id = R.id.tvLabel;
            TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvLabel == null) {
                break missingId;
            }
            id = R.id.ivStudentOne;
            ImageView ivStudentOne = ViewBindings.findChildViewById(rootView, id);
            if (ivStudentOne == null) {
                break missingId;
            }
            id = R.id.ivStudentTwo;
            ImageView ivStudentTwo = ViewBindings.findChildViewById(rootView, id);
            if (ivStudentTwo == null) {
                break missingId;
            }
            id = R.id.ivStudentThree;
            ImageView ivStudentThree = ViewBindings.findChildViewById(rootView, id);
            if (ivStudentThree == null) {
                break missingId;
            }
            id = R.id.tvStudentsCount;
            TextView tvStudentsCount = ViewBindings.findChildViewById(rootView, id);
            if (tvStudentsCount == null) {
                break missingId;
            }
            id = R.id.tvAddStudents;
            TextView tvAddStudents = ViewBindings.findChildViewById(rootView, id);
            if (tvAddStudents == null) {
                break missingId;
            }
            id = R.id.tvJoinRequests;
            TextView tvJoinRequests = ViewBindings.findChildViewById(rootView, id);
            if (tvJoinRequests == null) {
                break missingId;
            }
            id = R.id.footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // The footer is bound as soon as its view is found, so anything
            // LayoutBatchFooterBinding.bind throws for it happens before layoutFooter is looked
            // up.
            LayoutBatchFooterBinding footer = LayoutBatchFooterBinding.bind(footerView);
            id = R.id.layoutFooter;
            View layoutFooterView = ViewBindings.findChildViewById(rootView, id);
            if (layoutFooterView == null) {
                break missingId;
            }
            LayoutBatchFooterBinding layoutFooter = LayoutBatchFooterBinding.bind(layoutFooterView);

            // Reached only when all fifteen lookups returned a view; the cast requires the root to
            // be a FrameLayout.
            return new ItemBatchBinding((FrameLayout) rootView, itemLayout, llBatchItem, ivTutor, tvOwnerName, tvBatchName, tvBatchLabel, tvLabel, ivStudentOne, ivStudentTwo, ivStudentThree, tvStudentsCount, tvAddStudents, tvJoinRequests, footer, layoutFooter);
        }
        // Reached only through a break. getResourceName turns the numeric id into its full
        // resource name, ending for example in id/ivTutor, so the NullPointerException names the
        // view rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
