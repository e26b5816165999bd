/*
 * An image-list screen for IM chat whose three hooks from MMImageListActivity return the IM
 * singletons for the chat option, messenger instance and navigation context.
 */
package com.belrozo.videobox;

import us.zoom.proguard.ChatOption;
import us.zoom.proguard.IMNavContext;
import us.zoom.proguard.ZoomAppContext;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.IMChatOption;

public class IMImageListActivity extends MMImageListActivity {
    @Override
    public ChatOption getChatOption() {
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
