/*
 * Specialises the comments list for instant messaging: its hook methods tie it to the messenger
 * held by ZoomAppContext, the IM chat options and the IM navigation context, each fetched as a
 * shared instance through getInstance. isSelfMessage goes through that same messenger to decide
 * whether a message was sent by the signed-in user.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.proguard.BaseChatOption;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.ZoomAppContext;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.StringUtils;
import us.zoom.proguard.IMChatOption;

public class IMCommentsRecyclerView extends MMCommentsRecyclerView {

    public IMCommentsRecyclerView(Context context) {
        super(context);
    }

    public IMCommentsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMCommentsRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isSelfMessage(ZoomMessage msg) {
        // Going through getMessengerInst keeps self-detection on the same messenger instance the
        // other hooks return.
        ZoomMessenger zoomMessenger = getMessengerInst().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomBuddy me = zoomMessenger.getMyself();
        if (me == null) {
            return false;
        }
        // A missing messenger or current user makes the message count as not ours; otherwise the
        // sender id is compared with the user's jid through StringUtils.isSameString.
        return StringUtils.isSameString(msg.getSenderID(), me.getJid());
    }

    @Override
    public BaseChatOption getChatOption() {
        return IMChatOption.getInstance();
    }

    @Override
    public BaseMessengerInst getMessengerInst() {
        return ZoomAppContext.getInstance();
    }

    @Override
    public NavContext getNavContext() {
        return IMNavContext.getInstance();
    }
}
