/*
 * Stand-in for the meeting host's MessageInstStorage (renamed us.zoom.proguard.MessageInstStorage): made for one messenger type, which it keeps.
 */
package us.zoom.proguard;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;

public class MessageInstStorage {
    private final ZmMessageInstTypeInfo typeInfo;

    public MessageInstStorage(ZmMessageInstTypeInfo typeInfo) {
        this.typeInfo = typeInfo;
    }

    public ZmMessageInstTypeInfo getTypeInfo() {
        return typeInfo;
    }
}
