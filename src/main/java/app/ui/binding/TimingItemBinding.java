/*
 * Binds the timing_item layout. inflate builds it, and bind finds the from and to containers,
 * their time texts and the cancel image, returning a binding only when all five exist. getRoot
 * returns the LinearLayout root. The public constructor also lets a caller build a binding from
 * views it already holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the timing_item layout, whose root is a LinearLayout.
 */
public final class TimingItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout rlDayFrom;

    @NonNull
    public final RelativeLayout rlDayTo;

    @NonNull
    public final TextView tvDayFromTime;

    @NonNull
    public final TextView tvDayToTime;

    @NonNull
    public final ImageView ivCancelClass;

    public TimingItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlDayFrom, @NonNull RelativeLayout rlDayTo, @NonNull TextView tvDayFromTime, @NonNull TextView tvDayToTime, @NonNull ImageView ivCancelClass) {
        this.rootView = rootView;
        this.rlDayFrom = rlDayFrom;
        this.rlDayTo = rlDayTo;
        this.tvDayFromTime = tvDayFromTime;
        this.tvDayToTime = tvDayToTime;
        this.ivCancelClass = ivCancelClass;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TimingItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the inflater from adding the root while it still takes layout
        // params from parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.timing_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TimingItemBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this labeled block skips the return and reaches the throw below, with id
        // still holding the ID just searched. For example, if rl_day_from and rl_day_to are found
        // but tv_day_from_time is not, the message names tv_day_from_time.
        missingId: {
            id = R.id.rl_day_from;
            RelativeLayout rlDayFrom = ViewBindings.findChildViewById(rootView, id);
            if (rlDayFrom == null) {
                break missingId;
            }

            id = R.id.rl_day_to;
            RelativeLayout rlDayTo = ViewBindings.findChildViewById(rootView, id);
            if (rlDayTo == null) {
                break missingId;
            }

            id = R.id.tv_day_from_time;
            TextView tvDayFromTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDayFromTime == null) {
                break missingId;
            }

            id = R.id.tv_day_to_time;
            TextView tvDayToTime = ViewBindings.findChildViewById(rootView, id);
            if (tvDayToTime == null) {
                break missingId;
            }

            id = R.id.iv_cancel_class;
            ImageView ivCancelClass = ViewBindings.findChildViewById(rootView, id);
            if (ivCancelClass == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a LinearLayout.
            return new TimingItemBinding((LinearLayout) rootView, rlDayFrom, rlDayTo, tvDayFromTime, tvDayToTime, ivCancelClass);
        }
        // getResourceName turns the int ID into its package:id/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
