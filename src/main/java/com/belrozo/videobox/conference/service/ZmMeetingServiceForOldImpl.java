/*
 * Connects a meeting-service interface to the conference screen without keeping any state of its
 * own. UI calls take a Context and act only when it is a ConfActivity. For any other context they
 * return null, 0 or false, or do nothing. Share, scene and remote-control calls look up the share
 * component through the ZMConfComponentMgr singleton on every call, or in some methods the
 * activity's own scene manager. From there they reach the current VideoScene, usually a
 * ShareVideoScene, and when that component or scene is absent the call is skipped or returns a
 * neutral value.
 */
package com.belrozo.videobox.conference.service;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.ConfService;
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr;
import com.belrozo.videobox.confapp.component.ZmBaseConfComponent;
import com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox;
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet;
import com.belrozo.videobox.confapp.meeting.confhelper.ZmShareCameraBtn;
import com.belrozo.videobox.confapp.meeting.immersive.ZmImmersiveMgr;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyOwnerType;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyType;
import com.belrozo.videobox.share.model.ShareContentViewType;
import com.belrozo.videobox.view.ConfToolbar;
import com.belrozo.videobox.view.btrecycle.ConfRecycleToolbar;

import us.zoom.annotation.ZmRoute;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.module.ZmModules;
import us.zoom.module.api.meeting.IZmMeetingServiceForOld;
import us.zoom.proguard.ActivityUtils;
import us.zoom.proguard.ConfLayoutUtils;
import us.zoom.proguard.LogUtils;
import us.zoom.proguard.RemoteControlUtils;
import us.zoom.proguard.ViewPipProxyManager;
import us.zoom.proguard.VideoScene;
import us.zoom.proguard.SingleLiveEvent;
import us.zoom.proguard.ServiceActionUtils;
import us.zoom.proguard.ShareUtils;
import us.zoom.proguard.ShareVideoScene;
import us.zoom.proguard.MessageEvent;
import us.zoom.proguard.ConfReturnUtils;
import us.zoom.proguard.AudioSharingData;
import us.zoom.proguard.NormalVideoScene;
import us.zoom.proguard.CameraUtils;
import us.zoom.proguard.ConfVideoSceneMgr;
import us.zoom.proguard.DensityUtil;
import us.zoom.videomeetings.R;

@ZmRoute(group = "videobox", name = "IZmMeetingServiceForOld", path = "/meeting/MeetingServiceForOld")
public class ZmMeetingServiceForOldImpl implements IZmMeetingServiceForOld {

    /**
     * Returns null for every mainboard type, so no IModule instance is supplied by this service.
     */
    @Override
    public IModule createModule(ZmMainboardType type) {
        return null;
    }

    /**
     * Returns the scene manager held by the videobox share component, or null when the component
     * manager currently has no share component; every scene-level method below goes through this
     * null check before touching scenes.
     */
    private static SingleLiveEvent getAbsVideoSceneMgr() {
        ZmBaseConfComponent zmBaseConfComponent = ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (zmBaseConfComponent == null) {
            return null;
        }
        return zmBaseConfComponent.getAbsVideoSceneMgr();
    }

    @Override
    public void returnToConf(Context context) {
        ConfReturnUtils.backToConf(context);
    }

    /**
     * Only refreshes the conference toolbar; a non-ConfActivity context is ignored silently.
     */
    @Override
    public void checkShareIcon(Context context) {
        if(context instanceof ConfActivity){
            ((ConfActivity) context).refreshToolbar();
        }
    }

    /**
     * The refresh runs before the hide so the zero-delay hide applies to the freshly refreshed
     * toolbar.
     */
    @Override
    public void checkShareIconAndHide(Context context) {
        if(context instanceof ConfActivity){
            ConfActivity c = (ConfActivity) context;
            c.refreshToolbar();
            c.hideToolbarDelayed(0L);
        }
    }

