/*
 * Binds one day_item row: a day header, the day's name, a nested list of timings, and add and
 * remove actions. inflate creates the row from the layout, adds it to the parent only when asked,
 * and passes it to bind. bind looks up each required child in a fixed order and fails fast, naming
 * the first one it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the day_item layout, whose root is a LinearLayout.
 */
public final class DayItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final RelativeLayout llDay;

    @NonNull
    public final TextView tvDayName;

    @NonNull
    public final RecyclerView rvTiming;

    @NonNull
    public final TextView tvAddNew;

    @NonNull
    public final TextView tvRemoveDay;

    /**
     * Public, so a caller that already holds all six views can build the binding without any
     * lookup.
     */
    public DayItemBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout llDay, @NonNull TextView tvDayName, @NonNull RecyclerView rvTiming, @NonNull TextView tvAddNew, @NonNull TextView tvRemoveDay) {
        this.rootView = rootView;
        this.llDay = llDay;
        this.tvDayName = tvDayName;
        this.rvTiming = rvTiming;
        this.tvAddNew = tvAddNew;
        this.tvRemoveDay = tvRemoveDay;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DayItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout parameters, and attaching is done by hand so this
        // method still returns the row's own root. When attachToParent is true, parent must not be
        // null.
        View root = inflater.inflate(R.layout.day_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DayItemBinding bind(@NonNull View rootView) {
        // id always holds the ID being looked up, so after a break it names the view that was
        // missing.
        int id;
        // Each failed lookup breaks out of this block, and the return inside it runs only when all
        // five views are found. For example, if tv_day_name is absent, id is R.id.tv_day_name at
        // the break, and the thrown message ends with that ID's resource name.
        missingId: {
            id = R.id.ll_day;
            RelativeLayout llDay = ViewBindings.findChildViewById(rootView, id);
            if (llDay == null) {
                break missingId;
            }

            id = R.id.tv_day_name;
            TextView tvDayName = ViewBindings.findChildViewById(rootView, id);
            if (tvDayName == null) {
                break missingId;
            }

            id = R.id.rv_timing;
            RecyclerView rvTiming = ViewBindings.findChildViewById(rootView, id);
            if (rvTiming == null) {
                break missingId;
            }

            id = R.id.tv_add_new;
            TextView tvAddNew = ViewBindings.findChildViewById(rootView, id);
            if (tvAddNew == null) {
                break missingId;
            }

            id = R.id.tv_remove_day;
            TextView tvRemoveDay = ViewBindings.findChildViewById(rootView, id);
            if (tvRemoveDay == null) {
                break missingId;
            }

            return new DayItemBinding((LinearLayout) rootView, llDay, tvDayName, rvTiming, tvAddNew, tvRemoveDay);
        }
        // getResourceName gives the package:type/entry form of the ID, so the message points at
        // one view of the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
