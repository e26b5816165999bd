/*
 * Stand-in for the meeting host's meeting-screen part base (com.belrozo.videobox.confapp.component.ZmBaseConfComponent):
 * a part of the meeting screen (mContext, null once the screen is gone) that follows the screen's lifecycle,
 * with the screen's video scene manager (the meeting screen's ConfVideoSceneMgr).
 */
package com.belrozo.videobox.confapp.component;

import android.os.Bundle;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.component.ZMConfEnumViewMode;
import us.zoom.proguard.SingleLiveEvent;

public abstract class ZmBaseConfComponent {
    protected ConfActivity mContext;
    private final SingleLiveEvent videoSceneMgr = new us.zoom.proguard.ConfVideoSceneMgr();

    public ZmBaseConfComponent(ConfActivity confActivity) { mContext = confActivity; }

    public abstract void onSaveInstanceState(Bundle bundle);

    public abstract void onActivityCreate(Bundle savedInstanceState);

    public abstract void onActivityPause();

    public abstract void onActivityResume();

    public abstract void onActivityStop();

    public abstract void onModeViewChanged(ZMConfEnumViewMode mode);

    public void onActivityDestroy() { mContext = null; }

    public SingleLiveEvent getAbsVideoSceneMgr() { return videoSceneMgr; }

    /** Whether the screen shows a share now. */
    public boolean isInShareVideoScene() { return videoSceneMgr.getCurrentScene() instanceof us.zoom.proguard.ShareVideoScene; }
}
