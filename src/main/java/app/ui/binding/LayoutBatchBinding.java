/*
 * Binds the batch list screen and requires each of its sixteen child views, two of which are
 * included help-video layouts wrapped in their own bindings. inflate creates the view from
 * layout_batch and hands it to bind. bind looks the views up in a fixed order and either builds
 * the binding or throws, naming the first id it could not find. The public constructor stores
 * views as given, so code that skips bind also skips those checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import co.valmera.app.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of the batch list: count, search, sort, help videos, empty state, guest banner and the list.
 */
public final class LayoutBatchBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView batchCountText;

    /**
     * Wraps the included layout found under homeBottomHelp; its own views are reached through this
     * nested binding rather than through fields here.
     */
    @NonNull
    public final LayoutHelpVideoBinding homeBottomHelp;

    /**
     * Second nested binding, built the same way from the view under homeCenterHelp.
     */
    @NonNull
    public final LayoutHelpVideoBinding homeCenterHelp;

    @NonNull
    public final LinearLayout sortLayout;

    @NonNull
    public final TextView sortByText;

    /**
     * Typed as the AppCompat SearchView, so the view under this id must be that class; a platform
     * SearchView would fail the cast in bind.
     */
    @NonNull
    public final SearchView searchView;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final LinearLayout searchOverlay;

    @NonNull
    public final LinearLayout emptyStateView;

    @NonNull
    public final TextView emptyStateText;

    @NonNull
    public final TextView bottomNote;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final RecyclerView batchRecyclerView;

    @NonNull
    public final LinearLayout batchListContainer;

    @NonNull
    public final TextView guestBanner;

    @NonNull
    public final Button guestAction;

    /**
     * Public and unchecked: each argument is stored as given, so when bind is bypassed the caller
     * must supply every view, including both nested help bindings.
     */
    public LayoutBatchBinding(@NonNull LinearLayout rootView, @NonNull TextView batchCountText, @NonNull LayoutHelpVideoBinding homeBottomHelp, @NonNull LayoutHelpVideoBinding homeCenterHelp, @NonNull LinearLayout sortLayout, @NonNull TextView sortByText, @NonNull SearchView searchView, @NonNull ImageView searchIcon, @NonNull LinearLayout searchOverlay, @NonNull LinearLayout emptyStateView, @NonNull TextView emptyStateText, @NonNull TextView bottomNote, @NonNull Button loginButton, @NonNull RecyclerView batchRecyclerView, @NonNull LinearLayout batchListContainer, @NonNull TextView guestBanner, @NonNull Button guestAction) {
        this.rootView = rootView;
        this.batchCountText = batchCountText;
        this.homeBottomHelp = homeBottomHelp;
        this.homeCenterHelp = homeCenterHelp;
        this.sortLayout = sortLayout;
        this.sortByText = sortByText;
        this.searchView = searchView;
        this.searchIcon = searchIcon;
        this.searchOverlay = searchOverlay;
        this.emptyStateView = emptyStateView;
        this.emptyStateText = emptyStateText;
        this.bottomNote = bottomNote;
        this.loginButton = loginButton;
        this.batchRecyclerView = batchRecyclerView;
        this.batchListContainer = batchListContainer;
        this.guestBanner = guestBanner;
        this.guestAction = guestAction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates unattached and adds to parent only on request; parent must then be non-null.
     */
    @NonNull
    public static LayoutBatchBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the parent only supplies layout params; the root then goes
        // straight through bind's checks.
        View root = inflater.inflate(R.layout.layout_batch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutBatchBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.batchCountText;
            TextView batchCountText = ViewBindings.findChildViewById(rootView, id);
            if (batchCountText == null) {
                break missingId;
            }
            id = R.id.homeBottomHelp;
            // Looked up as a plain View because it is the root of an included layout; its concrete
            // class is left to LayoutHelpVideoBinding.
            View homeBottomHelpView = ViewBindings.findChildViewById(rootView, id);
            if (homeBottomHelpView == null) {
                break missingId;
            }
            // The nested bind runs right after its root is found and before the next lookup. If it
            // throws, that exception propagates out of this method unchanged instead of going
            // through the break.
            LayoutHelpVideoBinding homeBottomHelp = LayoutHelpVideoBinding.bind(homeBottomHelpView);
            id = R.id.homeCenterHelp;
            View homeCenterHelpView = ViewBindings.findChildViewById(rootView, id);
            if (homeCenterHelpView == null) {
                break missingId;
            }
            // Same pattern for the centre help: look up, check for null, then bind the included
            // layout.
            LayoutHelpVideoBinding homeCenterHelp = LayoutHelpVideoBinding.bind(homeCenterHelpView);
            id = R.id.sortLayout;
            LinearLayout sortLayout = ViewBindings.findChildViewById(rootView, id);
            if (sortLayout == null) {
                break missingId;
            }
            id = R.id.sortByText;
            TextView sortByText = ViewBindings.findChildViewById(rootView, id);
            if (sortByText == null) {
                break missingId;
            }
            id = R.id.searchView;
            // The assignment casts the found view to SearchView; a different class under this id
            // throws ClassCastException here instead of reaching the break.
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }
            id = R.id.searchIcon;
            ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
            if (searchIcon == null) {
                break missingId;
            }
            id = R.id.searchOverlay;
            LinearLayout searchOverlay = ViewBindings.findChildViewById(rootView, id);
            if (searchOverlay == null) {
                break missingId;
            }
            id = R.id.emptyStateView;
            LinearLayout emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            id = R.id.emptyStateText;
            TextView emptyStateText = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateText == null) {
                break missingId;
            }
            id = R.id.bottomNote;
            TextView bottomNote = ViewBindings.findChildViewById(rootView, id);
            if (bottomNote == null) {
                break missingId;
            }
            id = R.id.loginButton;
            Button loginButton = ViewBindings.findChildViewById(rootView, id);
            if (loginButton == null) {
                break missingId;
            }
            id = R.id.batchRecyclerView;
            // Only located here; no adapter or layout manager is attached in this class.
            RecyclerView batchRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (batchRecyclerView == null) {
                break missingId;
            }
            id = R.id.batchListContainer;
            LinearLayout batchListContainer = ViewBindings.findChildViewById(rootView, id);
            if (batchListContainer == null) {
                break missingId;
            }
            id = R.id.guestBanner;
            TextView guestBanner = ViewBindings.findChildViewById(rootView, id);
            if (guestBanner == null) {
                break missingId;
            }
            id = R.id.guestAction;
            Button guestAction = ViewBindings.findChildViewById(rootView, id);
            if (guestAction == null) {
                break missingId;
            }

            // Reached only after all sixteen lookups succeed; the root must be a LinearLayout or
            // this cast throws ClassCastException.
            return new LayoutBatchBinding((LinearLayout) rootView, batchCountText, homeBottomHelp, homeCenterHelp, sortLayout, sortByText, searchView, searchIcon, searchOverlay, emptyStateView, emptyStateText, bottomNote, loginButton, batchRecyclerView, batchListContainer, guestBanner, guestAction);
        }
        // Example: if batchCountText and homeBottomHelp are found but homeCenterHelp is not,
        // homeBottomHelp has already been bound. id is R.id.homeCenterHelp and the message ends
        // with that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
