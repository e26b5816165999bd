/*
 * Wraps one inflated item_attachment row and keeps direct references to its root and child views,
 * so callers need not search the tree again. inflate is the only way to build one: it inflates the
 * layout, adds it to the parent when asked, then passes the root to the private constructor, which
 * looks each child up once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.valmera.app.R;

/** One attachment row (item_attachment): type icon, name, upload mark, download, progress and delete. */
public final class ItemAttachmentBinding implements ViewBinding {
    @NonNull public final LinearLayout rootView;
    @NonNull public final LinearLayout attachmentLayout;
    @NonNull public final LinearLayout fileNameLayout;
    @NonNull public final ImageView ivFileType;
    @NonNull public final TextView tvFileName;
    @NonNull public final ImageView ivUploadStatus;
    @NonNull public final ImageView ivDownload;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final ImageView ivDelete;

    /**
     * Each child is found with findViewById, which returns null for an id that is not in the
     * layout, and the result is stored as returned. The root must be a LinearLayout or the cast
     * throws ClassCastException.
     */
    private ItemAttachmentBinding(@NonNull View root) {
        rootView = (LinearLayout) root;
        // attachmentLayout is the root itself, so both fields name the same LinearLayout.
        attachmentLayout = (LinearLayout) root;
        fileNameLayout = root.findViewById(R.id.file_name_layout);
        ivFileType = root.findViewById(R.id.iv_file_type);
        tvFileName = root.findViewById(R.id.tv_file_name);
        ivUploadStatus = root.findViewById(R.id.iv_upload_status);
        ivDownload = root.findViewById(R.id.iv_download);
        progressBar = root.findViewById(R.id.progress_bar);
        ivDelete = root.findViewById(R.id.iv_delete);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build the root's layout params
        // from the parent without attaching it. The addView below attaches only when asked, and
        // parent must then be non-null.
        View root = inflater.inflate(R.layout.item_attachment, parent, false);
        if (attachToParent) parent.addView(root);
        return new ItemAttachmentBinding(root);
    }
}
