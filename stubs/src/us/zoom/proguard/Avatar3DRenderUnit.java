/*
 * Stand-in for the 3D avatar's render unit (start runs its animation) (renamed us.zoom.proguard.Avatar3DRenderUnit).
 */
package us.zoom.proguard;

public class Avatar3DRenderUnit extends PreviewRenderUnit {
    public Avatar3DRenderUnit(int type, int width, int height) { super(type, width, height); }
}
