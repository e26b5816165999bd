/*
 * Stand-in for the meeting host's video scene (renamed us.zoom.proguard.VideoScene): the layout of video units a
 * render unit belongs to.
 */
package us.zoom.proguard;

public class VideoScene {
    private final int type;

    public VideoScene(int type) { this.type = type; }

    public VideoScene() { this(0); }

    public int getType() { return type; }
}
