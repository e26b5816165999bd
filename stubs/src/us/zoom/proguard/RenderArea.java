/*
 * Stand-in for the meeting host's render area (renamed us.zoom.proguard.RenderArea): a unit's place and size in its view.
 */
package us.zoom.proguard;

public class RenderArea implements Cloneable {
    public final int left, top, width, height;

    public RenderArea(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    @Override
    public RenderArea clone() { return new RenderArea(left, top, width, height); }
}
