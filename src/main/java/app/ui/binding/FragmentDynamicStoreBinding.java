/*
 * Gives typed access to fragment_dynamic_store: a tab strip, a pager and an error block under a
 * LinearLayout root. inflate creates the tree and calls the constructor. The constructor finds the
 * top-level views, then finds the error container and passes it to ErrorLayout, which looks up its
 * own parts inside that container.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import co.valmera.app.R;

/** The dynamic store (fragment_dynamic_store, DynamicStoreFragment): tab strip, pager and the error state. */
public final class FragmentDynamicStoreBinding implements ViewBinding {
    /** The error, offline or maintenance state: picture, title, description, retry and downloads. */
    public static final class ErrorLayout {
        @NonNull public final LinearLayout errorContainer;
        @NonNull public final ImageView ivError;
        @NonNull public final TextView tvErrorTitle;
        @NonNull public final TextView tvErrorDescription;
        @NonNull public final Button btnRetry;
        @NonNull public final Button btnDownloads;

        /**
         * Lookups start from the error container, so these ids are matched only within that block.
         */
        ErrorLayout(LinearLayout root) {
            errorContainer = root;
            ivError = root.findViewById(R.id.ivError);
            tvErrorTitle = root.findViewById(R.id.tvErrorTitle);
            tvErrorDescription = root.findViewById(R.id.tvErrorDescription);
            btnRetry = root.findViewById(R.id.btnRetry);
            btnDownloads = root.findViewById(R.id.btnDownloads);
        }

        @NonNull
        public LinearLayout getRoot() {
            return errorContainer;
        }
    }

    @NonNull public final LinearLayout rootView;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final ViewPager viewPager;
    @NonNull public final ErrorLayout errorLayout;

    /**
     * The order matters only for errorLayout: its container is found first, then handed over for
     * the inner lookups.
     */
    private FragmentDynamicStoreBinding(@NonNull LinearLayout root) {
        rootView = root;
        tabLayout = root.findViewById(R.id.tabLayout);
        viewPager = root.findViewById(R.id.viewPager);
        // The container is typed as LinearLayout through the generic findViewById, so a view of
        // another type under errorContainer fails with a ClassCastException.
        errorLayout = new ErrorLayout(root.findViewById(R.id.errorContainer));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDynamicStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_dynamic_store, parent, false);
        if (attachToParent) parent.addView(root);
        // The root must be a LinearLayout or this cast throws.
        return new FragmentDynamicStoreBinding((LinearLayout) root);
    }
}
