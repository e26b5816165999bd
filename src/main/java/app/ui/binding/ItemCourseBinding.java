/*
 * Keeps direct references to the views of an inflated item_course row, found once when the binding
 * is created. inflate uses parent only for layout params, adds the row to parent when
 * attachToParent is set, and passes the root to the private constructor. The root is held as a
 * plain View, so no cast ties the layout to a particular root type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A store course row (item_course, app.melrinor.CoursesAdapter): thumbnail, name, coupon tag, tags, action label, prices. */
public final class ItemCourseBinding implements ViewBinding {
    @NonNull public final View rootView;
    @NonNull public final ImageView ivCourseThumbnail;
    @NonNull public final TextView tvCourseName;
    @NonNull public final View layoutCouponTag;
    @NonNull public final ImageView ivCouponTag;
    @NonNull public final TextView tvCouponTag;
    @NonNull public final RecyclerView rvCourseTags;
    @NonNull public final TextView tvContinueLearning;
    @NonNull public final View layoutPrice;
    @NonNull public final TextView tvPrice;
    @NonNull public final TextView tvDiscountedPrice;
    @NonNull public final TextView tvDiscountPercent;

    /**
     * Each lookup runs once here. findViewById returns null for an id not in the layout and the
     * result is stored as is, so the coupon and price views must exist in item_course for their
     * fields to be usable.
     */
    private ItemCourseBinding(@NonNull View root) {
        rootView = root;
        ivCourseThumbnail = root.findViewById(R.id.iv_course_thumbnail);
        tvCourseName = root.findViewById(R.id.tv_course_name);
        layoutCouponTag = root.findViewById(R.id.layout_coupon_tag);
        ivCouponTag = root.findViewById(R.id.iv_coupon_tag);
        tvCouponTag = root.findViewById(R.id.tv_coupon_tag);
        rvCourseTags = root.findViewById(R.id.rv_course_tags);
        tvContinueLearning = root.findViewById(R.id.tv_continue_learning);
        layoutPrice = root.findViewById(R.id.layout_price);
        tvPrice = root.findViewById(R.id.tv_price);
        tvDiscountedPrice = root.findViewById(R.id.tv_discounted_price);
        tvDiscountPercent = root.findViewById(R.id.tv_discount_percent);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_course, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemCourseBinding(root);
    }
}
