/*
 * Stand-in for ExoPlayer 2's constants (com.google.android.exoplayer2.C; ExoPlayer 2 is not served here): the
 * values the pieces name.
 */
package com.google.android.exoplayer2;

public final class C {
    private C() {}

    public static final int CONTENT_TYPE_MOVIE = 3;
}
