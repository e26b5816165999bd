/*
 * Stand-in for the meeting host's cloud document manager (com.belrozo.videobox.confapp.ZmCloudDocMgr): the
 * board's popup manager and its page thumbnails (a plain white picture per page until the core draws one), and
 * the meeting's one CmmCloudDocumentMgr (canvas).
 */
package com.belrozo.videobox.confapp;

import android.graphics.Bitmap;
import android.graphics.Color;
import com.belrozo.annotate.popup.CloudDocPopManager;
import java.util.HashMap;
import java.util.Map;

public class ZmCloudDocMgr {
    private static final ZmCloudDocMgr INSTANCE = new ZmCloudDocMgr();
    private final CloudDocPopManager popManager = new CloudDocPopManager();
    private final CloudWhiteboardPageMgr pageMgr = new CloudWhiteboardPageMgr();

    public static ZmCloudDocMgr getInstance() { return INSTANCE; }

    public CloudDocPopManager getPopManager() { return popManager; }

    public CloudWhiteboardPageMgr getCloudWhiteboardPageMgr() { return pageMgr; }

    public static class CloudWhiteboardPageMgr {
        private final AnnoPageBitmapInfos bitmaps = new AnnoPageBitmapInfos();
        public AnnoPageBitmapInfos getAnnoPageBitmapInfos() { return bitmaps; }
    }

    public static class AnnoPageBitmapInfos {
        private final Map<Long, Bitmap> pages = new HashMap<>();

        public Bitmap getShowPageBitmap(long pageId) {
            if (pageId < 0) return null;
            Bitmap bitmap = pages.get(pageId);
            if (bitmap == null) {
                bitmap = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                pages.put(pageId, bitmap);
            }
            return bitmap;
        }
    }

    // Canvas: the cloud document calls.
    private final CmmCloudDocumentMgr cloudDocumentMgr = new CmmCloudDocumentMgr();
    public CmmCloudDocumentMgr getCloudDocumentMgr() { return cloudDocumentMgr; }
}
