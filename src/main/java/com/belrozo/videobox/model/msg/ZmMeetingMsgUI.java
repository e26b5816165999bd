/*
 * Gives the meeting messenger its message UI: a thin ZmBaseMsgUI subclass that passes the type
 * info to its parent and overrides only the log tag.
 */
package com.belrozo.videobox.model.msg;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.jni.ZmBaseMsgUI;

import java.io.Serializable;

public class ZmMeetingMsgUI extends ZmBaseMsgUI implements Serializable {
    private static final String TAG = "ZmMeetingMsgUI";

    public ZmMeetingMsgUI(ZmMessageInstTypeInfo zmMessageInstTypeInfo) {
        super(zmMessageInstTypeInfo);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
