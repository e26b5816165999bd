/*
 * Turns the inflated course-list layout into typed view references. inflate inflates the layout
 * and passes its root to bind. bind looks up each required child by id in a fixed order; it either
 * builds the binding or throws, naming the first id it could not find. The search bar is an
 * included layout, so bind wraps it in its own SearchBarBinding. Every field is final, so an
 * instance is tied to the one view tree it was built from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import co.nick.ttqov.R;

import com.google.android.material.appbar.AppBarLayout;

public final class CourseListLiveBinding implements ViewBinding {
    /**
     * Only bind calls this, and only after every lookup succeeded, so none of the arguments it
     * receives from there is null.
     */
    public CourseListLiveBinding(LinearLayout root, AppBarLayout appBarCourseList, Button btnProceed, CardView clProceed, SearchBarBinding layoutListSearch, RecyclerView rvCourseList, Toolbar toolbarCourseList) {
        this.root = root;
        this.btnProceed = btnProceed;
        this.listSearchLayout = layoutListSearch;
        this.courseList = rvCourseList;
        this.toolbar = toolbarCourseList;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CourseListLiveBinding bind(View rootView) {
        // id is set before each lookup so it always holds the view that was being searched for
        // when the block is left early.
        int id = R.id.app_bar_course_list;
        // Any missing view leaves the block with its id set for the error below.
        missingId: {
            // ViewBindings.findChildViewById searches within rootView's children for the id and
            // returns null when nothing matches, which is what each check below relies on.
            AppBarLayout appBarCourseList = ViewBindings.findChildViewById(rootView, id);
            if (appBarCourseList == null)
                break missingId;
            id = R.id.btn_proceed;
            Button btnProceed = ViewBindings.findChildViewById(rootView, id);
            if (btnProceed == null)
                break missingId;
            id = R.id.cl_proceed;
            CardView clProceed = ViewBindings.findChildViewById(rootView, id);
            if (clProceed == null)
                break missingId;
            id = R.id.layout_list_search;
            View layoutListSearch = ViewBindings.findChildViewById(rootView, id);
            if (layoutListSearch == null)
                break missingId;
            // The included search bar view is bound through its own binding class, so its inner
            // views are resolved there; anything that call throws stops this bind before
            // rv_course_list is checked.
            SearchBarBinding listSearchBinding = SearchBarBinding.bind(layoutListSearch);
            id = R.id.rv_course_list;
            RecyclerView rvCourseList = ViewBindings.findChildViewById(rootView, id);
            if (rvCourseList == null)
                break missingId;
            id = R.id.toolbar_course_list;
            Toolbar toolbarCourseList = ViewBindings.findChildViewById(rootView, id);
            if (toolbarCourseList == null)
                break missingId;
            // The cast requires the layout's root to be a LinearLayout; any other root type fails
            // here with a ClassCastException rather than with the missing-view error.
            return new CourseListLiveBinding((LinearLayout) rootView, appBarCourseList, btnProceed, clProceed, listSearchBinding, rvCourseList, toolbarCourseList);
        }
        // Reached only through a break. For example, if the app bar and button are found but
        // cl_proceed is not, id still holds cl_proceed, the message ends with id/cl_proceed, and
        // no later view is looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    /**
     * With no parent, the inflater cannot give the root layout params from a parent; the root is
     * returned unattached.
     */
    public static CourseListLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CourseListLiveBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here so that inflate returns the new root instead of
        // parent; bind must receive the layout's own root for the LinearLayout cast to hold.
        View root = inflater.inflate(co.nick.ttqov.R.layout.activity_course_list_live, parent, false);
        // Attaching by hand keeps the return value unchanged; passing true with a null parent
        // fails at addView.
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public final LinearLayout root;
    public final Button btnProceed;
    public final SearchBarBinding listSearchLayout;
    public final RecyclerView courseList;
    public final Toolbar toolbar;
}
