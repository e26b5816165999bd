/*
 * Stand-in for the meeting host's cloud document actions (com.belrozo.annotate.data.ZmAnnoUtils): moving a
 * board to the trash records it among the trashed documents and closes the open board.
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
}
