/*
 * Stand-in for the meeting host's annotation view-model lookup (renamed us.zoom.proguard.AnnoViewModelProvider):
 * the screen's one ZmAnnoViewModel, and the cloud document core's open state as the host keeps it: the
 * document open (or "" for a blank whiteboard), the one waiting to open, the last open error, and whether
 * a board can be opened. failNextOpen(code) makes the next open fail with that error.
 */
package us.zoom.proguard;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import com.belrozo.annotate.data.CloudDocViewModel;

public final class AnnoViewModelProvider {
    private AnnoViewModelProvider() {}

    /** The screen's view model: the cloud document view model, an annotation view model with the board's users. */
    public static CloudDocViewModel getViewModel(androidx.lifecycle.ViewModelStoreOwner activity) {
        return new ViewModelProvider(activity).get(CloudDocViewModel.class);
    }

    public static CloudDocViewModel get(FragmentActivity activity) { return getViewModel(activity); }

    public static CloudDocViewModel getCloudDocViewModel(FragmentActivity activity) { return getViewModel(activity); }

    private static boolean whiteboardReady = true;
    private static boolean opened;
    private static String currentDocId = "";
    private static String pendingDocId = "";
    private static int lastError;
    private static int nextError;

    public static void setWhiteboardReady(boolean ready) { whiteboardReady = ready; }
    public static void failNextOpen(int error) { nextError = error; }

    public static boolean isWhiteboardReady() { return whiteboardReady; }
    public static int getLastError() { return lastError; }
    public static String getCurrentDocId() { return currentDocId; }
    public static String getPendingDocId() { return pendingDocId; }
    public static boolean isOpened() { return opened; }

    /** Opens the document (an empty id: a blank whiteboard); false when the open fails (getLastError). */
    public static boolean openDocument(String docId, int privilege, boolean enabled, int shareSource) {
        pendingDocId = docId == null ? "" : docId;
        if (nextError != 0 || !enabled) {
            lastError = nextError != 0 ? nextError : 1;
            nextError = 0;
            opened = false;
            return false;
        }
        currentDocId = pendingDocId;
        pendingDocId = "";
        lastError = 0;
        opened = true;
        return true;
    }

    public static boolean openWhiteboard(String docId, int privilege, boolean enabled, int shareSource) {
        return openDocument(docId, privilege, enabled, shareSource);
    }

    public static void clearDocState() { currentDocId = ""; opened = false; }
    public static void resetDocState() { pendingDocId = ""; }
    public static void updateState(boolean open) { opened = open; }
}
