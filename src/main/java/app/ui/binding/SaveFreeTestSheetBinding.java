/*
 * Turns the inflated save-free-test bottom sheet layout into typed view references. inflate
 * inflates the sheet and passes its root to bind. bind looks up the share button, the close and
 * image views, the share-link row, the two texts and the divider, in that order. It builds the
 * binding only when all of them are found, and otherwise throws, naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

public final class SaveFreeTestSheetBinding implements ViewBinding {
    /**
     * Only bind calls this, after every lookup succeeded. btnShare is typed as a TextView,
     * matching the lookup below.
     */
    public SaveFreeTestSheetBinding(LinearLayout root, TextView btnShare, ImageView ivCloseButton, ImageView ivImage, LinearLayout llShareTestLink, TextView tvAddTest, TextView tvTestDescription, View viewDivider1) {
        this.root = root;
        this.ivCloseButton = ivCloseButton;
        this.ivImage = ivImage;
        this.llShareTestLink = llShareTestLink;
        this.tvAddTest = tvAddTest;
        this.viewDivider = viewDivider1;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Each lookup reassigns id first; if, say, iv_image is absent, id still holds it when the
     * block is left, and the message ends with id/iv_image.
     */
    public static SaveFreeTestSheetBinding bind(View rootView) {
        int id = R.id.btn_share;
        // Any missing view leaves the block with its id set for the error below.
        missingId: {
            TextView btnShare = ViewBindings.findChildViewById(rootView, id);
            if (btnShare == null)
                break missingId;
            id = R.id.iv_close_button;
            ImageView ivCloseButton = ViewBindings.findChildViewById(rootView, id);
            if (ivCloseButton == null)
                break missingId;
            id = R.id.iv_image;
            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
            if (ivImage == null)
                break missingId;
            id = R.id.ll_share_test_link;
            LinearLayout llShareTestLink = ViewBindings.findChildViewById(rootView, id);
            if (llShareTestLink == null)
                break missingId;
            id = R.id.tv_add_test;
            TextView tvAddTest = ViewBindings.findChildViewById(rootView, id);
            if (tvAddTest == null)
                break missingId;
            id = R.id.tv_test_description;
            TextView tvTestDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvTestDescription == null)
                break missingId;
            id = R.id.view_divider_1;
            View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider1 == null)
                break missingId;
            // The sheet's root must be a LinearLayout, otherwise this cast throws a
            // ClassCastException after all the lookups have passed.
            return new SaveFreeTestSheetBinding((LinearLayout) rootView, btnShare, ivCloseButton, ivImage, llShareTestLink, tvAddTest, tvTestDescription, viewDivider1);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * This is the only way to inflate the sheet here. attachToRoot stays false so the inflater
     * returns the sheet root that bind needs, and the root is added to parent by hand when asked;
     * that requires a non-null parent.
     */
    public static SaveFreeTestSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_save_free_test, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public final LinearLayout root;
    public final ImageView ivCloseButton;
    public final ImageView ivImage;
    public final LinearLayout llShareTestLink;
    public final TextView tvAddTest;
    public final View viewDivider;
}
