/*
 * Turns the inflated batch-and-course selection layout into typed view references. It covers the
 * app bar, the done button and its row, the tab layout, the toolbar and the view pager. bind
 * checks each id in order and either builds the binding or throws, naming the first missing id.
 * Both inflate overloads funnel the inflated root through bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import co.nick.ttqov.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class SelectBatchesCoursesBinding implements ViewBinding {
    /**
     * Only bind calls this, with non-null views; the button arrives as bDone and is exposed as
     * btnDone.
     */
    public SelectBatchesCoursesBinding(ConstraintLayout root, AppBarLayout appBarLayout, Button bDone, LinearLayout llBtnDone, TabLayout tabLayout, Toolbar toolbar, ViewPager viewPager) {
        this.root = root;
        this.btnDone = bDone;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The missing-view message uses whatever id holds at the break, so with the app bar present
     * but b_done absent it ends with id/b_done, and tab_layout and the later ids are never
     * checked.
     */
    public static SelectBatchesCoursesBinding bind(View rootView) {
        int id = R.id.app_bar_layout;
        // Any missing view leaves the block with its id set for the error below.
        missingId: {
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null)
                break missingId;
            id = R.id.b_done;
            Button bDone = ViewBindings.findChildViewById(rootView, id);
            if (bDone == null)
                break missingId;
            id = R.id.ll_btn_done;
            LinearLayout llBtnDone = ViewBindings.findChildViewById(rootView, id);
            if (llBtnDone == null)
                break missingId;
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null)
                break missingId;
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null)
                break missingId;
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null)
                break missingId;
            // The root must be a ConstraintLayout for this cast, matching the getRoot return type.
            return new SelectBatchesCoursesBinding((ConstraintLayout) rootView, appBarLayout, bDone, llBtnDone, tabLayout, toolbar, viewPager);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static SelectBatchesCoursesBinding inflate(LayoutInflater inflater) {
        // Passes no parent and no attach, so the caller gets an unattached root.
        return inflate(inflater, null, false);
    }

    public static SelectBatchesCoursesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so inflate returns the layout root instead of parent; a
        // true attachToParent then requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.activity_select_batches_courses, parent, false);
        if (attachToParent)
            parent.addView(root);
        return bind(root);
    }

    public final ConstraintLayout root;
    public final Button btnDone;
    public final TabLayout tabLayout;
    public final Toolbar toolbar;
    public final ViewPager viewPager;
}
