/*
 * Stand-in for the meeting host's camera preview of the join flow
 * (com.belrozo.videobox.newjoinflow.waitingview.ZmBaseSmartPreviewVideo): there is no camera here, so it shows the
 * preview's state as text (stopped or running, audio and video refreshed, the rotation, the join-before-host state).
 */
package com.belrozo.videobox.newjoinflow.waitingview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import us.zoom.videomeetings.R;

public class ZmBaseSmartPreviewVideo extends FrameLayout {
    /** True while the preview is released (not attached or hidden). */
    protected boolean mIsStopped = true;
    protected int rotation;
    protected boolean jbh;
    private int audioRefreshes, videoRefreshes, settingRefreshes;
    private TextView stateView;

    public ZmBaseSmartPreviewVideo(Context context) { this(context, null); }

    public ZmBaseSmartPreviewVideo(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public ZmBaseSmartPreviewVideo(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }

    public ZmBaseSmartPreviewVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        stateView = new TextView(context);
        stateView.setId(R.id.zm_smart_preview_state);
        stateView.setTextColor(Color.WHITE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        showState();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mIsStopped = false;
        showState();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void release() {
        mIsStopped = true;
        showState();
    }

    public void refreshAudioStatus() { audioRefreshes++; showState(); }

    public void refreshVideoStatus() { videoRefreshes++; showState(); }

    public void refreshSettingStatus() { settingRefreshes++; showState(); }

    public void onVideoRotationChanged(int rotation) { this.rotation = rotation; showState(); }

    public void updateJbhState(boolean isJbh) { jbh = isJbh; showState(); }

    public int getAudioRefreshes() { return audioRefreshes; }

    public int getVideoRefreshes() { return videoRefreshes; }

    private void showState() {
        if (stateView == null) return;
        stateView.setText(getContext().getString(mIsStopped ? R.string.zm_waiting_preview_stopped : R.string.zm_waiting_preview_running)
                + (rotation != 0 ? " " + rotation + "°" : ""));
    }
}
