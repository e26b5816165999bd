/*
 * Stand-in for the meeting host's share sheet (com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet): what
 * to share (screen, a website, the camera); a tap starts that share through the meeting screen's parts
 * (ZMConfComponentMgr) and closes the sheet.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.share.model.ShareContentViewType;
import us.zoom.videomeetings.R;

public class ShareActionSheet extends DialogFragment {
    private static final String TAG_NAME = ShareActionSheet.class.getName();

    public static void show(FragmentManager fm) {
        if (fm.findFragmentByTag(TAG_NAME) == null) new ShareActionSheet().showNow(fm, TAG_NAME);
    }

    public static boolean dismiss(FragmentManager fm) {
        Fragment f = fm == null ? null : fm.findFragmentByTag(TAG_NAME);
        if (f instanceof DialogFragment) {
            ((DialogFragment) f).dismissAllowingStateLoss();
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(inflater.getContext());
        list.setId(R.id.zm_share_action_sheet);
        list.setOrientation(LinearLayout.VERTICAL);
        addRow(list, R.string.zm_conf_share_screen, ShareContentViewType.Screen);
        addRow(list, R.string.zm_conf_share_website, ShareContentViewType.WebView);
        addRow(list, R.string.zm_conf_share_camera, ShareContentViewType.Camera);
        return list;
    }

    private void addRow(LinearLayout list, int label, ShareContentViewType type) {
        TextView row = new TextView(list.getContext());
        row.setText(label);
        row.setMinHeight((int) (48 * getResources().getDisplayMetrics().density));
        row.setOnClickListener(v -> {
            ZMConfComponentMgr.getInstance().startShare(type, getString(label));
            dismissAllowingStateLoss();
        });
        list.addView(row);
    }
}
