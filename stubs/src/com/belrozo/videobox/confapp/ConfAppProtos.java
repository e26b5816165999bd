/*
 * Stand-in for the meeting host's meeting protobuf messages (com.belrozo.videobox.confapp.ConfAppProtos): plain
 * classes with the fields the pieces read, and builders for the fields the meeting core's stand-in sets.
 */
package com.belrozo.videobox.confapp;

public final class ConfAppProtos {
    private ConfAppProtos() {}

    /**
     * What the waiting room shows: layout 0 is the default picture, another layout the host's title,
     * description and logo, or its splash video. Video download status: 0 none, 1 downloading, 2 done,
     * 3 failed.
     */
    public static final class CmmWaitingRoomSplashData {
        private final String title, description, logoPath, defaultImagePath, videoPath;
        private final int layout, videoDownloadStatus;

        private CmmWaitingRoomSplashData(Builder b) {
            title = b.title;
            description = b.description;
            logoPath = b.logoPath;
            defaultImagePath = b.defaultImagePath;
            videoPath = b.videoPath;
            layout = b.layout;
            videoDownloadStatus = b.videoDownloadStatus;
        }

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getLogoPath() { return logoPath; }
        public String getDefaultImagePath() { return defaultImagePath; }
        public String getVideoPath() { return videoPath; }
        public int getLayout() { return layout; }
        public int getVideoDownloadStatus() { return videoDownloadStatus; }

        public Builder toBuilder() {
            return newBuilder().setTitle(title).setDescription(description).setLogoPath(logoPath)
                    .setDefaultImagePath(defaultImagePath).setVideoPath(videoPath).setLayout(layout)
                    .setVideoDownloadStatus(videoDownloadStatus);
        }

        public static Builder newBuilder() { return new Builder(); }

        @Override
        public String toString() {
            return "CmmWaitingRoomSplashData{title=" + title + ", layout=" + layout + ", logo=" + logoPath
                    + ", video=" + videoPath + ", status=" + videoDownloadStatus + "}";
        }

        public static final class Builder {
            private String title = "", description = "", logoPath = "", defaultImagePath = "", videoPath = "";
            private int layout, videoDownloadStatus;

            public Builder setTitle(String v) { title = v; return this; }
            public Builder setDescription(String v) { description = v; return this; }
            public Builder setLogoPath(String v) { logoPath = v; return this; }
            public Builder setDefaultImagePath(String v) { defaultImagePath = v; return this; }
            public Builder setVideoPath(String v) { videoPath = v; return this; }
            public Builder setLayout(int v) { layout = v; return this; }
            public Builder setVideoDownloadStatus(int v) { videoDownloadStatus = v; return this; }
            public CmmWaitingRoomSplashData build() { return new CmmWaitingRoomSplashData(this); }
        }
    }
}
