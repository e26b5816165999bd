/*
 * Stand-in for the meeting host's video scene (renamed us.zoom.proguard.VideoScene): the layout of video units a
 * render unit belongs to, and its size on the meeting screen.
 */
package us.zoom.proguard;

public class VideoScene {
    private final int type;

    public VideoScene(int type) { this.type = type; }

    public VideoScene() { this(0); }

    public int getType() { return type; }

    private int width, height;

    public void setSize(int width, int height) { this.width = width; this.height = height; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
