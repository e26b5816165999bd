/*
 * Stand-in for ExoPlayer 2's playback controls (com.google.android.exoplayer2.ui.PlayerControlView): a frame for the
 * control views its layout puts in it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlayerControlView extends FrameLayout {
    public PlayerControlView(Context context) { super(context); }

    public PlayerControlView(Context context, AttributeSet attrs) { super(context, attrs); }
}
