package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import co.valmera.app.R;

/** The store's tabs page (fragment_video_store, VideoStoreFragment): search, tab strip, pager, no-data and error states, help-video entries. */
public final class VideoStoreBinding implements ViewBinding {
    /** The error state: its box and message. */
    public static final class Error {
        @NonNull public final View llError;
        @NonNull public final TextView tvMessage;

        Error(View root) {
            llError = root.findViewById(R.id.ll_error);
            tvMessage = root.findViewById(R.id.tv_message);
        }
    }

    /** A help-video entry: its box and button text. */
    public static final class Entry {
        @NonNull public final View root;
        @NonNull public final TextView tvButtonName;

        Entry(View root, int textId) {
            this.root = root;
            tvButtonName = root.findViewById(textId);
        }

        @NonNull
        public View getRoot() {
            return root;
        }
    }

    @NonNull public final LinearLayout rootView;
    @NonNull public final View loTabs;
    @NonNull public final SearchView searchView;
    @NonNull public final ImageView ivFakeKeyboard;
    @NonNull public final TabLayout tabLayoutTeacher;
    @NonNull public final ViewPager viewpager2;
    @NonNull public final View llNoData;
    @NonNull public final Error loError;
    @NonNull public final Entry loCentralEntry;
    @NonNull public final Entry loBottomEntry;

    private VideoStoreBinding(@NonNull LinearLayout root) {
        rootView = root;
        loTabs = root.findViewById(R.id.lo_tabs);
        searchView = root.findViewById(R.id.search_view);
        ivFakeKeyboard = root.findViewById(R.id.iv_fake_keyboard);
        tabLayoutTeacher = root.findViewById(R.id.tab_layout_teacher);
        viewpager2 = root.findViewById(R.id.viewpager2);
        llNoData = root.findViewById(R.id.ll_no_data);
        loError = new Error(root.findViewById(R.id.lo_error));
        loCentralEntry = new Entry(root.findViewById(R.id.lo_central_entry), R.id.tv_central_button_name);
        loBottomEntry = new Entry(root.findViewById(R.id.lo_bottom_entry), R.id.tv_button_name);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VideoStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_video_store, parent, false);
        if (attachToParent) parent.addView(root);
        return new VideoStoreBinding((LinearLayout) root);
    }
}
