/*
 * Stand-in for ExoPlayer 2's time bar (com.google.android.exoplayer2.ui.DefaultTimeBar): a bar drawn from the
 * position and duration set on it.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the played part is drawn: there is no scrubber, buffered bar or touch seeking as in the
 * library.
 */
public class DefaultTimeBar extends View {
    private final Paint paint = new Paint();
    private long position, duration;

    public DefaultTimeBar(Context context) { this(context, null); }

    public DefaultTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setPosition(long ms) { position = ms; invalidate(); }

    public void setDuration(long ms) { duration = ms; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float part = duration > 0 ? Math.min(1f, position / (float) duration) : 0f;
        canvas.drawRect(0, getHeight() / 3f, getWidth() * part, getHeight() * 2 / 3f, paint);
    }
}
