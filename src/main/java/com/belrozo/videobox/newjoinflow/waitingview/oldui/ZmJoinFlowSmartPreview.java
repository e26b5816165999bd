/*
 * Adds event wiring to the smart preview video view used in the join-flow waiting screen. While
 * attached to a window, the view registers two handlers with UICommandDispatcher. One listens
 * under the View session for the waiting-room audio and video preset commands and for settings
 * changes. The other listens under the Texture session for the local video rotation message.
 * Detaching unregisters both with the same type sets. The handlers route each event through the
 * static helpers to refresh methods on the view and ignore events once their reference to the view
 * is gone.
 */
package com.belrozo.videobox.newjoinflow.waitingview.oldui;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.newjoinflow.waitingview.ZmBaseSmartPreviewVideo;

import java.util.HashSet;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ConfInnerMsg;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.UICommandDispatcher;
import us.zoom.proguard.WeakInnerHandlerBase;
import us.zoom.proguard.UiCommandReceiver;
import us.zoom.proguard.UICommandEvent;

public class ZmJoinFlowSmartPreview extends ZmBaseSmartPreviewVideo {

    private static final String TAG = "ZmBaseJoinFlowSmartPreview";
    /**
     * Kept across attach and detach cycles so the same handler object is registered again instead
     * of being rebuilt.
     */
    private WeakUICmdHandler mUICommandHandler;
    private WeakInnerMsgHandler mInnerMsgHandler;

    /**
     * Filter sets given to both register and unregister; filled once in the static block, and the
     * same set must be used in both calls so each subscription is removed.
     */
    private final static HashSet<ZmConfUICmdType> UI_CMD_TYPES = new HashSet<>();
    private final static HashSet<ZmConfInnerMsgType> INNER_MSG_TYPES = new HashSet<>();

    static {
        UI_CMD_TYPES.add(ZmConfUICmdType.JB_ON_WaitingRoomPresetAudioStatusChanged);
        UI_CMD_TYPES.add(ZmConfUICmdType.JB_ON_WaitingRoomPresetVideoStatusChanged);
        UI_CMD_TYPES.add(ZmConfUICmdType.SETTING_STATUS_CHANGED);
        INNER_MSG_TYPES.add(ZmConfInnerMsgType.MY_VIDEO_ROTATION_CHANGED);
    }

    public ZmJoinFlowSmartPreview(Context context) {
        super(context);
    }

    public ZmJoinFlowSmartPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZmJoinFlowSmartPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ZmJoinFlowSmartPreview(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returns the view's mIsStopped flag, not a separate audio state; the command handler
     * refreshes audio only when this is false.
     */
    public static boolean isAudioPresetOn(ZmJoinFlowSmartPreview preview) {
        return preview.mIsStopped;
    }

    public static void refreshAudioPreset(ZmJoinFlowSmartPreview preview) {
        preview.refreshAudioStatus();
    }

    /**
     * Reads the same mIsStopped flag as isAudioPresetOn, so audio and video refreshes are gated by
     * one value.
     */
    public static boolean isVideoPresetOn(ZmJoinFlowSmartPreview preview) {
        return preview.mIsStopped;
    }

    public static void refreshVideoPreset(ZmJoinFlowSmartPreview preview) {
        preview.refreshVideoStatus();
    }

    public static void refreshSettings(ZmJoinFlowSmartPreview preview) {
        preview.refreshSettingStatus();
    }

    /**
     * Passes the rotation value unchanged to onVideoRotationChanged.
     */
    public static void applyVideoRotation(ZmJoinFlowSmartPreview preview, int rotation) {
        preview.onVideoRotationChanged(rotation);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On a re-attach the existing handler is pointed back at this view, so the dispatcher
        // receives the same handler object that onDetachedFromWindow unregistered.
        if (mUICommandHandler == null) {
            mUICommandHandler = new WeakUICmdHandler(this);
        } else {
            mUICommandHandler.setTarget(this);
        }
        if (mUICommandHandler != null) {
            UICommandDispatcher.register(this, ZmUISessionType.View, mUICommandHandler, UI_CMD_TYPES);
        }
        if (mInnerMsgHandler == null) {
            mInnerMsgHandler = new WeakInnerMsgHandler(this);
        } else {
            mInnerMsgHandler.setTarget(this);
        }
        if (mInnerMsgHandler != null) {
            UICommandDispatcher.register(this, ZmUISessionType.Texture, mInnerMsgHandler, INNER_MSG_TYPES);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters with the same session type, handler and type set used when attaching; the
        // trailing true is handed to the dispatcher unchanged.
        if (mUICommandHandler != null) {
            UICommandDispatcher.unregister(this, ZmUISessionType.View, mUICommandHandler, UI_CMD_TYPES, true);
        }
        if (mInnerMsgHandler != null) {
            UICommandDispatcher.unregister(this, ZmUISessionType.Texture, mInnerMsgHandler, INNER_MSG_TYPES, true);
        }
    }

    /**
     * Reaches the view only through mRef; when that reference is null or yields null, commands are
     * ignored.
     */
    public static class WeakUICmdHandler extends UiCommandReceiver<ZmJoinFlowSmartPreview> {

        public WeakUICmdHandler(ZmJoinFlowSmartPreview owner) {
            super(owner);
        }

        @Override
        public <T> boolean handleUICommand(UICommandEvent<T> event) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", event.toString());
            // A missing reference and a cleared view both return false without touching the view.
            if (mRef == null) {
                return false;
            }
            ZmJoinFlowSmartPreview host = mRef.get();
            if (host == null) {
                return false;
            }
            ZmConfUICmdType cmd = event.getCommand().getType();
            event.getData();
            // Audio and video preset commands trigger a refresh only while the matching check
            // reports false; a settings change always refreshes, and any other command type falls
            // through untouched.
            if (cmd == ZmConfUICmdType.JB_ON_WaitingRoomPresetAudioStatusChanged) {
                if (!isAudioPresetOn(host)) {
                    refreshAudioPreset(host);
                }
            } else if (cmd == ZmConfUICmdType.JB_ON_WaitingRoomPresetVideoStatusChanged) {
                if (!isVideoPresetOn(host)) {
                    refreshVideoPreset(host);
                }
            } else if (cmd == ZmConfUICmdType.SETTING_STATUS_CHANGED) {
                refreshSettings(host);
            }
            // Returns false on every path, including commands it acted on.
            return false;
        }
    }

    public static class WeakInnerMsgHandler extends WeakInnerHandlerBase<ZmJoinFlowSmartPreview> {
        private static final String TAG = "MyWeakConfInnerHandler in ZmJoinFlowSmartPreview";

        public WeakInnerMsgHandler(ZmJoinFlowSmartPreview owner) {
            super(owner);
        }

        @Override
        public <T> boolean handleInnerMsg(ConfInnerMsg<T> conInnerMsg) {
            // Logs the message and the current mRef before the null checks, so even ignored
            // messages appear in the log.
            ZMLog.d(TAG, LogMessageBuilder.newBuilder( "handleInnerMsg msg=%s mRef=").append( mRef).toString(), conInnerMsg.toString());
            if (mRef == null) {
                return false;
            }
            ZmJoinFlowSmartPreview host = mRef.get();
            if (host == null) {
                return false;
            }
            ZmConfInnerMsgType msgType = conInnerMsg.getType();
            T data = conInnerMsg.getData();
            // Only a rotation message whose data is an Integer is applied, e.g. data 90 reaches
            // onVideoRotationChanged(90); a rotation message with other data is still reported as
            // handled with true, while any other type returns false.
            if (msgType == ZmConfInnerMsgType.MY_VIDEO_ROTATION_CHANGED) {
                if (data instanceof Integer) {
                    applyVideoRotation(host, (Integer) data);
                }
                return true;
            }
            return false;
        }
    }
}
