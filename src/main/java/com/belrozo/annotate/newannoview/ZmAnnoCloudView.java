/*
 * An annotation cloud view that inflates the old layout and reacts to video state changes. When
 * either stop condition holds, checkVideoState passes true to the meeting service's
 * sinkInMuteVideo, calls into ZmVideoShareMgr and shows a toast offset by the toolbar height.
 * restoreVideoState passes false. Both helpers look up IZmMeetingServiceForOld through
 * ZmServiceLocator on every call and do nothing if it is absent.
 */
package com.belrozo.annotate.newannoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.conference.multiinst.video.ZmVideoMultiInstHelper;

import us.zoom.core.helper.ZMLog;
import us.zoom.module.api.meeting.IZmMeetingServiceForOld;
import us.zoom.proguard.ToastUtil;
import us.zoom.proguard.ZmServiceLocator;
import us.zoom.proguard.ZmResourceHelper;
import us.zoom.proguard.ZmVideoShareMgr;
import us.zoom.videomeetings.R;

public class ZmAnnoCloudView extends ZmCmmAnnoCloudView{
    private static final String TAG = "ZmAnnoCloudView";

    public ZmAnnoCloudView(Context context) {
        super(context);
    }

    public ZmAnnoCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmAnnoCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView(Context context) {
        // The view is inflated without a parent, so the layout root's layout params are not
        // applied at this point.
        return LayoutInflater.from(context).inflate(R.layout.zm_anno_cloud_view_old,null,false);
    }

    /**
     * Returns 0 when the context is null or no meeting service is found, and the toast then gets a
     * zero offset.
     */
    private int getToolbarHeight(Context context) {
        if (null == context) {
            return 0;
        }
        int iHeight = 0;
        IZmMeetingServiceForOld meetingService = ZmServiceLocator.a().a(IZmMeetingServiceForOld.class);
        if (meetingService != null) {
            iHeight = meetingService.getToolbarHeight(context);
        }
        return iHeight;
    }

    private void sinkInMuteVideo(boolean isSinkIn){
        IZmMeetingServiceForOld meetingService = ZmServiceLocator.a().a(IZmMeetingServiceForOld.class);
        if (meetingService != null) {
            meetingService.sinkInMuteVideo(isSinkIn);
        }
    }

    @Override
    public void checkVideoState() {

        ZMLog.i(TAG, "checkVideoState");

        // Either condition leads to the same handling, and when neither holds, nothing happens.
        if (ZmVideoMultiInstHelper.Z() || ConfDataHelper.getInstance().isVideoStoppedByMoveToBackground()) {
            sinkInMuteVideo(true);
            ZmVideoShareMgr.d().c(true);
            ToastUtil.a(
                    ZmResourceHelper.a(R.string.zm_msg_share_video_stopped_promt), 1, null, 0,
                    getToolbarHeight(getContext()));
        }
    }


    @Override
    public void restoreVideoState() {
        ZMLog.i(TAG, "restoreVideoState");
        // This only reverses the sinkInMuteVideo call. The ZmVideoShareMgr call made in
        // checkVideoState has no matching call here.
        sinkInMuteVideo(false);
    }
}
