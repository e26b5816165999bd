/*
 * Stand-in for the meeting host's native annotation session (com.belrozo.videobox.conference.jni.annotation.AnnotationSession):
 * the session's colour palette (black, red, yellow, green, blue), by index.
 */
package com.belrozo.videobox.conference.jni.annotation;

public class AnnotationSession {
    private static final int[] PALETTE = {0xFF000000, 0xFFE02828, 0xFFFFD700, 0xFF2DA44E, 0xFF0E71EB};

    /** The palette's colour at index; black outside it. */
    public int getColorByIndex(int index) {
        return index >= 0 && index < PALETTE.length ? PALETTE[index] : PALETTE[0];
    }
}
