/*
 * Stand-in for the meeting host's annotation manager (com.belrozo.annotate.ZmAnnotationMgr): the board
 * open in the meeting, if any. The meeting screen's stand-in (ConfActivity) opens one with openWhiteboard,
 * which also gives the board's views as the host lays them out, and tells the core the board's title and the account's
 * name; closing the board takes its views off the screen. The open board (ZmAnnotationInstance) is one.
 * The board's top bar opens the follow list and the more menu (a popup on tablets, a dialog
 * on phones), as the host does; Share opens the share dialog (ZmWhiteboardShareDialog). Canvas: the open board is shared on its annotation surface
 * (R.id.annoCloudView in the panel R.id.panelCloudDocument).
 */
package com.belrozo.annotate;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.belrozo.annotate.data.ZmAnnoUtils;
import com.belrozo.annotate.more.ZmWhiteboardMoreActionsFragment;
import com.belrozo.annotate.more.ZmWhiteboardMorePopup;
import com.belrozo.annotate.more.ZmWhiteboardMoreViewPopup;
import com.belrozo.annotate.more.ZmWhiteboardMoveToTrashConfirmDialog;
import com.belrozo.annotate.popup.PopupShowUtils;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSFragment;
import com.belrozo.annotate.share.dcs.ZmWhiteboardShareDCSPopup;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.AnnoViewModelProvider;
import us.zoom.proguard.ZmServiceLocator;
import us.zoom.uicommon.activity.ZMActivity;
import us.zoom.videomeetings.R;

public class ZmAnnotationMgr {
    private static ZmAnnotationInstance instance;
    private static View board;

    protected ZmAnnotationMgr() {}

    public static ZmAnnotationInstance getInstance() { return instance; }

    /** Opens a board on the screen's view model and returns the whiteboard's views, to be added to parent. */
    public static View openWhiteboard(ZMActivity activity, ViewGroup parent) {
        closeWhiteboard();
        instance = new ZmAnnotationInstance(AnnoViewModelProvider.getViewModel(activity));
        us.zoom.proguard.UIEventManager.getInstance().getEventBus().register(instance);
        instance.getAnnoUIControllerMgr().onOpened();
        board = LayoutInflater.from(activity).inflate(R.layout.zm_conf_whiteboard, parent, false);
        bindTopbar(activity, board);
        // Canvas: the board is shared on the annotation surface, a new whiteboard.
        com.belrozo.annotate.newannoview.ZmCmmAnnoCloudView surface = board.findViewById(R.id.annoCloudView);
        surface.share("");
        // The core names the open board after its document, and its account is the app's (the meeting account's owner).
        com.belrozo.videobox.confapp.ConfAppProtos.CloudDocumentItem doc =
                com.belrozo.videobox.confapp.ZmCloudDocMgr.getInstance().getCloudDocumentMgr().findCloudDocument(surface.getSharedDocId());
        instance.getAnnoUIControllerMgr().setDocTitle(doc == null ? "" : doc.getDocName());
        instance.getAnnoUIControllerMgr().setAccountName(activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        return board;
    }

    private static void bindTopbar(final ZMActivity activity, View board) {
        board.findViewById(R.id.whiteboardFollowBtn).setOnClickListener(v -> {
            if (AnnoUtil.isTablet(activity)) PopupShowUtils.showBottomPopup(new ZmWhiteboardShareDCSPopup(activity), activity, v, 0, 0, 0);
            else ZmWhiteboardShareDCSFragment.show(activity.getSupportFragmentManager());
        });
        board.findViewById(R.id.whiteboardShareBtn).setOnClickListener(v ->
                com.belrozo.annotate.share.ZmWhiteboardShareDialog.show(activity.getSupportFragmentManager()));
        board.findViewById(R.id.whiteboardMoreBtn).setOnClickListener(v -> {
            if (!AnnoUtil.isTablet(activity)) {
                ZmWhiteboardMoreActionsFragment.show(activity.getSupportFragmentManager());
                return;
            }
            ZmWhiteboardMorePopup popup = new ZmWhiteboardMorePopup(activity);
            popup.setListener(new ZmWhiteboardMorePopup.OnMoreListener() {
                @Override public void onExport() { ZmAnnoUtils.notifyToSave(); }
                @Override public void onFeedback() {
                    IZmMeetingService service = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
                    if (service != null) service.showWebPage(activity, ZmAnnoUtils.getNewWhiteboardFeedbackUrl(),
                            activity.getString(R.string.zm_whiteborad_feedback_289013));
                }
                @Override public void onView() { PopupShowUtils.showBottomPopup(new ZmWhiteboardMoreViewPopup(activity), activity, v, 0, 0, 0); }
                @Override public void onMoveToTrash() {
                    ZmWhiteboardMoveToTrashConfirmDialog.newInstance(AnnoUtil.getViewModel().getAnnoNewOnDocTitleUpdated().getValue())
                            .show(activity.getSupportFragmentManager(), ZmWhiteboardMoveToTrashConfirmDialog.class.getName());
                }
            });
            PopupShowUtils.showBottomPopup(popup, activity, v, 0, 0, 0);
        });
    }

    /** Closes the open board: its share ends and its views leave the meeting screen. */
    public static void closeWhiteboard() {
        if (instance != null) us.zoom.proguard.UIEventManager.getInstance().getEventBus().unregister(instance);
        instance = null;
        if (board == null) return;
        ((com.belrozo.annotate.newannoview.ZmCmmAnnoCloudView) board.findViewById(R.id.annoCloudView)).stopShare();
        if (board.getParent() instanceof ViewGroup) ((ViewGroup) board.getParent()).removeView(board);
        board = null;
    }
}
