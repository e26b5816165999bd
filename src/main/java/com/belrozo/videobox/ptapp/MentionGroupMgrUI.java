/*
 * Turns native mention-group notifications into MentionGroupAction objects and delivers them to
 * MentionGroupUICallback listeners. The constructor registers with the given BaseMessengerInst and
 * creates the native handle; release frees it. Each non-empty notification method first needs a
 * messenger from that instance with mention groups enabled, and otherwise does nothing. Create and
 * delete parse a MentionGroupInfo, insert a system message into its channel and pass the returned
 * message id to listeners. Update and member events pass a null id. The first MentionGroupAction
 * constructor argument carries the event code: created 0, updated 1, deleted 2, member added 3,
 * member deleted 4.
 */
package com.belrozo.videobox.ptapp;

import com.belrozo.cmmlib.CmmTime;
import com.belrozo.videobox.ptapp.mm.MentionGroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.IReleasable;

public class MentionGroupMgrUI implements IReleasable {
    private static final String TAG = "MentionGroupManagerUI";

    private ListenerList mListenerList = new ListenerList();
    /**
     * Zero means not set up or already released; init sets it, and release clears it.
     */
    private long mNativeHandle;

    /**
     * Source of the messenger; it is asked again on every notification because it may return null.
     */
    private final BaseMessengerInst zmMessengerInst;

