/*
 * Stand-in for the meeting host's render unit of a shared camera (renamed us.zoom.proguard.ShareCameraRenderUnit):
 * its kind, size and id.
 */
package us.zoom.proguard;

public class ShareCameraRenderUnit implements RenderUnit {
    private final int type, width, height;
    private String id;

    public ShareCameraRenderUnit(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public void setId(String id) { this.id = id; }

    public String getId() { return id; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
