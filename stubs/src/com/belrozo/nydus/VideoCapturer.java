/*
 * Stand-in for the meeting host's camera capturer (com.belrozo.nydus.VideoCapturer, native there): the camera's zoom
 * level, 0 (none) to MAX_ZOOM, in memory. A pinch moves it a step each time the pointer's distance grows or shrinks by a
 * tenth.
 */
package com.belrozo.nydus;

public final class VideoCapturer {
    public static final int MAX_ZOOM = 4;
    private static final VideoCapturer instance = new VideoCapturer();
    private int zoom;

    public static VideoCapturer getInstance() { return instance; }

    public boolean canZoomIn() { return zoom < MAX_ZOOM; }

    public boolean canZoomOut() { return zoom > 0; }

    public void zoomIn() { if (canZoomIn()) zoom++; }

    public void zoomOut() { if (canZoomOut()) zoom--; }

    public int getZoom() { return zoom; }

    public void reset() { zoom = 0; pinchDistance = 0; }

    private double pinchDistance;

    public void handleZoomWithPointerDistance(float x, float y) {
        double distance = Math.hypot(x, y);
        if (pinchDistance > 0 && distance > pinchDistance * 1.1) zoomIn();
        else if (pinchDistance > 0 && distance < pinchDistance / 1.1) zoomOut();
        else if (pinchDistance > 0) return;
        pinchDistance = distance;
    }
}
