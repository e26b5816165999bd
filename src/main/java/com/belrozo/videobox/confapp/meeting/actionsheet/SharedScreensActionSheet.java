/*
 * Shows a dialog sheet of shared screens that refreshes itself when the conference's share source
 * changes. show and dismiss find the sheet by its class-name tag through the helper. Once the view
 * exists, a receiver holding a reference to the sheet is registered with the UI command dispatcher
 * for SHARE_SOURCE_CHANGE. On that command the receiver queues a refresh through the event task
 * manager. The registration is removed when the view is destroyed, so commands reach the sheet
 * only while its view exists.
 */
package com.belrozo.videobox.confapp.meeting.actionsheet;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.HashSet;

import us.zoom.core.event.EventAction;
import us.zoom.core.event.IUIElement;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ActionSheetHelper;
import us.zoom.proguard.UICommandDispatcher;
import us.zoom.proguard.UiCommandReceiver;
import us.zoom.proguard.ShareSourceInfo;
import us.zoom.proguard.UICommandEvent;

public class SharedScreensActionSheet extends ZmBaseSharedScreensActionSheet {
    /**
     * Tag under which the sheet is added, and by which show and dismiss locate it.
     */
    private static final String TAG_NAME = SharedScreensActionSheet.class.getName();
    /**
     * A static set shared by every instance; only share-source changes are subscribed to.
     */
    private static final HashSet<ZmConfUICmdType> mMonitorConfUICmdTypes = new HashSet<>();
    /**
     * Kept across view recreation, so the same receiver is re-pointed at this sheet instead of
     * being replaced.
     */
    private MyWeakConfUIExternalHandler mWeakConfUIExternalHandler;


    static {
        mMonitorConfUICmdTypes.add(ZmConfUICmdType.SHARE_SOURCE_CHANGE);
    }

    public static boolean dismiss(FragmentManager fragmentManager) {
        return ActionSheetHelper.dismiss(fragmentManager, TAG_NAME);
    }

    public static void show(FragmentManager fragmentManager) {
        // The helper decides from the tag whether to show the sheet, and showNow then adds the
        // fragment synchronously.
        if (ActionSheetHelper.shouldShow(fragmentManager, TAG_NAME, null)) {
            new SharedScreensActionSheet().showNow(fragmentManager, TAG_NAME);
        }
    }

    /**
     * 共享用户发生变化
     */
    private void sinkActiveUserChanged() {
        // The refresh runs later from the event queue instead of inside the command callback, and
        // only when the element it is run for is this sheet type.
        getNonNullEventTaskManagerOrThrowException().pushLater("sinkShareSourceChangedOnActionSheet", new EventAction("sinkShareSourceChangedOnActionSheet") {
            @Override
            public void run(IUIElement iuiElement) {
                if (iuiElement instanceof SharedScreensActionSheet) {
                    refresh();
                }
            }
        }, false);
    }
    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        // Returns empty extras instead of extras built from the fragment's state.
        return CreationExtras.Empty.INSTANCE;
    }

    @Override
    public void onDestroyView() {
        // The receiver is null only if onViewCreated never ran. Unregistering with the same
        // session type and command set undoes that registration.
        if (this.mWeakConfUIExternalHandler != null) {
            UICommandDispatcher.unregister(this, ZmUISessionType.Dialog, this.mWeakConfUIExternalHandler, mMonitorConfUICmdTypes);
        }
        super.onDestroyView();
    }

    /**
     * 视图创建完成
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshing before registering shows the current state before any change can arrive.
        refresh();

        if (this.mWeakConfUIExternalHandler == null) {
            this.mWeakConfUIExternalHandler = new MyWeakConfUIExternalHandler(this);
        } else {
            this.mWeakConfUIExternalHandler.setTarget(this);
        }

        UICommandDispatcher.register(this, ZmUISessionType.Dialog, this.mWeakConfUIExternalHandler, mMonitorConfUICmdTypes);
    }

    public static class MyWeakConfUIExternalHandler extends UiCommandReceiver<SharedScreensActionSheet> {

        public MyWeakConfUIExternalHandler(SharedScreensActionSheet target) {
            super(target);
        }

        @Override
        public <T> boolean handleUICommand(UICommandEvent<T> cmd) {
            ZMLog.d(getClass().getName(), "handleUICommand cmd=%s", cmd.toString());
            // The reference or its target may already be gone once the sheet is released, and then
            // the command is not handled.
            if (mRef == null) return false;

            SharedScreensActionSheet sheet = mRef.get();
            if (sheet == null) return false;

            ZmConfUICmdType type = cmd.getInfo().getType();

            T data = cmd.getData();

            if (type == ZmConfUICmdType.SHARE_SOURCE_CHANGE) {
                if (data instanceof ShareSourceInfo) {
                    sheet.sinkActiveUserChanged();
                }
                // A share-source command counts as handled even when its data is not
                // ShareSourceInfo, but in that case no refresh is queued.
                return true;
            }
            // Any other command type is reported as not handled.
            return false;
        }
    }
}
