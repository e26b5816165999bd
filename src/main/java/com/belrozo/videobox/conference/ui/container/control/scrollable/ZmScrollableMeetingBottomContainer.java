/*
 * Adds preset heights to the draggable bottom panel and forwards conference events to the
 * thumbnail's rendering unit. With a ZMActivity context, the constructors register observers
 * through one ConfObserverHelper for UI commands, live data and conference commands. Each observer
 * either logs a null value or calls a dispatch method that forwards to the rendering unit when the
 * thumbnail and its unit exist. All observers are removed together on detach. updateLayoutHeight
 * picks half height in portrait and full height otherwise, but only when the scrollable bar is
 * enabled.
 */
package com.belrozo.videobox.conference.ui.container.control.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.belrozo.videobox.conference.viewmodel.livedata.ZmConfLiveDataType;

import java.util.HashMap;

import us.zoom.proguard.ActiveVideoChangedInfo;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.ConfObserverHelper;
import us.zoom.proguard.DensityUtil;
import us.zoom.proguard.MeetingBottomBarHelper;
import us.zoom.proguard.VideoStatusCmdInfo;
import us.zoom.uicommon.activity.ZMActivity;

public class ZmScrollableMeetingBottomContainer extends ZmBaseDraggableView {

    @NonNull
    public ConfObserverHelper observerHelper = new ConfObserverHelper();

    public ZmScrollableMeetingBottomContainer(@NonNull Context context) {
        super(context);
        // Runs after the super constructor, so thumbnailRenderView is already inflated when the
        // observers are set up.
        initObservers(context);
    }

    public ZmScrollableMeetingBottomContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initObservers(context);
    }

    public ZmScrollableMeetingBottomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initObservers(context);
    }

    public ZmScrollableMeetingBottomContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initObservers(context);
    }

    @NonNull
    public String getLogTag() {
        // Uses the runtime class name, so a subclass logs under its own name.
        return getClass().getName();
    }

    @Override
    public void onDetachedFromWindow() {
        // Observers are registered only in the constructors, so after a detach they stay removed
        // even if the view is attached again.
        observerHelper.removeAllObservers();
        super.onDetachedFromWindow();
    }

    public void expandFully() {
        // setHeight clamps Integer.MAX_VALUE to the parent height, and height equal to the parent
        // height always snaps to full screen. If the parent height is 0, updateFullScreenState
        // returns early instead.
        setHeight(Integer.MAX_VALUE);
        updateFullScreenState();
    }

    public void collapse() {
        // setHeight raises 0 to 1, which is at or below the half-screen threshold, so the panel
        // hides.
        setHeight(0);
        updateFullScreenState();
    }

    public void setHalfScreenHeight() {
        // 300 dp is above the 200 dp half threshold, so the panel expands. If the parent is 500 dp
        // tall or less, the gap is within 200 dp and it snaps to full screen instead.
        setHeight(DensityUtil.dip2px(300f));
        updateFullScreenState();
    }

    public void updateLayoutHeight() {
        if (!MeetingBottomBarHelper.isScrollableEnabled()) {
            return;
        }
        // Portrait uses the 300 dp preset; any other orientation fills the parent.
        if (DensityUtil.isPortraitMode(getContext())) {
            setHalfScreenHeight();
        }
        else {
            expandFully();
        }
    }

    private void initObservers(Context context) {
        // Observers are registered only for a ZMActivity context; with any other context none are
        // added and the dispatch methods never run.
        if (context instanceof ZMActivity) {
            ZMActivity activity = (ZMActivity) context;
            observeLiveData(activity);
            observeShareStatus(activity);
            observeCommands(activity);
        }
    }

    private void observeShareStatus(ZMActivity activity) {
        SparseArray<Observer> actionMap = new SparseArray();
        // Only null is checked; the Boolean value itself does not change what is dispatched.
        actionMap.put(151, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    AnnoLogUtil.logNullValue("PRESENTER_MY_SHARE_STATUE_CHANGED");
                } else {
                    dispatchAvatarPermissionChanged();
                }
            }
        });
        actionMap.put(214, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    AnnoLogUtil.logNullValue("PRESENTER_MY_SHARE_STATUE_CHANGED");
                } else {
                    dispatchAttentionWhitelistChanged();
                }
            }
        });
        actionMap.put(214, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    AnnoLogUtil.logNullValue("CMD_CONF_VIDEO_ATTENTION_WHITELIST_CHANGED");
                } else {
                    dispatchVideoFocusModeWhitelistChanged();
                }
            }
        });
        // Registering through observerHelper lets removeAllObservers in onDetachedFromWindow drop
        // these together with the others.
        observerHelper.addConfUICmdObservers(activity, activity, actionMap);
    }

    private void observeLiveData(ZMActivity activity) {
        HashMap<ZmConfLiveDataType, Observer> actionMap = new HashMap<>();
        actionMap.put(ZmConfLiveDataType.ON_NETWORK_RESTRICTION_MODE_CHANGED, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean bool) {
                if (bool == null) {
                    AnnoLogUtil.logNullValue("ON_NETWORK_RESTRICTION_MODE_CHANGED");
                } else {
                    dispatchNetworkRestrictionModeChanged();
                }
            }
        });
        // The change info is only tested for null; its content is not passed on.
        actionMap.put(ZmConfLiveDataType.ACTIVE_VIDEO_CHANGED, new Observer<ActiveVideoChangedInfo>() {
            @Override
            public void onChanged(ActiveVideoChangedInfo bool) {
                if (bool == null) {
                    AnnoLogUtil.logNullValue("ACTIVE_VIDEO_CHANGED");
                } else {
                    dispatchActiveVideoChanged();
                }
            }
        });
        // True dispatches the before-switch event, false the after-switch event, and null is only
        // logged.
        actionMap.put(ZmConfLiveDataType.IN_SCENE_BEFORE_SWITCH_CAMERA, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean pair) {
                if (pair == null) {
                    AnnoLogUtil.logNullValue("ACTIVE_VIDEO_CHANGED");
                } else if (pair) {
                    dispatchBeforeSwitchCamera();
                } else {
                    dispatchAfterSwitchCamera();
                }
            }
        });
        observerHelper.addConfLiveDataObservers(activity, activity, actionMap);
    }

    private void observeCommands(ZMActivity activity) {
        SparseArray<Observer> actionMap = new SparseArray();
        // Both command observers check only for null and ignore the content of the info object.
        actionMap.put(5, new Observer<VideoStatusCmdInfo>() {
            @Override
            public void onChanged(VideoStatusCmdInfo intent) {
                if (intent == null) {
                    AnnoLogUtil.logNullValue("CMD_VIDEO_STATUS");
                } else {
                    dispatchVideoStatusChanged();
                }
            }
        });
        actionMap.put(16, new Observer<VideoStatusCmdInfo>() {
            @Override
            public void onChanged(VideoStatusCmdInfo intent) {
                if (intent == null) {
                    AnnoLogUtil.logNullValue("CMD_VIDEO_STATUS");
                } else {
                    dispatchPictureReady();
                }
            }
        });
        // Conference commands go through the same helper as the UI commands and live data, so one
        // removeAllObservers call covers all three groups.
        observerHelper.addConfCmdObservers(activity, activity, actionMap);
    }

    /**
     * Every dispatch method has this shape: events that arrive while there is no thumbnail view or
     * no rendering unit are dropped.
     */
    private void dispatchActiveVideoChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onActiveVideoChanged();
        }
    }

    private void dispatchNetworkRestrictionModeChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onNetworkRestrictionModeChanged();
        }
    }

    private void dispatchAfterSwitchCamera() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            // Paired with dispatchBeforeSwitchCamera; which one runs depends on the value from
            // IN_SCENE_BEFORE_SWITCH_CAMERA.
            thumbnailRenderView.getRenderingUnit().onAfterSwitchCamera();
        }
    }

    private void dispatchAttentionWhitelistChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onAttentionWhitelistChanged();
        }
    }

    private void dispatchAvatarPermissionChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onAvatarPermissionChanged();
        }
    }

    private void dispatchBeforeSwitchCamera() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onBeforeSwitchCamera();
        }
    }

    private void dispatchPictureReady() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            // Triggered by a non-null picture-ready command; like the others, it does nothing when
            // the rendering unit is absent.
            thumbnailRenderView.getRenderingUnit().onPictureReady();
        }
    }

    private void dispatchVideoFocusModeWhitelistChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            thumbnailRenderView.getRenderingUnit().onVideoFocusModeWhitelistChanged();
        }
    }

    private void dispatchVideoStatusChanged() {
        if (thumbnailRenderView != null && thumbnailRenderView.getRenderingUnit() != null) {
            // Triggered by a non-null video-status command; the status details are not passed on
            // to the rendering unit.
            thumbnailRenderView.getRenderingUnit().onVideoStatusChanged();
        }
    }

}
