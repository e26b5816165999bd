/*
 * Stand-in for the meeting host's meeting-chat mention groups (renamed us.zoom.proguard.MentionGroupMgr): the one
 * MentionGroupMgrUI of the meeting's messenger instance, made when first asked for.
 */
package us.zoom.proguard;

import com.belrozo.videobox.model.msg.MeetingMessengerInst;
import com.belrozo.videobox.ptapp.MentionGroupMgrUI;

public class MentionGroupMgr extends MentionGroupMgrUI {
    private static MentionGroupMgr instance;

    private MentionGroupMgr(BaseMessengerInst messengerInst) {
        super(messengerInst);
    }

    public static synchronized MentionGroupMgr getInstance() {
        if (instance == null) instance = new MentionGroupMgr(MeetingMessengerInst.getInstance());
        return instance;
    }
}
