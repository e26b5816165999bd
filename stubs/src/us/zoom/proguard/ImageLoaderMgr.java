/*
 * Stand-in for the meeting host's avatar loader (renamed us.zoom.proguard.ImageLoaderMgr): an avatar whose local file
 * exists is shown from that file, else the request's default art (or the error art when it has none).
 */
package us.zoom.proguard;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class ImageLoaderMgr {
    private static final ImageLoaderMgr INSTANCE = new ImageLoaderMgr();

    public static ImageLoaderMgr getInstance() { return INSTANCE; }

    public void loadImage(AvatarImageRequest request, int flags, boolean cache, int errorRes) {
        if (request == null || request.view == null) return;
        Bitmap bitmap = StringUtils.isEmpty(request.path) ? null : BitmapFactory.decodeFile(request.path);
        if (bitmap != null) request.view.setImageBitmap(bitmap);
        else request.view.setImageResource(request.defaultRes != 0 ? request.defaultRes : errorRes);
    }
}
