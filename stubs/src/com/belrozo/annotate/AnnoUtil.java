/*
 * Stand-in for the meeting host's annotation helpers (com.belrozo.annotate.AnnoUtil): the open board's view
 * model and controller, the device kind (pages as a popup on tablets, a dialog on phones) and what the
 * current user's role on the open board allows.
 * Tips: the open board's annotation session, its colour, and spoken announcements.
 */
package com.belrozo.annotate;

import android.content.Context;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public final class AnnoUtil {
    private AnnoUtil() {}

    public static ZmAnnoViewModel getViewModel() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        return instance == null ? null : instance.getViewModel();
    }

    public static AnnoUIControllerMgr getAnnoUIControllerMgr() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        return instance == null ? null : instance.getAnnoUIControllerMgr();
    }

    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** The current user's role on the open board (0 owner ... 4 viewer); a viewer's when none is open. */
    public static int getCDCUserRole() {
        AnnoUIControllerMgr controller = getAnnoUIControllerMgr();
        return controller == null ? 4 : controller.getUserRole();
    }

    public static boolean canModifyContent() {
        AnnoUIControllerMgr controller = getAnnoUIControllerMgr();
        return controller != null && controller.canEdit();
    }

    public static boolean canAddPage() { return canModifyContent(); }

    public static boolean canExport() { return canModifyContent(); }

    // Tips
    public static com.belrozo.videobox.conference.jni.annotation.AnnotationSession getAnnoSession() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        return instance == null ? null : instance.getAnnoSession();
    }

    public static void setColor(int color) {
        AnnoUIControllerMgr controller = getAnnoUIControllerMgr();
        if (controller != null) controller.setColor(color);
    }

    public static void announceForAccessibilityCompat(android.view.View view, String text) {
        if (view != null) view.announceForAccessibility(text);
    }

    // Per-user roles: only the owner makes another user owner; owners and co-owners remove collaborators.
    public static boolean canMakeAnotherUserOwner() { return getCDCUserRole() == 0; }

    public static boolean canDeleteCollaborators() { return getCDCUserRole() <= 1; }

    // Share dialog, link settings: the current user's sharing rights; none when no board is open.
    public static com.belrozo.annotate.protos.AnnotationProtos.UserInfoAndPrivilege getCDCUser() {
        AnnoUIControllerMgr controller = getAnnoUIControllerMgr();
        return controller == null ? null : controller.getUserPrivilege();
    }

    public static boolean canViewCollaborators() { return getCDCUser() != null && getCDCUser().getCanViewCollaborators(); }

    public static boolean canChangeTempRole() { return getCDCUser() != null && getCDCUser().getCanChangeTempRole(); }

    public static boolean canChangeCollaboratorsRole() { return canModifyContent(); }

    /** Owners and co-owners change who the link reaches and what it lets them do. */
    public static boolean canEditShareLinkSetting() { return getAnnoUIControllerMgr() != null && getCDCUserRole() <= 1; }
}
