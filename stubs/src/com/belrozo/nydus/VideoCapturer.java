/*
 * Stand-in for the meeting host's camera capturer (com.belrozo.nydus.VideoCapturer, native there): the camera's zoom
 * level, 0 (none) to MAX_ZOOM, in memory.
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

    public void reset() { zoom = 0; }
}
