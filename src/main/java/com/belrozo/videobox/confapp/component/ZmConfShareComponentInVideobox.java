/*
 * Holds the share-related checks for a conference activity. It reports whether the cloud document
 * panel is visible and returns the current video scene when that scene is a share scene. It also
 * forwards a whiteboard permission change to the activity's event queue. Each check reads the
 * activity stored in mContext and returns false or null when that context, the view or the scene
 * manager is absent. The lifecycle hooks do nothing, except destroy, which defers to the base
 * component.
 */
package com.belrozo.videobox.confapp.component;

import android.os.Bundle;
import android.view.View;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.meeting.component.ZMConfEnumViewMode;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.VideoSceneLogger;
import us.zoom.proguard.WhiteboardPermissionHelper;
import us.zoom.proguard.VideoScene;
import us.zoom.proguard.ShareVideoScene;
import us.zoom.videomeetings.R;

public class ZmConfShareComponentInVideobox extends ZmBaseConfComponent {
    private static final String TAG = "ZmConfShareComponentInVideobox";

    public ZmConfShareComponentInVideobox(ConfActivity confActivity) {
        super(confActivity);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPause() {
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
    }

    @Override
    public void onActivityStop() {
    }

    @Override
    public void onModeViewChanged(ZMConfEnumViewMode mode) {
    }

    public boolean isCloudViewVisible() {
        if (this.mContext == null) {
            return false;
        }
        View panelCloudDocument = this.mContext.findViewById(R.id.panelCloudDocument);
        if (panelCloudDocument == null) {
            return false;
        }
        // The value 0 is View.VISIBLE, so a panel that is INVISIBLE or GONE counts as hidden, and
        // a layout without the panel also yields false.
        return panelCloudDocument.getVisibility() == 0;
    }

    public ShareVideoScene getShareVideoScene() {
        // Without a scene manager there is no current scene, so the error is logged and null is
        // returned.
        if (getAbsVideoSceneMgr() == null) {
            VideoSceneLogger.logError("Please note : Exception happens");
            return null;
        }
        VideoScene currentScene = getAbsVideoSceneMgr().getCurrentScene();
        // A null current scene, or any scene that is not a share scene, gives null, so callers
        // must check the result.
        return !(currentScene instanceof ShareVideoScene) ? null : (ShareVideoScene) currentScene;
    }

    public boolean isMeetWebWbOuterViewVisible() {
        return false;
    }

    /**
     * 共享白板权限变更
     */
    public void sinkShareWhiteboardPermissionChanged(int instType, long ret) {
        String str = "sinkShareWhiteboardPermissionChanged：instType=%d,ret=%d";
        ZMLog.i(TAG, str, instType, ret);
        if (this.mContext != null) {
            // The permission refresh is queued as a named task rather than run inside this
            // callback. instType and ret are only logged and are not passed on.
            this.mContext.getNonNullEventTaskManagerOrThrowException().pushLater("sinkShareWhiteboardPermissionChanged", new EventAction("sinkShareWhiteboardPermissionChanged") {
                @Override
                public void run(IUIElement listener) {
                    // mContext is checked again because it may be cleared between queueing the
                    // task and running it.
                    if (ZmConfShareComponentInVideobox.this.mContext != null) {
                        WhiteboardPermissionHelper.updatePermission(ZmConfShareComponentInVideobox.this.mContext, false);
                    }
                }
            }, false);
        }
    }
}
