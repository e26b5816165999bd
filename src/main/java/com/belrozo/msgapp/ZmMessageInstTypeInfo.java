/*
 * An immutable pair of two int codes, a message-instance type and a chat type, both fixed at
 * construction. equals, hashCode and toString all read the same two fields, so two instances built
 * from the same pair compare equal and hash alike, and can act as map keys or set members.
 */
package com.belrozo.msgapp;

import java.io.Serializable;
import java.util.Objects;

public class ZmMessageInstTypeInfo implements Serializable {

    private final int mChatType;
    private final int mZmMessageInstType;

    /**
     * Instance type comes first and chat type second, the reverse of the field order, so swapping
     * the arguments at a call site still compiles.
     */
    public ZmMessageInstTypeInfo(
            int zmMessageInstType,
            int chatType
    ) {
        this.mZmMessageInstType = zmMessageInstType;
        this.mChatType = chatType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means a subclass instance never equals a base
        // instance, even when both fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ZmMessageInstTypeInfo that = (ZmMessageInstTypeInfo) o;
        return mZmMessageInstType == that.mZmMessageInstType && mChatType == that.mChatType;
    }

    /**
     * @return 当前链路的聊天场景
     */
    public int getChatType() {
        return mChatType;
    }

    /**
     * @return the message instance type
     */
    public int getZmMessageInstType() {
        return mZmMessageInstType;
    }

    @Override
    public int hashCode() {
        // The field order affects the result: (1, 2) hashes to 31*(31+1)+2 = 994 and (2, 1) to
        // 31*(31+2)+1 = 1024.
        return Objects.hash(mZmMessageInstType, mChatType);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ZmMessageInstTypeInfo{");
        sb.append("mZmMessageInstType=").append(mZmMessageInstType);
        sb.append(", mChatType=").append(mChatType);
        sb.append('}');
        return sb.toString();
    }
}
