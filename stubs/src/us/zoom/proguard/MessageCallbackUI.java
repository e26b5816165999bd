/*
 * Stand-in for the meeting host's MessageCallbackUI (renamed us.zoom.proguard.MessageCallbackUI): made for one messenger type, which it keeps.
 */
package us.zoom.proguard;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;

public class MessageCallbackUI {
    private final ZmMessageInstTypeInfo typeInfo;

    public MessageCallbackUI(ZmMessageInstTypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }

    public ZmMessageInstTypeInfo getTypeInfo() {
        return typeInfo;
    }
}
