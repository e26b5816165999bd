/*
 * Stand-in for the meeting host's render unit controller (renamed us.zoom.proguard.RenderUnitController): sets how the
 * unit fits its picture (aspect mode) on the unit.
 */
package us.zoom.proguard;

public class RenderUnitController {
    private final RenderUnit unit;

    public RenderUnitController(RenderUnit unit) { this.unit = unit; }

    public void setAspectMode(int mode) {
        if (unit instanceof PreviewRenderUnit) ((PreviewRenderUnit) unit).setAspectMode(mode);
    }
}
