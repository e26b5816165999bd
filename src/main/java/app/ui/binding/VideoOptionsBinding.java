/*
 * Inflates bottom_sheet_video_options and wraps four option rows, each found by ID once in the
 * private constructor, in an Option that holds that row's root view. The sheet's root is kept as a
 * plain View.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** A marketing video's options sheet (bottom_sheet_video_options): four option rows (icon and text). */
public final class VideoOptionsBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final Option whatsappShare;
    @NonNull public final Option shareVideo;
    @NonNull public final Option downloadVideo;
    @NonNull public final Option deleteVideo;

    /** One option row (item_video_option). */
    public static final class Option {
        @NonNull public final View root;

        /**
         * Package-private, so only this package builds Option holders. It keeps the row view and
         * nothing inside it.
         */
        Option(@NonNull View root) {
            this.root = root;
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    private VideoOptionsBinding(@NonNull View root) {
        this.root = root;
        // Each row is found with findViewById from the sheet root, and the result is wrapped as it
        // is.
        whatsappShare = new Option(root.findViewById(R.id.whatsapp_share));
        shareVideo = new Option(root.findViewById(R.id.share_video));
        downloadVideo = new Option(root.findViewById(R.id.download_video));
        deleteVideo = new Option(root.findViewById(R.id.delete_video));
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static VideoOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params without attaching. addView needs a non-null parent.
        View root = inflater.inflate(R.layout.bottom_sheet_video_options, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoOptionsBinding(root);
    }
}
