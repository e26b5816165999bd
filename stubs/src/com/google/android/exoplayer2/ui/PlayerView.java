/*
 * Stand-in for ExoPlayer 2's player view (com.google.android.exoplayer2.ui.PlayerView): a frame for the picture
 * (none is drawn here) that holds its controller (a PlayerControlView child of the layout) and the player shown.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {
    private Player player;
    private int controllerShowTimeoutMs = 5000;

    public PlayerView(Context context) { super(context); }

    public PlayerView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setPlayer(Player player) { this.player = player; }

    public Player getPlayer() { return player; }

    public void setControllerShowTimeoutMs(int ms) { controllerShowTimeoutMs = ms; }

    public int getControllerShowTimeoutMs() { return controllerShowTimeoutMs; }
}
