/*
 * Stand-in for the meeting host's zoomable video view contract (renamed us.zoom.proguard.ZoomableView): what the
 * host's zoom and pan controls ask of a video view.
 */
package us.zoom.proguard;

public interface ZoomableView {
    void panUp();
    void panDown();
    void panLeft();
    void panRight();
    boolean canPanUp();
    boolean canPanDown();
    boolean canPanLeft();
    boolean canPanRight();
    boolean canZoomIn();
    boolean canZoomOut();
    void zoomIn();
    void zoomOut();
}
