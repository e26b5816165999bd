/*
 * Stand-in for ExoPlayer 2's audio attributes (com.google.android.exoplayer2.audio.AudioAttributes): the content type.
 */
package com.google.android.exoplayer2.audio;

public final class AudioAttributes {
    public final int contentType;

    private AudioAttributes(int contentType) { this.contentType = contentType; }

    /**
     * Unlike the library's builder, this one offers no usage or flags.
     */
    public static final class Builder {
        private int contentType;

        public Builder setContentType(int type) { contentType = type; return this; }

        public AudioAttributes build() { return new AudioAttributes(contentType); }
    }
}
