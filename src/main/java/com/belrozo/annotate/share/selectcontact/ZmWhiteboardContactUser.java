/*
 * Immutable value for one contact row, holding an id, display name, email, member count and type.
 * The first constructor describes a real contact. The second wraps typed free text and uses that
 * text as the id, the name and the email, with member count 0, type 1 and the single-text flag
 * set. Callers use isSingleText to tell such entries apart from contacts.
 */
package com.belrozo.annotate.share.selectcontact;

import androidx.annotation.NonNull;

public class ZmWhiteboardContactUser {

    @NonNull
    private final String id;

    @NonNull
    private final String displayName;

    @NonNull
    private final String email;

    private final int memberCount;

    private final int type;

    /**
     * True only for entries made by the single-string constructor.
     */
    private final boolean isSingleText;

    public ZmWhiteboardContactUser(@NonNull String id,
                                   @NonNull String displayName,
                                   @NonNull String email,
                                   int memberCount, int type) {
        this.id = id;
        this.displayName = displayName;
        this.email = email;
        this.memberCount = memberCount;
        this.type = type;
        isSingleText = false;
    }

    /**
     * Example: "abc" gives id, display name and email all equal to "abc".
     */
    public ZmWhiteboardContactUser(@NonNull String editString) {
        this.id = editString;
        this.displayName = editString;
        this.email = editString;
        this.memberCount = 0;
        this.type = 1;
        isSingleText = true;
    }

    @NonNull
    public String getDisplayName() {
        return displayName;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getType() {
        return type;
    }

    public boolean isSingleText() {
        return isSingleText;
    }

    /**
     * isSingleText is left out, so a free-text entry prints the same as a contact with equal
     * fields, type 1 and member count 0.
     */
    @NonNull
    @Override
    public String toString() {
        return "ZmWhiteboardContactUser{" +
                "id='" + id + '\'' +
                ", displayName='" + displayName + '\'' +
                ", email='" + email + '\'' +
                ", memberCount=" + memberCount +
                ", type=" + type +
                '}';
    }
}
