/*
 * Binds fragment_attendance, whose root is a SwipeRefreshLayout around the search bar, date
 * picker, list of dates, filter, list of events and an included empty-state layout. The
 * constructor resolves each child once by ID. inflate is the only way to create the binding: it
 * builds the layout, attaches it when asked and casts the root.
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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.nick.app.R;

/** Binds the batch's attendance tab: search, date strip, filter, the day's classes and the empty state. */
public final class FragmentAttendanceBinding implements ViewBinding {
    /**
     * Also the root: getRoot returns this field, so there is no separate root field.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final LinearLayout llSearch;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final SearchView searchView;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final LinearLayout llDatePicker;
    @NonNull
    public final TextView tvSelectedDate;
    @NonNull
    public final LinearLayout llFilter;
    @NonNull
    public final TextView tvFilter;
    @NonNull
    public final RecyclerView rvDates;
    /**
     * Nested binding for the view with ID layout_empty. That ID must name the included layout's
     * root so that bind receives the right view.
     */
    @NonNull
    public final LayoutAttendanceEmptyBinding layoutEmpty;
    @NonNull
    public final RecyclerView rvEvents;

    private FragmentAttendanceBinding(@NonNull SwipeRefreshLayout root) {
        this.swipeRefreshLayout = root;
        this.llSearch = root.findViewById(R.id.ll_search);
        this.tvTitle = root.findViewById(R.id.tv_title);
        this.searchView = root.findViewById(R.id.search_view);
        this.ivSearch = root.findViewById(R.id.iv_search);
        this.llDatePicker = root.findViewById(R.id.ll_date_picker);
        this.tvSelectedDate = root.findViewById(R.id.tv_selected_date);
        this.llFilter = root.findViewById(R.id.ll_filter);
        this.tvFilter = root.findViewById(R.id.tv_filter);
        this.rvDates = root.findViewById(R.id.rv_dates);
        // The included layout's views are reached only through this nested binding, not through
        // fields of this class.
        this.layoutEmpty = LayoutAttendanceEmptyBinding.bind(root.findViewById(R.id.layout_empty));
        this.rvEvents = root.findViewById(R.id.rv_events);
    }

    @NonNull
    public static FragmentAttendanceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_attendance, parent, false);
        if (attachToParent) parent.addView(root);
        // The cast throws ClassCastException if the layout's root is not a SwipeRefreshLayout, and
        // a true attachToParent needs a non-null parent.
        return new FragmentAttendanceBinding((SwipeRefreshLayout) root);
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return swipeRefreshLayout;
    }
}
