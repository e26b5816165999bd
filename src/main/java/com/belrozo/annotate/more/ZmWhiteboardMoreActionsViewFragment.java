/*
 * Shows a small dialog, opened from the more-actions menu, with a back button and one toggle for
 * the cursor indicator. When its view is created, it reads the indicator's current visibility from
 * the annotation UI controller and shows the check mark only when the indicator is on. Tapping the
 * toggle asks for the opposite state and closes the dialog; nothing is refreshed while it is open.
 */
package com.belrozo.annotate.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUtils;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

/** 新白板 工具栏View的独立fragment */
public class ZmWhiteboardMoreActionsViewFragment extends FragmentShowUtil implements View.OnClickListener {
    private static final String TAG_NAME = ZmWhiteboardMoreActionsViewFragment.class.getName();

    /**
     * Indicator state captured in initView; onClickCursor requests its opposite. It stays false if
     * no annotation instance was found.
     */
    private boolean mIsCheckedCursor = false;

    private static final String TAG = "WhiteboardMoreActionsViewFragment";

    public static void dismissDialog(@NonNull FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (fragment instanceof ZmWhiteboardMoreActionsViewFragment) {
            ((ZmWhiteboardMoreActionsViewFragment) fragment).dismiss();
        }
    }

    /**
     * Only reached when an annotation instance existed in onViewCreated. The check mark is removed
     * from the layout (GONE) when the indicator is off.
     */
    private void initView(View root) {
        View view;
        int[] clickViewIds = new int[]{
                R.id.btnBack,
                R.id.llCursor
        };
        for (int id : clickViewIds) {
            view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        if (instance != null) {
            mIsCheckedCursor = instance.getAnnoUIControllerMgr().isIndicatorVisible();
        }
        ZMLog.d(TAG, "initView: mIsCheckedCursor:" + mIsCheckedCursor);
        view = root.findViewById(R.id.ivCursor);
        if (view != null) {
            view.setVisibility(mIsCheckedCursor ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Example: if the indicator was on when the dialog opened, mIsCheckedCursor is true and a tap
     * requests it hidden. A change made elsewhere while the dialog is open is not seen, because
     * the flag is not read again.
     */
    private void onClickCursor() {
        ZmAnnoUtils.setIndicatorVisibility(!mIsCheckedCursor);
        dismiss();
    }

    /**
     * shouldShow gates on this class's own tag, separate from the parent menu's, and showNow
     * commits immediately.
     */
    public static void show(FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        if (shouldShow(fragmentManager, TAG_NAME, args)) {
            ZmWhiteboardMoreActionsViewFragment fragment = new ZmWhiteboardMoreActionsViewFragment();
            fragment.setArguments(args);
            fragment.showNow(fragmentManager, TAG_NAME);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnBack) {
            dismiss();
        } else if (id == R.id.llCursor) {
            onClickCursor();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ZMDialog_NoTitle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zm_whiteboard_more_actions_view_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closes at once when there is no annotation instance, so initView never reads a missing
        // controller.
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
            return;
        }
        initView(view);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