    /**
     * The generic return lets findViewById infer T from the caller's assignment, so asking for the
     * wrong view type fails with a ClassCastException at the call site; null comes back for a
     * non-ConfActivity or when the id is absent from the layout.
     */
    @Override
    public <T extends View> T getShareView(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.sharingView);
        }
        return null;
    }

    @Override
    public <T extends View> T getAudioShareInfo(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.txtAudioShareInfo);
        }
        return null;
    }

    @Override
    public int getTopBarHeight(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).getTopBarHeight();
        }
        return 0;
    }

    /**
     * Same result as getConfToolbarHeight below; both read ConfActivity.getToolbarHeight and
     * return 0 for any other context.
     */
    @Override
    public int getToolbarHeight(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).getToolbarHeight();
        }
        return 0;
    }

    @Override
    public <T extends View> T getCloudDocView(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.panelCloudDocument);
        }
        return null;
    }

    /**
     * Returns true for every ConfActivity context, even when the movement stays inside the
     * threshold and the toolbar is left unchanged; only other contexts get false.
     */
    @Override
    public boolean handleMotionEvent(Context context, MotionEvent motionEvent, float touchDownY) {
        boolean val = false;
        if(context instanceof ConfActivity){
            // a vertical swipe beyond the threshold shows or hides the toolbar
            float diff = DensityUtil.getScrollThreshold(context);
            // Example with a 20 px threshold and touch-down at y=100: moving to y=130 gives 30 >
            // 20, so the toolbar is shown and the default auto-hide is scheduled; moving to y=70
            // gives 100-70=30 > 20 in the other branch and hides it; y=110 changes nothing.
            if(motionEvent.getY() - touchDownY > diff){
                ConfActivity c = (ConfActivity) context;
                c.showToolbar(true, false);
                c.hideToolbarDefaultDelayed();
            } else if(touchDownY - motionEvent.getY() > diff){
                ((ConfActivity) context).showToolbar(false, false);
            }
            val = true;
        }
        return val;
    }


    @Override
    public <T extends View> T getRCMouseView(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.rc_mouse);
        }
        return null;
    }

    @Override
    public <T extends View> T getRCFloatView(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.rc_float_view);
        }
        return null;
    }

    @Override
    public int getConfToolbarHeight(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).getToolbarHeight();
        }
        return 0;
    }

    @Override
    public <T extends View> T getPanelAudioSharing(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.panelAudioShare);
        }
        return null;
    }

    /**
     * Chooses which toolbar to measure by the new-toolbar setting, the recycle toolbar when
     * enabled and the classic one otherwise; a toolbar that is GONE, a missing recycle toolbar, or
     * a non-ConfActivity context gives 0, while an INVISIBLE toolbar still reports its height.
     */
    @Override
    public int getToolbarHeightForPDFView(Context context) {
        if(context instanceof ConfActivity){
            ConfActivity activity = (ConfActivity) context;
            if(ConfLayoutUtils.isNewToolbarEnabled(context)) {
                ConfRecycleToolbar toolbarNew = activity.findViewById(R.id.confToolbarNew);
                if(toolbarNew!=null && toolbarNew.getVisibility()!= View.GONE) {
                    return toolbarNew.getHeight();
                }
            } else {
                ConfToolbar toolbar = activity.findViewById(R.id.confToolbar);
                if(toolbar.getVisibility()!=View.GONE) {
                    return toolbar.getHeight();
                }
            }
        }
        return 0;
    }

    @Override
    public void disableToolbarAutoHide(Context context) {
        if(context instanceof ConfActivity){
            ((ConfActivity) context).disableToolbarAutoHide();
        }
    }

    @Override
    public void hideToolbarDefaultDelayed(Context context) {
        if(context instanceof ConfActivity){
            ((ConfActivity) context).hideToolbarDefaultDelayed();
        }
    }


    @Override
    public <T extends View> T getPresentRoomLayer(Context context) {
        if(context instanceof ConfActivity){
            return ((ConfActivity) context).findViewById(R.id.presentRoom);
        }
        return null;
    }

    /**
     * Boxed Long so that null can mean no share component or no share scene, separately from any
     * numeric render info.
     */
    @Override
    public Long getShareUnitRenderInfo() {
        ShareVideoScene shareVideoScene = getShareVideoScene();
        if (shareVideoScene != null) {
            return shareVideoScene.getRenderInfo();
        }
        return null;
    }

    @Override
    public String getCurrentCameraId(boolean isFrontCamera) {
        return CameraUtils.getCameraId(isFrontCamera);
    }

    @Override
    public boolean isToolbarShowing(Context context) {
        boolean val = false;
        if(context instanceof ConfActivity){
            val = ((ConfActivity) context).isToolbarShowing();
        }
        return val;
    }

    /**
     * Unlike isToolbarShowing, this checks only the classic confToolbar view and needs exactly
     * VISIBLE; INVISIBLE, GONE or a missing view all give false, and the recycle toolbar is not
     * consulted.
     */
    @Override
    public boolean isToolbarShowingForShareView(Context context) {
        boolean val = false;
        if(context instanceof ConfActivity){
            ConfToolbar toolbar = ((ConfActivity) context).findViewById(R.id.confToolbar);
            if(toolbar!=null && toolbar.getVisibility() == View.VISIBLE){
                val = true;
            }
        }
        return val;
    }

    @Override
    public void showZmShareActionSheet(FragmentActivity activity) {
        // Both show and dismiss work through the support fragment manager of the activity passed
        // in.
        ShareActionSheet.show(activity.getSupportFragmentManager());
    }

    @Override
    public void dismissShareActionSheet(FragmentActivity activity) {
        ShareActionSheet.dismiss(activity.getSupportFragmentManager());
    }


    /**
     * Same lookup path as getAbsVideoSceneMgr but yields the component's ShareVideoScene; null
     * when the component is absent.
     */
    private static ShareVideoScene getShareVideoScene() {
        ZmConfShareComponentInVideobox zmConfShareComponentInVideobox = ZMConfComponentMgr.getInstance()
                .getConfShareComponentInVideobox();
        if (zmConfShareComponentInVideobox == null) {
            return null;
        }
        return zmConfShareComponentInVideobox.getShareVideoScene();
    }

    @Override
    public void setToolBtnVisible(Context context, int visibility, boolean flag, ImageView imgView) {
        // Example: with CameraPic and camera permission granted, the requested visibility passes
        // through unchanged, but without permission it becomes GONE just like plain Camera.
        ShareContentViewType shareViewType = ShareUtils.getShareViewType();
        // the drawing button stays hidden while a camera is being shared
        if(shareViewType == ShareContentViewType.Camera
                || (shareViewType == ShareContentViewType.CameraPic
                && !ActivityUtils.hasCameraPermission(context))){
            visibility = View.GONE;
        }
        // Visibility is applied through the pip proxy for the drawing button rather than directly
        // on imgView.
        ViewPipProxyManager.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI,
                ZmViewPipProxyType.ToolbarDrawingBtn, visibility);
        // imgView is bound for remote control only when flag is false and the final visibility,
        // after the camera override, is VISIBLE.
        if (!flag && visibility == View.VISIBLE && context instanceof ConfActivity) {
            RemoteControlUtils.bindToolbarBtn((ConfActivity) context, imgView);
        }
    }

    @Override
    public void refreshBtnShareCamera(Context context) {
        if (!(context instanceof ConfActivity)) {
            return;
        }
        ZmShareCameraBtn shareCameraBtn = ((ConfActivity) context).findViewById(R.id.btnShareCamera);
        if (shareCameraBtn != null) {
            // The button redraws from the current share view type read at call time.
            shareCameraBtn.refreshUI(ShareUtils.getShareViewType());
        }
    }

    @Override
    public void onBeforeRemoteControlEnabled(boolean z) {
        // Passes the flag straight to the component manager; nothing is checked here.
        ZMConfComponentMgr.getInstance().onBeforeRemoteControlEnabled(z);
    }

    @Override
    public void doServiceAction() {
        // Calls ServiceActionUtils.startService for ConfService with the string "args" and null
        // for the first and third arguments.
        ServiceActionUtils.startService(null, "args", null, ConfService.class);
    }

    @Override
    public void switchToolbar(Context context) {
        if(context instanceof ConfActivity) {
            ((ConfActivity) context).switchToolbar();
        }
    }

    /**
     * Empty, so every message event reaching this service is ignored.
     */
    @Override
    public <T> void onMessageReceived(MessageEvent<T> messageEvent) {
    }

    @Override
    public boolean refreshAudioSharing(Object obj, boolean async) {
        // Any AudioSharingData triggers a refresh with false, whatever the async flag says; other
        // objects are left alone and report false.
        if (obj instanceof AudioSharingData) {
            ZMConfComponentMgr.getInstance().refreshAudioSharing(false);
            return true;
        }
        return false;
    }

    @Override
    public void remoteControlCharInput(String s) {
        // Looks up the scene straight from the component manager rather than via
        // getShareVideoScene; input is dropped when there is no share scene.
        ShareVideoScene shareVideoScene = ZMConfComponentMgr.getInstance().getShareVideoScene();
        if (shareVideoScene != null) {
            shareVideoScene.inputRemoteChars(s);
        }
    }

    @Override
    public void remoteControlKeyInput(int keyCode) {
        ShareVideoScene shareVideoScene = ZMConfComponentMgr.getInstance().getShareVideoScene();
        if (shareVideoScene != null) {
            // The key code is forwarded unchanged here, unlike onKeyDown which maps keys to 1 and
            // 0.
            shareVideoScene.onKey(keyCode);
        }
    }

    @Override
    public void showShareSheet() {
        ZMConfComponentMgr.getInstance().showShareSheet();
    }

    @Override
    public void showRCMouse(FragmentActivity fragmentActivity, boolean display) {
        if (!(fragmentActivity instanceof ConfActivity)) {
            return;
        }
        ConfActivity confActivity = (ConfActivity) fragmentActivity;
        View view = confActivity.findViewById(R.id.rc_mouse);
        if (view == null) {
            return;
        }
        // Example: a 1280x720 scene gives topMargin 360 and leftMargin 640, so the mouse view's
        // top-left corner, not its centre, sits at the scene midpoint; the layout params must be
        // FrameLayout.LayoutParams for the cast to succeed.
        if (display) {
            // place the mouse in the middle of the current scene
            int width = confActivity.getVideoSceneMgr().getCurrentScene().getWidth();
            int height = confActivity.getVideoSceneMgr().getCurrentScene().getHeight();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = height / 2;
            layoutParams.leftMargin = width / 2;
            view.setLayoutParams(layoutParams);
            ViewPipProxyManager.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.RCMouseView, View.VISIBLE);
        } else {
            // Hiding leaves the margins as they were, so the last position is kept until the next
            // show.
            ViewPipProxyManager.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI, ZmViewPipProxyType.RCMouseView, View.GONE);
        }
    }

    @Override
    public void showFlashLight(Context context, ImageButton imgBtn, boolean needBind , boolean isVisible) {
        // Binding depends only on needBind and the context type and happens whether or not the
        // button is made visible.
        if (context instanceof ConfActivity && needBind) {
            RemoteControlUtils.bindToolbarBtn((ConfActivity) context, imgBtn);
        }
        ViewPipProxyManager.getInstance().setViewVisibility(ZmViewPipProxyOwnerType.CONF_MAIN_UI,
                ZmViewPipProxyType.ImgBtnFlashLight, isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the mouse view's current left and top edges, as floats, to the share scene so the
     * remote pointer follows the on-screen mouse view.
     */
    @Override
    public void moveRCMouse(FragmentActivity fragmentActivity) {
        if (!(fragmentActivity instanceof ConfActivity)) {
            return;
        }
        ConfActivity confActivity = (ConfActivity) fragmentActivity;
        SingleLiveEvent videoSceneMgr = confActivity.getVideoSceneMgr();
        View view = confActivity.findViewById(R.id.rc_mouse);
        if (view == null) {
            return;
        }
        if (videoSceneMgr != null) {
            VideoScene videoScene = videoSceneMgr.getCurrentScene();
            if (videoScene instanceof ShareVideoScene) {
                ShareVideoScene shareVideoScene = (ShareVideoScene) videoScene;
                // Movement is forwarded only while remote control is on and the scene reports the
                // mouse as visible; in any other scene type nothing is sent.
                if (shareVideoScene.isRemoteControlEnabled() && shareVideoScene.isMouseVisible()) {
                    shareVideoScene.moveMouseTo((float) view.getLeft(), (float) view.getTop());
                }
            }
        }
    }

    @Override
    public void onStartEdit() {
        // The component manager is told about editing first, whether or not a share scene exists;
        // the scene-level startEdit runs only in a share scene or the immersive share fragment and
        // only if the current scene is a ShareVideoScene.
        ZMConfComponentMgr.getInstance().onShareEdit(true);
        if (isInShareVideoScene()
                || ZmImmersiveMgr.getInstance().isInImmersiveShareFragment()) {
            SingleLiveEvent absVideoSceneMgr = getAbsVideoSceneMgr();
            if (absVideoSceneMgr != null) {
                VideoScene currentScene = absVideoSceneMgr.getCurrentScene();
                if (currentScene instanceof ShareVideoScene) {
                    ((ShareVideoScene) currentScene).startEdit();
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Returns false only when no share scene exists; ENTER reaches the scene as code 1 and DEL
        // as code 0, and every other key is swallowed without being forwarded.
        ShareVideoScene shareVideoScene = getShareVideoScene();
        if (shareVideoScene != null) {
            // enter and delete are forwarded to the shared scene; any key is consumed
            switch (keyCode) {
                case KeyEvent.KEYCODE_ENTER:
                    shareVideoScene.onKey(1);
                    break;
                case KeyEvent.KEYCODE_DEL:
                    shareVideoScene.onKey(0);
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * Forwards activity destruction to the share component; ignored when the component manager has
     * none.
     */
    @Override
    public void onConfShareComponentActivityDestroy() {
        ZmConfShareComponentInVideobox zmConfShareComponentInVideobox = ZMConfComponentMgr.getInstance()
                .getConfShareComponentInVideobox();
        if (zmConfShareComponentInVideobox != null) {
            zmConfShareComponentInVideobox.onActivityDestroy();
        }
    }

    @Override
    public boolean isInShareVideoScene() {
        ZmConfShareComponentInVideobox zmConfShareComponentInVideobox = ZMConfComponentMgr.getInstance()
                .getConfShareComponentInVideobox();
        // No share component is treated as not being in the share scene.
        if (zmConfShareComponentInVideobox == null) {
            return false;
        }
        return zmConfShareComponentInVideobox.isInShareVideoScene();
    }

    @Override
    public void onShareActiveUser(int sharingType, long userId) {
        // The scene manager is looked up twice, once for the null check and once for the call; the
        // event is dropped when it is absent.
        if (getAbsVideoSceneMgr() != null) {
            getAbsVideoSceneMgr().onActiveUserChanged(sharingType, userId);
        }
    }

    @Override
    public void onShareSourceContentTypeChanged(int sharingType, long userId, int contentType) {
        if (getAbsVideoSceneMgr() != null) {
            getAbsVideoSceneMgr().onSourceContentTypeChanged(sharingType, userId, contentType);
        }
    }

    @Override
    public void onShareEdit(boolean isEdit) {
        ZMConfComponentMgr.getInstance().onShareEdit(isEdit);
    }

    @Override
    public void sinkInMuteVideo(boolean isMuted) {
        ZMConfComponentMgr.getInstance().sinkInMuteVideo(isMuted);
    }

    @Override
    public void sinkShareUserSendingStatus(int shareStatus, long userId) {
        ZMConfComponentMgr.getInstance().sinkShareUserSendingStatus(shareStatus, userId);
    }

    @Override
    public void stopAllScenes() {
        // When the scene manager is missing, the failure is only logged and execution continues
        // without throwing.
        SingleLiveEvent absVideoSceneMgr = getAbsVideoSceneMgr();
        if (absVideoSceneMgr != null) {
            absVideoSceneMgr.stopAll();
        } else {
            LogUtils.logError("Please note : Exception happens");
        }
    }


    @Override
    public void switchToDefaultScene() {
        SingleLiveEvent absVideoSceneMgr = getAbsVideoSceneMgr();
        // Only a ConfVideoSceneMgr can switch to its default scene; a null manager or any other
        // kind leaves the scenes as they are.
        if (absVideoSceneMgr instanceof ConfVideoSceneMgr) {
            ((ConfVideoSceneMgr) absVideoSceneMgr).switchToDefault();
        }
    }


    @Override
    public void switchToDefaultSceneAndBigShareView(Context context) {
        if (!(context instanceof ConfActivity)) {
            return;
        }
        // Uses the activity's own scene manager, not the share component's; the switch to the
        // default scene comes before showBigShareView.
        SingleLiveEvent sceneMgr = ((ConfActivity) context).getVideoSceneMgr();
        if (sceneMgr instanceof ConfVideoSceneMgr) {
            ConfVideoSceneMgr confVideoSceneMgr = (ConfVideoSceneMgr) sceneMgr;
            confVideoSceneMgr.switchToDefault();
            confVideoSceneMgr.showBigShareView();
        }
    }

    @Override
    public void stopShare() {
        ZMConfComponentMgr.getInstance().stopShare();
    }

    @Override
    public void shareByPathExtension(String path, boolean isLocalPath) {
        ZMConfComponentMgr.getInstance().shareByPathExtension(path, isLocalPath);
    }

    @Override
    public void startShareScreen(Intent intent) {
        ZMConfComponentMgr.getInstance().startShareScreen(intent);
    }

    @Override
    public void startShareWebview(String url) {
        ZMConfComponentMgr.getInstance().startShareWebview(url);
    }


    /**
     * Tri-state result: null when there is no scene manager or no current scene, otherwise true
     * only for a NormalVideoScene.
     */
    @Override
    public Boolean isInNormalVideoScene() {
        ConfVideoSceneMgr absVideoSceneMgr = (ConfVideoSceneMgr) getAbsVideoSceneMgr();
        if (absVideoSceneMgr == null) {
            return null;
        }
        VideoScene videoScene = absVideoSceneMgr.getCurrentScene();
        if (videoScene == null) {
            return null;
        }
        return videoScene instanceof NormalVideoScene;
    }

    @Override
    public boolean isInBigShareMode() {
        SingleLiveEvent absVideoSceneMgr = getAbsVideoSceneMgr();
        if (absVideoSceneMgr == null) {
            LogUtils.logError("Please note : Exception happens");
            return false;
        }
        // Big-share mode is read only from a current ShareVideoScene; any other scene, or a
        // missing manager, gives false.
        VideoScene videoScene = absVideoSceneMgr.getCurrentScene();
        if (videoScene instanceof ShareVideoScene) {
            return ((ShareVideoScene) videoScene).isBigShareMode();
        }
        return false;
    }

    @Override
    public String getModuleName() {
        // The module name is the string form of the meeting module constant.
        return ZmModules.MODULE_MEETING.toString();
    }

    @Override
    public boolean isInRemoteControlMode() {
        // The scene manager is passed as-is, null included, and RemoteControlUtils makes the
        // decision.
        return RemoteControlUtils.isInRemoteControl(getAbsVideoSceneMgr());
    }

    @Override
    public  <T extends View> T getWebCanvasOuterView(Context context) {
        // Returns null for every context, so callers never get an outer web canvas view from this
        // service.
        return null;
    }

    @Override
    public void setInRemoteControlMode(boolean isRemoteControlMode) {
        // The mode change is dropped when there is no share component or share scene.
        ShareVideoScene shareVideoScene = getShareVideoScene();
        if (shareVideoScene != null) {
            shareVideoScene.setRemoteControlMode(isRemoteControlMode);
        }
    }
}
