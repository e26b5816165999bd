/*
 * Binds the offline-download screen. It holds an app bar with a toolbar, a swipe-to-refresh list
 * of downloads inside a content layout, an empty state with an image and texts, a message text,
 * and three included sub-layouts, each wrapped in its own binding. Callers inflate through either
 * overload or call bind on an existing view. bind finds each required child in a fixed order and
 * builds the nested bindings as it reaches them. The first child not found stops the process and
 * is named in a NullPointerException, so a binding exists only when all thirteen lookups succeed.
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
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import co.nick.ttqov.R;

import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OfflineDownloadBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView emptyImage;

    /**
     * Wraps the view found under layout_search_container; SearchContainerBinding.bind builds it
     * during this class's bind.
     */
    @NonNull
    public final SearchContainerBinding searchContainer;

    @NonNull
    public final ActionsRequiredBinding actionsRequired;

    @NonNull
    public final DownloadNotFoundBinding downloadNotFound;

    @NonNull
    public final LinearLayout emptyStateLayout;

    @NonNull
    public final RecyclerView offlineDownloadList;

    /**
     * Found under rv_content, which is a RelativeLayout here; the download list itself is
     * offlineDownloadList.
     */
    @NonNull
    public final RelativeLayout contentLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Found under tv_msg. It is separate from the empty-state title and description texts.
     */
    @NonNull
    public final TextView messageText;

    /**
     * bind passes the views in its lookup order, after checking each one for null.
     */
    public OfflineDownloadBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
            @NonNull ImageView emptyImage, @NonNull SearchContainerBinding searchContainer,
            @NonNull ActionsRequiredBinding actionsRequired,
            @NonNull DownloadNotFoundBinding downloadNotFound,
            @NonNull LinearLayout emptyStateLayout, @NonNull RecyclerView offlineDownloadList,
            @NonNull RelativeLayout contentLayout, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull Toolbar toolbar, @NonNull TextView tvEmptyDescription,
            @NonNull TextView tvEmptyTitle, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.emptyImage = emptyImage;
        this.searchContainer = searchContainer;
        this.actionsRequired = actionsRequired;
        this.downloadNotFound = downloadNotFound;
        this.emptyStateLayout = emptyStateLayout;
        this.offlineDownloadList = offlineDownloadList;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.toolbar = toolbar;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OfflineDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OfflineDownloadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching gives the root parent-suited layout parameters while
        // leaving it detached.
        View root = inflater.inflate(R.layout.activity_offline_download, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on
            // it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OfflineDownloadBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (appBarLayout == null) {
                break missingId;
            }

            id = R.id.iv_empty;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = R.id.layout_search_container;
            // The included layout is first found as a plain View so it can be handed to its own
            // binding. This null check is what reports its absence under layout_search_container.
            View layoutSearchContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutSearchContainer == null) {
                break missingId;
            }
            // Whatever SearchContainerBinding.bind throws propagates from here, before
            // ll_actions_required is searched.
            SearchContainerBinding searchContainer = SearchContainerBinding.bind(layoutSearchContainer);

            id = R.id.ll_actions_required;
            View llActionsRequired = ViewBindings.findChildViewById(rootView, id);
            if (llActionsRequired == null) {
                break missingId;
            }
            // The same pattern applies to the actions-required sub-layout: the lookup is checked,
            // and then the nested binding wraps it.
            ActionsRequiredBinding actionsRequired = ActionsRequiredBinding.bind(llActionsRequired);

            id = R.id.ll_download_content_not_found;
            View llDownloadContentNotFound = ViewBindings.findChildViewById(rootView, id);
            if (llDownloadContentNotFound == null) {
                break missingId;
            }
            // The nested binding for the not-found sub-layout is built only after the two earlier
            // sub-layouts were bound.
            DownloadNotFoundBinding downloadNotFound = DownloadNotFoundBinding.bind(llDownloadContentNotFound);

            id = R.id.ll_empty_state;
            LinearLayout emptyStateLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateLayout == null) {
                break missingId;
            }

            id = R.id.offline_download_recyclerview;
            RecyclerView offlineDownloadList = ViewBindings.findChildViewById(rootView, id);
            if (offlineDownloadList == null) {
                break missingId;
            }

            id = R.id.rv_content;
            RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.swipe_refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            // Example: if toolbar is absent, id holds R.id.toolbar at the break, the lookups from
            // tv_empty_description onward are skipped, and the message ends in the toolbar's
            // resource name.
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_empty_description;
            TextView tvEmptyDescription = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyDescription == null) {
                break missingId;
            }

            id = R.id.tv_empty_title;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }

            id = R.id.tv_msg;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            // The root must be a LinearLayout; any other type throws ClassCastException here.
            return new OfflineDownloadBinding((LinearLayout) rootView, appBarLayout, emptyImage,
                    searchContainer, actionsRequired, downloadNotFound, emptyStateLayout,
                    offlineDownloadList, contentLayout, refreshLayout, toolbar, tvEmptyDescription,
                    tvEmptyTitle, messageText);
        }
        // Converts the failing id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
