/*
 * Stand-in for the meeting host's older meeting module service (us.zoom.module.api.meeting.IZmMeetingServiceForOld):
 * what the host's other modules ask of the meeting screen (toolbar, share views and scenes, remote control, the share
 * sheet); the meeting module's ZmMeetingServiceForOldImpl answers it, routed by the Mainboard.
 */
package us.zoom.module.api.meeting;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import androidx.fragment.app.FragmentActivity;
import us.zoom.core.interfaces.IModule;
import us.zoom.core.model.ZmMainboardType;
import us.zoom.proguard.MessageEvent;

public interface IZmMeetingServiceForOld {
    IModule createModule(ZmMainboardType type);
    void returnToConf(Context context);
    void checkShareIcon(Context context);
    void checkShareIconAndHide(Context context);
    <T extends View> T getShareView(Context context);
    <T extends View> T getAudioShareInfo(Context context);
    int getTopBarHeight(Context context);
    int getToolbarHeight(Context context);
    <T extends View> T getCloudDocView(Context context);
    boolean handleMotionEvent(Context context, MotionEvent motionEvent, float touchDownY);
    <T extends View> T getRCMouseView(Context context);
    <T extends View> T getRCFloatView(Context context);
    int getConfToolbarHeight(Context context);
    <T extends View> T getPanelAudioSharing(Context context);
    int getToolbarHeightForPDFView(Context context);
    void disableToolbarAutoHide(Context context);
    void hideToolbarDefaultDelayed(Context context);
    <T extends View> T getPresentRoomLayer(Context context);
    Long getShareUnitRenderInfo();
    String getCurrentCameraId(boolean isFrontCamera);
    boolean isToolbarShowing(Context context);
    boolean isToolbarShowingForShareView(Context context);
    void showZmShareActionSheet(FragmentActivity activity);
    void dismissShareActionSheet(FragmentActivity activity);
    void setToolBtnVisible(Context context, int visibility, boolean flag, ImageView imgView);
    void refreshBtnShareCamera(Context context);
    void onBeforeRemoteControlEnabled(boolean z);
    void doServiceAction();
    void switchToolbar(Context context);
    <T> void onMessageReceived(MessageEvent<T> messageEvent);
    boolean refreshAudioSharing(Object obj, boolean async);
    void remoteControlCharInput(String s);
    void remoteControlKeyInput(int keyCode);
    void showShareSheet();
    void showRCMouse(FragmentActivity fragmentActivity, boolean display);
    void showFlashLight(Context context, ImageButton imgBtn, boolean needBind , boolean isVisible);
    void moveRCMouse(FragmentActivity fragmentActivity);
    void onStartEdit();
    boolean onKeyDown(int keyCode, KeyEvent keyEvent);
    void onConfShareComponentActivityDestroy();
    boolean isInShareVideoScene();
    void onShareActiveUser(int sharingType, long userId);
    void onShareSourceContentTypeChanged(int sharingType, long userId, int contentType);
    void onShareEdit(boolean isEdit);
    void sinkInMuteVideo(boolean isMuted);
    void sinkShareUserSendingStatus(int shareStatus, long userId);
    void stopAllScenes();
    void switchToDefaultScene();
    void switchToDefaultSceneAndBigShareView(Context context);
    void stopShare();
    void shareByPathExtension(String path, boolean isLocalPath);
    void startShareScreen(Intent intent);
    void startShareWebview(String url);
    Boolean isInNormalVideoScene();
    boolean isInBigShareMode();
    String getModuleName();
    boolean isInRemoteControlMode();
    <T extends View> T getWebCanvasOuterView(Context context);
    void setInRemoteControlMode(boolean isRemoteControlMode);
}