    /**
     * Public and repeatable: a caller can retry when isInitialized is false. A Throwable from the
     * native call is logged, and the handle stays 0.
     */
    public void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init MentionGroupMgrUI failed");
        }
    }

    public boolean isInitialized() {
        return mNativeHandle != 0;
    }

    /**
     * Registration happens before init, so the object is registered with the messenger instance
     * even when native setup fails.
     */
    public MentionGroupMgrUI(BaseMessengerInst messengerInst) {
        zmMessengerInst = messengerInst;
        messengerInst.register(this);
        init();
    }

    /**
     * Frees the native side once; zeroing the handle makes a second call a no-op and isInitialized
     * false.
     */
    @Override
    public void release() {
        if(mNativeHandle != 0) {
            nativeUninit(mNativeHandle);
            mNativeHandle = 0;
        }
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    private native long nativeInit();

    private native long nativeUninit(long nativeHandle);

    public interface IMentionGroupUICallback extends IListener {
        void onMentionGroupAction(MentionGroupAction action, String messageId);
    }

    /**
     * Same body as onMentionGroupDeletedImpl: both forward the action and message id to every
     * listener's onMentionGroupAction.
     */
    private void onMentionGroupCreatedImpl(MentionGroupAction action, String messageId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(action, messageId);
            }
        }
    }

    private void onMentionGroupDeletedImpl(MentionGroupAction action, String messageId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((MentionGroupUICallback) listener).onMentionGroupAction(action, messageId);
            }
        }
    }

    /**
     * Order matters: check the messenger and feature flag, parse, build the action, insert the
     * system message, then notify with the returned id.
     */
    public void MG_NotifyCreateMentionGroup(byte[] mgInfo){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }

        IMProtos.MentionGroupInfo mentionGroupInfo = null;
        try {
            // Malformed bytes end the call silently: no system message is inserted and no listener
            // is called.
            mentionGroupInfo = IMProtos.MentionGroupInfo.parseFrom(mgInfo);
        } catch (InvalidProtocolBufferException e) {
            return;
        }

        // Event code 0 marks a created group; the other fields are copied straight from the parsed
        // info.
        final MentionGroupAction action = new MentionGroupAction(
                0,
                mentionGroupInfo.getId(),
                mentionGroupInfo.getChannelId(),
                mentionGroupInfo.getOwnerId(),
                mentionGroupInfo.getName(),
                mentionGroupInfo.getCount()
        );
        // The serialized action becomes the text of the system message in the group's channel,
        // stamped with the current CmmTime value divided by 1000. Integer division drops the
        // remainder, so 12345 becomes 12.
        String messageId = messenger.insertSystemMessage(mentionGroupInfo.getChannelId(), mentionGroupInfo.getOwnerId(),
                MentionGroupAction.serializeToString(action), (CmmTime.getMMNow() / 1000), false,
                86, null);
        onMentionGroupCreatedImpl(action, messageId);
    }

    public void MG_NotifyDeleteMentionGroup(byte[] mgInfo){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }

        IMProtos.MentionGroupInfo mentionGroupInfo = null;
        try {
            mentionGroupInfo = IMProtos.MentionGroupInfo.parseFrom(mgInfo);
        } catch (InvalidProtocolBufferException e) {
            return;
        }
        // Event code 2 marks a deleted group; otherwise it is built exactly as in the create path.
        final MentionGroupAction action = new MentionGroupAction(
                2,
                mentionGroupInfo.getId(),
                mentionGroupInfo.getChannelId(),
                mentionGroupInfo.getOwnerId(),
                mentionGroupInfo.getName(),
                mentionGroupInfo.getCount()
        );
        String messageId = messenger.insertSystemMessage(mentionGroupInfo.getChannelId(), mentionGroupInfo.getOwnerId(),
                MentionGroupAction.serializeToString(action), (CmmTime.getMMNow() / 1000), false,
                86, null);
        onMentionGroupDeletedImpl(action, messageId);
    }

    public void MG_NotifyUpdateMentionGroup(byte[] mgInfo){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }

        IMProtos.MentionGroupInfo mentionGroupInfo = null;
        try {
            mentionGroupInfo = IMProtos.MentionGroupInfo.parseFrom(mgInfo);
        } catch (InvalidProtocolBufferException e) {
            return;
        }

        // Event code 1 marks an update. No system message is inserted, so listeners get a null
        // message id.
        final MentionGroupAction action = new MentionGroupAction(
                1,
                mentionGroupInfo.getId(),
                mentionGroupInfo.getChannelId(),
                mentionGroupInfo.getOwnerId(),
                mentionGroupInfo.getName(),
                mentionGroupInfo.getCount()
        );
        onMentionGroupUpdatedImpl(action);
    }

    /**
     * Member notifications carry no payload, so the action holds only event code 3.
     */
    public void MG_NotifyAddMentionGroupMember(){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }

        onMentionGroupMemberAddedImpl(new MentionGroupAction(3));
    }

    /**
     * Same checks as the add path, with event code 4.
     */
    public void MG_NotifyDeleteMentionGroupMember(){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }
        onMentionGroupMemberDeletedImpl(new MentionGroupAction(4));
    }

    public void MG_NotifyUpdateMentionGroupMember(){
    }

    private void onMentionGroupMemberUpdated() {

    }

    /**
     * Behaves the same as MG_NotifyAddMentionGroupMember: same checks, and an action holding only
     * event code 3.
     */
    public void MG_OnAddMentionGroupMember(){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }

        onMentionGroupMemberAddedImpl(new MentionGroupAction(3));
    }

    /**
     * Behaves the same as MG_NotifyDeleteMentionGroupMember, with event code 4.
     */
    public void MG_OnDeleteMentionGroupMember(){
        ZoomMessenger messenger = zmMessengerInst.getZoomMessenger();
        if (messenger == null) {
            return;
        }

        if (!messenger.isEnableMentionGroups()) {
            return;
        }
        onMentionGroupMemberDeletedImpl(new MentionGroupAction(4));
    }

    private void onMentionGroupMemberAddedImpl(MentionGroupAction action) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener: listeners) {
                ((MentionGroupUICallback)listener).onMentionGroupAction(action, null);
            }
        }
    }

    private void onMentionGroupMemberDeletedImpl(MentionGroupAction action) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener: listeners) {
                ((MentionGroupUICallback)listener).onMentionGroupAction(action, null);
            }
        }
    }

    private void onMentionGroupUpdatedImpl(MentionGroupAction action) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener: listeners) {
                ((MentionGroupUICallback)listener).onMentionGroupAction(action, null);
            }
        }
    }

    /**
     * An already registered object is found by identity (==) and removed before re-adding, so it
     * appears once in the list.
     */
    public void addListener(MentionGroupUICallback listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mListenerList.getAll();
        for (IListener l : listeners) {
            if (l == listener) {
                removeListener((MentionGroupUICallback) l);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(MentionGroupUICallback listener) {
        mListenerList.remove(listener);
    }

    /**
     * Adapter with an empty body, required because the dispatch loops cast each entry to this
     * class rather than to the interface.
     */
    public abstract static class MentionGroupUICallback implements IMentionGroupUICallback {
        @Override
        public void onMentionGroupAction(MentionGroupAction action, String messageId) {

        }
    }
}
