/*
 * Stand-in for the meeting host's annotation surface base (com.belrozo.annotate.newannoview.ZmCmmAnnoCloudView):
 * the view a shared whiteboard is drawn in. It shows the subclass's layout (getView); share(docId) shares a
 * whiteboard through the cloud document calls (CmmCloudDocumentMgr; an empty id makes a new one): a meeting that
 * bans whiteboards shows ZmOpenWhiteboardBanDialog, a failed open ZmOpenWhiteboardFailDialog (status 2 for a new
 * board, 4 for a document: its Retry opens it again); once shared it creates the whiteboard view, subscribes
 * to the board's content, shows the board's name and asks the subclass to check the video (checkVideoState).
 * Its Stop button ends the share, releases the view and asks the subclass to restore the video (restoreVideoState).
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr;
import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.confapp.ZmCloudDocMgr;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ZmVideoShareMgr;
import us.zoom.videomeetings.R;

public abstract class ZmCmmAnnoCloudView extends FrameLayout {
    private String sharedDocId = "";

    public ZmCmmAnnoCloudView(Context context) { this(context, null); }

    public ZmCmmAnnoCloudView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ZmCmmAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = getView(context);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        View stop = content.findViewById(R.id.annoCloudStopShare);
        if (stop != null) stop.setOnClickListener(v -> stopShare());
        showState();
    }

    public abstract View getView(Context context);

    public abstract void checkVideoState();

    public abstract void restoreVideoState();

    public String getSharedDocId() { return sharedDocId; }

    public boolean share(String docId) {
        CmmCloudDocumentMgr mgr = ZmCloudDocMgr.getInstance().getCloudDocumentMgr();
        FragmentActivity activity = DensityUtil.getActivity(this);
        if (mgr.isDisableInMeetingWhiteboard()) {
            if (activity != null) ZmOpenWhiteboardBanDialog.showDialog(activity);
            return false;
        }
        int privilege = ZmVideoShareMgr.getInstance().getPrivilege();
        boolean blank = docId == null || docId.isEmpty();
        boolean ok = blank ? mgr.newCloudWhiteboard(getContext().getString(R.string.zm_anno_new_whiteboard), privilege, false, "")
                : mgr.startShareCloudWhiteboard(docId, privilege, false, "");
        if (!ok) {
            if (activity != null) ZmOpenWhiteboardFailDialog.showDialog(activity, blank ? "" : docId, blank ? 2 : 4);
            return false;
        }
        sharedDocId = mgr.getActiveDocID();
        mgr.createWhiteboardView(0, 0, getWidth(), getHeight());
        mgr.subCloudWhiteboardContent(sharedDocId);
        checkVideoState();
        showState();
        return true;
    }

    public void stopShare() {
        if (sharedDocId.isEmpty()) return;
        CmmCloudDocumentMgr mgr = ZmCloudDocMgr.getInstance().getCloudDocumentMgr();
        mgr.unSubCloudWhiteboardContent(sharedDocId);
        mgr.destroyWhiteboardView();
        mgr.stopShareCloudWhiteboard(sharedDocId);
        sharedDocId = "";
        restoreVideoState();
        showState();
    }

    private void showState() {
        TextView status = findViewById(R.id.annoCloudStatus);
        View stop = findViewById(R.id.annoCloudStopShare);
        if (status == null) return;
        if (sharedDocId.isEmpty()) {
            status.setText(R.string.zm_anno_not_shared);
            if (stop != null) stop.setVisibility(View.GONE);
            return;
        }
        ConfAppProtos.CloudDocumentItem item = ZmCloudDocMgr.getInstance().getCloudDocumentMgr().findCloudDocument(sharedDocId);
        status.setText(getContext().getString(R.string.zm_anno_sharing, item == null ? sharedDocId : item.getDocName()));
        if (stop != null) stop.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!sharedDocId.isEmpty()) ZmCloudDocMgr.getInstance().getCloudDocumentMgr().setDisplayWnd(0, 0, w, h);
    }
}
