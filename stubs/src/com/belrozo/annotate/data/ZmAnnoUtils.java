/*
 * Stand-in for the meeting host's cloud document actions (com.belrozo.annotate.data.ZmAnnoUtils): moving a
 * board to the trash records it among the trashed documents and closes the open board. More
 * menu: an export asks the core to save the board (counted), the cursor indicator is set on the open board,
 * and the feedback page's address is a setting (setNewWhiteboardFeedbackUrl).
 */
package com.belrozo.annotate.data;

import com.belrozo.annotate.ZmAnnotationMgr;
import java.util.ArrayList;
import java.util.List;

public final class ZmAnnoUtils {
    private static final List<String> trashed = new ArrayList<>();

    private ZmAnnoUtils() {}

    public static void moveToTrash(String docName) {
        trashed.add(docName);
        ZmAnnotationMgr.closeWhiteboard();
    }

    public static List<String> getTrashedDocs() { return trashed; }

    // More menu.
    private static int saveRequests;
    private static String feedbackUrl = "about:blank";

    public static void notifyToSave() { saveRequests++; }

    public static int getSaveRequests() { return saveRequests; }

    public static String getNewWhiteboardFeedbackUrl() { return feedbackUrl; }

    public static void setNewWhiteboardFeedbackUrl(String url) { feedbackUrl = url; }

    public static void setIndicatorVisibility(boolean visible) {
        com.belrozo.annotate.AnnoUIControllerMgr controller = com.belrozo.annotate.AnnoUtil.getAnnoUIControllerMgr();
        if (controller != null) controller.setIndicatorVisible(visible);
    }
}
