/*
 * Shows a whiteboard sharing-settings dialog in which only the close button acts. show() adds it
 * with empty arguments when FragmentShowUtil.shouldShow allows. initView then wires click handling
 * and caches three option views, and onViewCreated runs requestList and initData in that order.
 */
package com.belrozo.annotate.share;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import us.zoom.proguard.FragmentShowUtil;
import us.zoom.videomeetings.R;

import androidx.lifecycle.viewmodel.CreationExtras;

public class ZmWhiteboardSettingsDialog extends ZmBaseWhiteboardShareDialog implements
        View.OnClickListener  {
    public static final String TAG_NAME = ZmWhiteboardSettingsDialog.class.getName();

    private View mChkUser;
    private View mChkInternalUser;
    private View mChkExternalUser;

    /**
     * Returns nothing, unlike the permission dialog; the same empty Bundle is checked by
     * shouldShow and then set as the arguments.
     */
    public static void show(FragmentManager fragmentManager) {
        Bundle args = new Bundle();
        if(FragmentShowUtil.shouldShow(fragmentManager, TAG_NAME, args)) {
            ZmWhiteboardSettingsDialog dialog = new ZmWhiteboardSettingsDialog();
            dialog.setArguments(args);
            dialog.showNow(fragmentManager, TAG_NAME);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.zm_whiteboard_share_settings_dialog;
    }

    /**
     * Returns before wiring anything when the view has no context. The users, internal-user and
     * external-user rows and the close button all send their clicks to onClick.
     */
    @Override
    public void initView(@NonNull View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // 添加按钮监听
        int[] ids = new int[] {
                R.id.ll_users,
                R.id.ll_internal_user,
                R.id.ll_external_user,
                R.id.btnClose,
        };
        for (int id : ids) {
            View v = view.findViewById(id);
            if (v != null) {
                v.setOnClickListener(this);
            }

        }

        // 初始化成员变量
        mChkUser = view.findViewById(R.id.chkInviteEditor);
        mChkInternalUser = view.findViewById(R.id.chkInviteCommentor);
        mChkExternalUser = view.findViewById(R.id.chkInviteViewer);
    }

    /**
     * Only btnClose is matched; clicks on the three rows end here with no effect.
     */
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }
        int id = view.getId();
        if (id ==  R.id.btnClose) {
            dismiss();
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requestList();
        initData();
    }

    private void requestList() {
    }

    private void initData() {
    }

    /**
     * Returns empty creation extras, as the permission dialog does.
     */
    @NonNull
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return CreationExtras.Empty.INSTANCE;
    }
}
