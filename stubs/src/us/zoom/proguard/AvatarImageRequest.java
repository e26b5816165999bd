/*
 * Stand-in for the meeting host's avatar request (renamed us.zoom.proguard.AvatarImageRequest): the view, its size,
 * the default art, the avatar's local path, the user's name and id, and the rounding of the picture (CornerParam).
 */
package us.zoom.proguard;

import android.widget.ImageView;

public class AvatarImageRequest {
    /** The rounding: a radius as a share of the size, a border colour, whether it is round. */
    public static class CornerParam {
        public final float radiusRatio;
        public final int borderColor;
        public final boolean round;
        public final int borderWidth;

        public CornerParam(float radiusRatio, int borderColor, boolean round, int borderWidth) {
            this.radiusRatio = radiusRatio;
            this.borderColor = borderColor;
            this.round = round;
            this.borderWidth = borderWidth;
        }
    }

    public final ImageView view;
    public final int width;
    public final int height;
    public final int defaultRes;
    public final String path;
    public final String name;
    public final String userId;
    public final CornerParam cornerParam;

    public AvatarImageRequest(ImageView view, int width, int height, int defaultRes, String path, String name,
                              String userId, CornerParam cornerParam) {
        this.view = view;
        this.width = width;
        this.height = height;
        this.defaultRes = defaultRes;
        this.path = path;
        this.name = name;
        this.userId = userId;
        this.cornerParam = cornerParam;
    }
}
