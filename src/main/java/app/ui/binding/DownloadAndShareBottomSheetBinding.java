/*
 * Binds bottom_sheet_download_share. inflate builds it, attaches it when asked, and passes the
 * root, kept as a plain View, to the constructor. The constructor looks up the close button, the
 * download, share-image, WhatsApp and share-link options, and the share-image label.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** The poster's download and share sheet (bottom_sheet_download_share): close and the four options. */
public final class DownloadAndShareBottomSheetBinding implements ViewBinding {
    /**
     * Typed as View, so any root view type works and no cast is done.
     */
    @NonNull public final View root;
    @NonNull public final View closeButton;
    @NonNull public final View downloadButton;
    @NonNull public final View shareImageButton;
    /**
     * The only child with a narrower type: its assignment casts the found view to TextView and
     * throws ClassCastException if the view is another type.
     */
    @NonNull public final TextView shareImageLabel;
    @NonNull public final View whatsAppButton;
    @NonNull public final View shareLinkButton;

    private DownloadAndShareBottomSheetBinding(@NonNull View root) {
        this.root = root;
        closeButton = root.findViewById(R.id.close_button);
        downloadButton = root.findViewById(R.id.download_button);
        shareImageButton = root.findViewById(R.id.share_image_button);
        shareImageLabel = root.findViewById(R.id.share_image_label);
        whatsAppButton = root.findViewById(R.id.whats_app_button);
        shareLinkButton = root.findViewById(R.id.share_link_button);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static DownloadAndShareBottomSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_sheet_download_share, parent, false);
        // A true attachToParent needs a non-null parent.
        if (attachToParent) parent.addView(root);
        return new DownloadAndShareBottomSheetBinding(root);
    }
}
