/*
 * Stand-in for the meeting host's meeting status (com.belrozo.videobox.conference.jni.confinst.IDefaultConfStatus,
 * native there): the lock state, and the waiting room video's download, which the meeting core's stand-in does from
 * the splash data's path (a file that exists is downloaded, else the download fails), its result coming back later on
 * the main thread as the native download's does.
 */
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.UICommandDispatcher;

public class IDefaultConfStatus {
    private boolean nonHostLocked;
    private int downloadRequests;

    public boolean isNonHostLocked() { return nonHostLocked; }
    public void setNonHostLocked(boolean v) { nonHostLocked = v; }
    public int getDownloadRequests() { return downloadRequests; }

    public boolean requestToDownloadWaitingRoomVideo() {
        downloadRequests++;
        IDefaultConfInst inst = ConfContextHolder.getInstance().getConfInst();
        ConfAppProtos.CmmWaitingRoomSplashData data = inst.getWaitingRoomSplashData();
        if (data == null) return false;
        String path = data.getVideoPath();
        boolean ok = path != null && !path.isEmpty() && new File(path).exists();
        new Handler(Looper.getMainLooper()).post(() -> {
            UICommandDispatcher.dispatch(ZmConfUICmdType.WAITING_ROOM_VIDEO_DOWNLOADING_PROGRESS, ok ? 100 : 0);
            inst.setWaitingRoomSplashData(data.toBuilder().setVideoDownloadStatus(ok ? 2 : 3).build());
        });
        return true;
    }
}
