/*
 * Stand-in for the meeting host's avatar loader (com.belrozo.annotate.ZDCUtil): a collaborator's avatar picture
 * from its local path when the core has one, else a plain round placeholder of the given size.
 */
package com.belrozo.annotate;

import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;

public final class ZDCUtil {
    private ZDCUtil() {}

    public static void loadAvatar(ImageView view, ZmWhiteboardShareUserItem item, int size) {
        String path = item.getShowAvatarPath();
        if (path != null && !path.isEmpty()) {
            view.setImageBitmap(BitmapFactory.decodeFile(path));
            return;
        }
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(0xFF9AA0A6);
        placeholder.setSize(size, size);
        view.setImageDrawable(placeholder);
    }
}
