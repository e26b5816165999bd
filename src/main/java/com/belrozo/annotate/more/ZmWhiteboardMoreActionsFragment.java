/*
 * Presents the whiteboard's more-actions dialog, with back, view, export, feedback and
 * move-to-trash entries. show and dismissDialog find the single instance by its class-name tag.
 * initView hides entries by capability: export and settings need export permission, trash needs a
 * role value of at most 1, and feedback follows an SDK flag. Each action hands off to another
 * component and closes the dialog once the hand-off succeeds. The exception is view, which stacks
 * the cursor sub-dialog on top and leaves this one open.
 */
package com.belrozo.annotate.more;

import android.app.Activity;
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
import androidx.lifecycle.LiveData;

import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUtils;
import com.belrozo.annotate.sdk.SDKAnnoUIHelper;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.FragmentShowUtil;
import us.zoom.proguard.ZmServiceLocator;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmWhiteboardMoreActionsFragment extends FragmentShowUtil implements View.OnClickListener {
    /**
     * Tag used both for showing the dialog and for finding it in dismissDialog.
     */
    private static final String TAG_NAME = ZmWhiteboardMoreActionsFragment.class.getName();

    /**
     * Dismisses only when the tagged fragment is of this type; nothing happens if none is showing.
     */
    public static void dismissDialog(@NonNull FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG_NAME);
        if (fragment instanceof ZmWhiteboardMoreActionsFragment) {
            ((ZmWhiteboardMoreActionsFragment) fragment).dismiss();
        }
    }

    /**
     * Attaches click listeners to each id that is present. It then sets entry visibility from the
     * current permissions each time the view is created.
     */
    private void initView(View root) {
        View view;
        int[] clickViewIds = new int[]{
                R.id.btnBack,
                R.id.llView,
                R.id.llExport,
                R.id.llFeedback,
                R.id.llTrash
        };
        for (int id : clickViewIds) {
            view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        boolean canExport = AnnoUtil.canExport();
        view = root.findViewById(R.id.ll_settings);
        if (view != null) {
            view.setVisibility(canExport ? View.VISIBLE : View.GONE);
        }
        view = root.findViewById(R.id.llExport);
        if (view != null) {
            view.setVisibility(canExport ? View.VISIBLE : View.GONE);
        }
        view = root.findViewById(R.id.llTrash);
        // Role values of 1 and below show the trash entry; larger values hide it.
        boolean showTrashBtn = AnnoUtil.getCDCUserRole() <= 1;
        if (view != null) {
            view.setVisibility(showTrashBtn ? View.VISIBLE : View.GONE);
        }
        boolean hideFeedback = SDKAnnoUIHelper.getInstance().isHideFeedbackButtonOnNewWhiteBoard();
        root.findViewById(R.id.llFeedback).setVisibility(hideFeedback ? View.GONE : View.VISIBLE);
    }

    /**
     * Triggers the save/export flow, then closes the menu.
     */
    private void onClickExport() {
        ZmAnnoUtils.notifyToSave();
        dismiss();
    }

    /**
     * Without the meeting service it only logs and keeps the menu open. The page opens only when
     * the host activity is a ZMActivity, and only in that case does the menu close.
     */
    private void onClickFeedback() {
        IZmMeetingService service = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (service == null) {
            AnnoLogUtil.log("onFeedback");
            return;
        }
        final Activity activity = getActivity();
        if (activity instanceof ZMActivity) {
            service.showWebPage(activity,
                    ZmAnnoUtils.getNewWhiteboardFeedbackUrl(),
                    activity.getString(R.string.zm_whiteborad_feedback_289013));
            dismiss();
        }
    }

    /**
     * Each missing prerequisite (view model, title live data, fragment manager) returns early and
     * leaves the menu open. The confirm dialog receives the document title currently held by the
     * live data, which is null if nothing has been posted yet.
     */
    private void onClickTrash() {
        final ZmAnnoViewModel viewModel = AnnoUtil.getViewModel();
        if (viewModel == null) {
            return;
        }

        LiveData<String> liveData = viewModel.getAnnoNewOnDocTitleUpdated();
        if (liveData == null) {
            return;
        }

        // Uses the same fragment-manager type as onClickView, so both follow-up dialogs are shown
        // through one manager.
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }

        ZmWhiteboardMoveToTrashConfirmDialog
                .newInstance(liveData.getValue())
                .show(fm, ZmWhiteboardMoveToTrashConfirmDialog.class.getName());
        dismiss();
    }

    /**
     * Opens the view sub-dialog without dismissing this menu.
     */
    private void onClickView() {
        FragmentManager fm = getFragmentManagerByType(1);
        if (fm == null) {
            return;
        }
        ZmWhiteboardMoreActionsViewFragment.show(fm);
    }

    /**
     * shouldShow decides, using the tag and the argument bundle, whether a new instance is
     * created. showNow commits at once, so dismissDialog can find the fragment straight after.
     */
    public static void show(FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        if (shouldShow(fragmentManager, TAG_NAME, args)) {
            ZmWhiteboardMoreActionsFragment fragment = new ZmWhiteboardMoreActionsFragment();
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
        } else if (id == R.id.llView) {
            onClickView();
        } else if (id == R.id.llExport) {
            onClickExport();
        } else if (id == R.id.llFeedback) {
            onClickFeedback();
        } else if (id == R.id.llTrash) {
            onClickTrash();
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
        return inflater.inflate(R.layout.zm_whiteboard_more_actions_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closes straight away when no annotation instance exists, before any view wiring.
        if (ZmAnnotationMgr.getInstance() == null) {
            dismiss();
            return;
        }
        initView(view);
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Supplies no creation extras to view model factories, instead of the default set.
        return CreationExtras.Empty.INSTANCE;
    }
}
