/*
 * Binds the activity_home layout, whose root is a DrawerLayout, into typed public fields. inflate
 * creates the view tree, and bind resolves each required id in turn. bind wraps three included
 * layouts (cl_fixed_card, ll_common_drawer and ll_retry_layout_new) in their own binding classes.
 * The first absent id aborts bind with an exception naming it. The root DrawerLayout is stored
 * twice, as rootView and as drawerLayout, and getRoot returns it.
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
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import co.valmera.app.ui.custom.NonSwipableViewPager;
import co.nick.app.R;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class HomeBinding implements ViewBinding {
    /**
     * In instances built by bind, this is the same object as drawerLayout: the view that was
     * passed to bind.
     */
    @NonNull
    public final DrawerLayout rootView;

    @NonNull
    public final BottomNavigationView bottomView;

    /**
     * Binding object over the included cl_fixed_card view. The children of that layout are reached
     * through its fields.
     */
    @NonNull
    public final FixedCardBinding clFixedCard;

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final LinearLayout dynamicIcon;

    @NonNull
    public final FloatingActionButton fabHome;

    @NonNull
    public final ImageView ivNotificationPanel;

    @NonNull
    public final ImageView ivSearchHome;

    @NonNull
    public final CommonDrawerBinding llCommonDrawer;

    @NonNull
    public final RetryLayoutBinding llRetryLayoutNew;

    /**
     * The AppCompat SearchView, not android.widget.SearchView, so the layout must declare this
     * class for the cast in bind to succeed.
     */
    @NonNull
    public final SearchView searchViewHome;

    @NonNull
    public final TabLayout tabLayoutHome;

    @NonNull
    public final Toolbar toolbarHome;

    @NonNull
    public final TextView tvSearchHome;

    @NonNull
    public final NonSwipableViewPager viewPagerHome;

    // llNew, rlBottomView and tvNew are looked up but not kept as fields.
    public HomeBinding(@NonNull DrawerLayout rootView, @NonNull BottomNavigationView bottomView, @NonNull FixedCardBinding clFixedCard, @NonNull DrawerLayout drawerLayout, @NonNull LinearLayout dynamicIcon, @NonNull FloatingActionButton fabHome, @NonNull ImageView ivNotificationPanel, @NonNull ImageView ivSearchHome, @NonNull CommonDrawerBinding llCommonDrawer, @NonNull LinearLayout llNew, @NonNull RetryLayoutBinding llRetryLayoutNew, @NonNull RelativeLayout rlBottomView, @NonNull SearchView searchViewHome, @NonNull TabLayout tabLayoutHome, @NonNull Toolbar toolbarHome, @NonNull TextView tvNew, @NonNull TextView tvSearchHome, @NonNull NonSwipableViewPager viewPagerHome) {
        // The parameters are positional, and rootView and drawerLayout are both DrawerLayout.
        // Swapping them, or the two ImageViews or two TextViews that are kept, compiles without
        // error but misassigns the fields.
        this.rootView = rootView;
        this.bottomView = bottomView;
        this.clFixedCard = clFixedCard;
        this.drawerLayout = drawerLayout;
        this.dynamicIcon = dynamicIcon;
        this.fabHome = fabHome;
        this.ivNotificationPanel = ivNotificationPanel;
        this.ivSearchHome = ivSearchHome;
        this.llCommonDrawer = llCommonDrawer;
        this.llRetryLayoutNew = llRetryLayoutNew;
        this.searchViewHome = searchViewHome;
        this.tabLayoutHome = tabLayoutHome;
        this.toolbarHome = toolbarHome;
        this.tvSearchHome = tvSearchHome;
        this.viewPagerHome = viewPagerHome;
    }

    /**
     * Each lookup runs only if the one before it succeeded, and i is updated before each lookup so
     * that, on failure, it holds the missing id. Example: if bottom_view exists but cl_fixed_card
     * does not, i equals R.id.cl_fixed_card when control reaches the throw.
     */
    @NonNull
    public static HomeBinding bind(@NonNull View view) {
        int i = R.id.bottom_view;
        BottomNavigationView bottomView = (BottomNavigationView) ViewBindings.findChildViewById(view, i);
        if (bottomView != null) {
            i = R.id.cl_fixed_card;
            View clFixedCardView = ViewBindings.findChildViewById(view, i);
            if (clFixedCardView != null) {
                // Any exception from FixedCardBinding.bind escapes here, before the root cast and
                // the remaining lookups.
                FixedCardBinding clFixedCard = FixedCardBinding.bind(clFixedCardView);
                // The root is cast here, after bottom_view and cl_fixed_card are found but before
                // any later lookup. A root of another type therefore fails with ClassCastException
                // at this point. The root is never looked up by id.
                DrawerLayout drawerLayout = (DrawerLayout) view;
                i = R.id.dynamicIcon;
                LinearLayout dynamicIcon = (LinearLayout) ViewBindings.findChildViewById(view, i);
                if (dynamicIcon != null) {
                    i = R.id.fab_home;
                    FloatingActionButton fabHome = (FloatingActionButton) ViewBindings.findChildViewById(view, i);
                    if (fabHome != null) {
                        i = R.id.iv_notification_panel;
                        ImageView ivNotificationPanel = (ImageView) ViewBindings.findChildViewById(view, i);
                        if (ivNotificationPanel != null) {
                            i = R.id.iv_search_home;
                            ImageView ivSearchHome = (ImageView) ViewBindings.findChildViewById(view, i);
                            if (ivSearchHome != null) {
                                i = R.id.ll_common_drawer;
                                View llCommonDrawerView = ViewBindings.findChildViewById(view, i);
                                if (llCommonDrawerView != null) {
                                    CommonDrawerBinding llCommonDrawer = CommonDrawerBinding.bind(llCommonDrawerView);
                                    i = R.id.ll_new;
                                    // ll_new, rl_bottom_view and tv_new are checked like every
                                    // other id, so their absence makes bind throw even though the
                                    // instance does not keep them.
                                    LinearLayout llNew = (LinearLayout) ViewBindings.findChildViewById(view, i);
                                    if (llNew != null) {
                                        i = R.id.ll_retry_layout_new;
                                        View llRetryLayoutNewView = ViewBindings.findChildViewById(view, i);
                                        if (llRetryLayoutNewView != null) {
                                            RetryLayoutBinding llRetryLayoutNew = RetryLayoutBinding.bind(llRetryLayoutNewView);
                                            i = R.id.rl_bottom_view;
                                            RelativeLayout rlBottomView = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                                            if (rlBottomView != null) {
                                                i = R.id.search_view_home;
                                                SearchView searchViewHome = (SearchView) ViewBindings.findChildViewById(view, i);
                                                if (searchViewHome != null) {
                                                    i = R.id.tab_layout_home;
                                                    TabLayout tabLayoutHome = (TabLayout) ViewBindings.findChildViewById(view, i);
                                                    if (tabLayoutHome != null) {
                                                        i = R.id.toolbar_home;
                                                        Toolbar toolbarHome = (Toolbar) ViewBindings.findChildViewById(view, i);
                                                        if (toolbarHome != null) {
                                                            i = R.id.tv_new;
                                                            TextView tvNew = (TextView) ViewBindings.findChildViewById(view, i);
                                                            if (tvNew != null) {
                                                                i = R.id.tv_search_home;
                                                                TextView tvSearchHome = (TextView) ViewBindings.findChildViewById(view, i);
                                                                if (tvSearchHome != null) {
                                                                    i = R.id.view_pager_home;
                                                                    NonSwipableViewPager viewPagerHome = (NonSwipableViewPager) ViewBindings.findChildViewById(view, i);
                                                                    if (viewPagerHome != null) {
                                                                        // The same drawerLayout reference fills both the
                                                                        // rootView and drawerLayout slots, so for instances
                                                                        // made here the two fields are one object.
                                                                        return new HomeBinding(drawerLayout, bottomView, clFixedCard, drawerLayout, dynamicIcon, fabHome, ivNotificationPanel, ivSearchHome, llCommonDrawer, llNew, llRetryLayoutNew, rlBottomView, searchViewHome, tabLayoutHome, toolbarHome, tvNew, tvSearchHome, viewPagerHome);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the id left in i into its resource name for the exception message.
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates with no parent: nothing is attached, and the caller places getRoot itself.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static HomeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is always false, so the returned view is the DrawerLayout root that bind
        // casts, not the parent. Attaching then happens through addView, which needs a non-null
        // viewGroup whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.activity_home, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    /**
     * Returns the DrawerLayout root, the same object as the drawerLayout field.
     */
    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return this.rootView;
    }
}
