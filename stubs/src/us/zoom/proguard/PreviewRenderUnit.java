/*
 * Stand-in for what the meeting host's preview render units share (the camera preview, 3D and lip-sync avatars): the
 * unit's type, size, id, aspect mode and whether it runs (started).
 */
package us.zoom.proguard;

public abstract class PreviewRenderUnit implements RenderUnit {
    private final int type, width, height;
    private String id;
    private int aspectMode;
    private boolean running;

    protected PreviewRenderUnit(int type, int width, int height) {
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public void setId(String id) { this.id = id; }

    public String getId() { return id; }

    public int getType() { return type; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    public void setAspectMode(int mode) { aspectMode = mode; }

    public int getAspectMode() { return aspectMode; }

    public void start() { running = true; }

    public boolean isRunning() { return running; }
}
