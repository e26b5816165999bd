/*
 * Stand-in for the meeting host's video renderer kinds (com.belrozo.videobox.view.video.VideoRenderer).
 */
package com.belrozo.videobox.view.video;

public final class VideoRenderer {
    private VideoRenderer() {}

    public enum Type { MultiTaskThumbnail, Preview, Normal }
}
