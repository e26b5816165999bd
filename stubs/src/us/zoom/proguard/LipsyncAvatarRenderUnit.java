/*
 * Stand-in for the lip-sync avatar's render unit (start runs it) (renamed us.zoom.proguard.LipsyncAvatarRenderUnit).
 */
package us.zoom.proguard;

public class LipsyncAvatarRenderUnit extends PreviewRenderUnit {
    public LipsyncAvatarRenderUnit(int type, int width, int height) { super(type, width, height); }
}
