/*
 * Gives typed access to fragment_notification_panel, whose LinearLayout root holds several parts:
 * a refresh layout with the list, an empty state, a header with the new-count and mark-all texts,
 * and a help-video button. inflate creates the tree and passes the root to the private
 * constructor. The constructor fills every field with findViewById on that root, and groups the
 * help-video container with its text in HelpVideo.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/**
 * Holds the views of fragment_notification_panel: the list in its pull-to-refresh layout, the
 * received tab's header (new count, mark all as read), the empty state and the help-video button.
 */
public final class FragmentNotificationPanelBinding implements ViewBinding {

    /** The help-video button of the screen: its root and its text. */
    public static final class HelpVideo {
        /**
         * The help-video container, returned by getRoot for showing or hiding the whole button.
         */
        @NonNull public final LinearLayout root;
        @NonNull public final TextView tvHelpVideoText;

        /**
         * Takes both views ready-made; the outer constructor finds them.
         */
        HelpVideo(@NonNull LinearLayout root, @NonNull TextView tvHelpVideoText) {
            this.root = root;
            this.tvHelpVideoText = tvHelpVideoText;
        }

        @NonNull
        public LinearLayout getRoot() {
            return root;
        }
    }

    /**
     * Private; exposed only through getRoot.
     */
    @NonNull private final LinearLayout rootView;
    @NonNull public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull public final RecyclerView rvNotifications;
    @NonNull public final LinearLayout layoutEmpty;
    @NonNull public final ImageView ivEmpty;
    @NonNull public final TextView tvEmptyTitle;
    @NonNull public final TextView tvEmptyText;
    @NonNull public final LinearLayout layoutNotificationHeader;
    @NonNull public final TextView tvNewNotifications;
    @NonNull public final TextView tvMarkAllRead;
    @NonNull public final HelpVideo layoutHelpVideo;

    /**
     * The only path to a binding; there is no bind method.
     */
    private FragmentNotificationPanelBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // The refresh layout is a child of the root, so it differs from getRoot.
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        rvNotifications = rootView.findViewById(R.id.rv_notifications);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        ivEmpty = rootView.findViewById(R.id.iv_empty);
        tvEmptyTitle = rootView.findViewById(R.id.tv_empty_title);
        tvEmptyText = rootView.findViewById(R.id.tv_empty_text);
        layoutNotificationHeader = rootView.findViewById(R.id.layout_notification_header);
        tvNewNotifications = rootView.findViewById(R.id.tv_new_notifications);
        tvMarkAllRead = rootView.findViewById(R.id.tv_mark_all_read);
        // The text is found from the layout root, not from the help-video container. Its id must
        // therefore be unique across the whole layout.
        layoutHelpVideo = new HelpVideo(rootView.findViewById(R.id.layout_help_video),
                rootView.findViewById(R.id.tv_help_video_text));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNotificationPanelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. A null parent with attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.fragment_notification_panel, parent, false);
        if (attachToParent) parent.addView(root);
        // The root must be a LinearLayout or this cast throws.
        return new FragmentNotificationPanelBinding((LinearLayout) root);
    }
}
