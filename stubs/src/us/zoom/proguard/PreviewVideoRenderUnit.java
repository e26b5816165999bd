/*
 * Stand-in for the camera preview's render unit (renamed us.zoom.proguard.PreviewVideoRenderUnit).
 */
package us.zoom.proguard;

public class PreviewVideoRenderUnit extends PreviewRenderUnit {
    public PreviewVideoRenderUnit(int type, int width, int height) { super(type, width, height); }
}
