/*
 * Stand-in for the meeting host's annotation helpers (com.belrozo.annotate.AnnoUtil): the open board's view
 * model and controller, the device kind (pages as a popup on tablets, a dialog on phones) and what the
 * current user's role on the open board allows.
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
}
