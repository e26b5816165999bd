/*
 * A view built on ZmCmmAnnoCloudView that inflates its own layout and mutes or unmutes the video
 * of the activity's performance view through the meeting service from ZmServiceLocator.
 * checkVideoState acts only when video is already stopped: it mutes the video, marks the share as
 * auto-paused and reports the pause to the service. restoreVideoState only unmutes. Both find the
 * hosting FragmentActivity from this view with DensityUtil and look up the performance view for it
 * on each call.
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.IZmMeetingService;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.ZmServiceLocator;
import us.zoom.proguard.ZmShareViewHelper;
import us.zoom.proguard.ZmVideoShareMgr;
import us.zoom.videomeetings.R;

public class ZmNewAnnoCloudView extends ZmCmmAnnoCloudView {
    private static final String TAG = "ZmNewAnnoCloudView";

    public ZmNewAnnoCloudView(Context context) {
        super(context);
    }

    public ZmNewAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmNewAnnoCloudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getToolbarHeight(LifecycleOwner fragment) {
        IZmMeetingService service = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (service != null) {
            service.getToolbarHeight(fragment);
        }
        return 0;
    }

    /**
     * The meeting service is looked up on every call, and when none is registered the mute request
     * is dropped without any error.
     */
    private void sinkInMuteVideo(LifecycleOwner component, boolean isMute) {
        IZmMeetingService service = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
        if (service != null) {
            service.sinkInMuteVideo(component, isMute);
        }
    }

    @Override
    public void checkVideoState() {
        ZMLog.i(TAG, "checkVideoState");
        FragmentActivity activity = DensityUtil.getActivity(this);
        // Either condition is enough to mute: video stopped in the multi-instance state, or
        // stopped when the app moved to the background. When neither holds, the method only logs.
        if (ZmVideoMultiInstHelper.isVideoStopped() || ConfDataHelper.getInstance().isVideoStoppedByMoveToBackground()) {
            sinkInMuteVideo(ZmShareViewHelper.getInstance().getPerformanceView(activity), true);

            // The auto-paused flag is set before the service lookup, so it stays set even when no
            // meeting service is registered and the pause change is never reported.
            ZmVideoShareMgr.getInstance().setShareAutoPaused(true);
            IZmMeetingService service = ZmServiceLocator.getInstance().getService(IZmMeetingService.class);
            if (service != null) {
                service.setSharePauseStateChange(ZmShareViewHelper.getInstance().getPerformanceView(activity), true);
            }
        }
    }

    @Override
    public View getView(Context context) {
        // The view is inflated with a null parent and attachToRoot false, so no parent layout
        // params are applied and the caller must attach the returned view itself.
        return LayoutInflater.from(context).inflate(R.layout.zm_anno_cloud_view_new, null, false);
    }

    @Override
    public void restoreVideoState() {
        ZMLog.i(TAG, "restoreVideoState");
        FragmentActivity activity = DensityUtil.getActivity(this);

        // This runs without checking any stopped state and leaves the share auto-paused flag as it
        // is.
        sinkInMuteVideo(ZmShareViewHelper.getInstance().getPerformanceView(activity), false);
    }
}
