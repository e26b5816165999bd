/*
 * Stand-in for the meeting host's render unit (renamed us.zoom.proguard.RenderUnit): a part of a video view that the
 * native renderer draws; PicInfo is a picture added to it (its handle and size).
 */
package us.zoom.proguard;

public interface RenderUnit {
    class PicInfo {
        public final long handle;
        public final int width;
        public final int height;

        public PicInfo(long handle, int width, int height) {
            this.handle = handle;
            this.width = width;
            this.height = height;
        }
    }
}
