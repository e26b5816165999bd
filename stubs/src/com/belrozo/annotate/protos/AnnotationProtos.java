/*
 * Stand-in for the meeting host's annotation protobuf messages (com.belrozo.annotate.protos.AnnotationProtos):
 * plain value classes with the getters the pieces read.
 */
package com.belrozo.annotate.protos;

public final class AnnotationProtos {
    private AnnotationProtos() {}

    /** One page of a board. */
    public static final class AnnoWbPageInfo {
        private final long pageId;
        public AnnoWbPageInfo(long pageId) { this.pageId = pageId; }
        public long getPageId() { return pageId; }
    }

    /** One collaborator of a board: role 0 owner, 1 co-owner, 2 editor, 3 commenter, 4 viewer; capability 0 cannot follow, 1 follow, 2 summon, 4 summon all. */
    public static final class AnnoUserInfo {
        private final String id, name, avatar, email;
        private final int role, userType, capability;
        private final long index;
        public AnnoUserInfo(String id, String name, String avatar, String email, int role, long index, int userType, int capability) {
            this.id = id; this.name = name; this.avatar = avatar; this.email = email;
            this.role = role; this.index = index; this.userType = userType; this.capability = capability;
        }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getEmail() { return email; }
        public int getRole() { return role; }
        public long getIndex() { return index; }
        public int getUserType() { return userType; }
        public int getCapability() { return capability; }
    }

    /** Share dialog: what the current user may do with the board's sharing. */
    public static final class UserInfoAndPrivilege {
        private final boolean inviteCollaborators, changeTempRole, convertTempToPermanent, viewCollaborators,
                getShareLink, viewShareLinkSetting;
        public UserInfoAndPrivilege(boolean inviteCollaborators, boolean changeTempRole, boolean convertTempToPermanent,
                                    boolean viewCollaborators, boolean getShareLink, boolean viewShareLinkSetting) {
            this.inviteCollaborators = inviteCollaborators; this.changeTempRole = changeTempRole;
            this.convertTempToPermanent = convertTempToPermanent; this.viewCollaborators = viewCollaborators;
            this.getShareLink = getShareLink; this.viewShareLinkSetting = viewShareLinkSetting;
        }
        public boolean getCanInviteCollaborators() { return inviteCollaborators; }
        public boolean getCanChangeTempRole() { return changeTempRole; }
        public boolean getCanConvertTempTolePermanent() { return convertTempToPermanent; }
        public boolean getCanViewCollaborators() { return viewCollaborators; }
        public boolean getCanGetShareLink() { return getShareLink; }
        public boolean getCanViewShareLinkSetting() { return viewShareLinkSetting; }
    }

    /** A collaborator of a cloud whiteboard as the share dialogs hand it on (its bytes: JSON). */
    public static final class CloudWBUser {
        private String id = "", name = "", avatar = "";
        private int role, type;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public int getRole() { return role; }
        public int getType() { return type; }

        /**
         * Writes the fields as Gson JSON in UTF-8, not the binary wire format a protobuf-generated
         * toByteArray writes.
         */
        public byte[] toByteArray() { return new com.google.gson.Gson().toJson(this).getBytes(java.nio.charset.StandardCharsets.UTF_8); }

        /**
         * Parses that JSON, so null or empty bytes throw InvalidProtocolBufferException here; a
         * generated message throws NullPointerException on null and gives the default instance for
         * empty bytes.
         */
        public static CloudWBUser parseFrom(byte[] bytes) throws us.google.protobuf.InvalidProtocolBufferException {
            try {
                CloudWBUser user = bytes == null ? null : new com.google.gson.Gson().fromJson(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), CloudWBUser.class);
                if (user == null) throw new us.google.protobuf.InvalidProtocolBufferException("empty message");
                return user;
            } catch (com.google.gson.JsonParseException e) {
                throw new us.google.protobuf.InvalidProtocolBufferException(e);
            }
        }

        public static Builder newBuilder() { return new Builder(); }

        public Builder toBuilder() { return newBuilder().setId(id).setName(name).setAvatar(avatar).setRole(role).setType(type); }

        public static final class Builder {
            private final CloudWBUser m = new CloudWBUser();
            /**
             * A null here and in the two setters below becomes an empty string, where generated
             * setters throw NullPointerException.
             */
            public Builder setId(String v) { m.id = v == null ? "" : v; return this; }
            public Builder setName(String v) { m.name = v == null ? "" : v; return this; }
            public Builder setAvatar(String v) { m.avatar = v == null ? "" : v; return this; }
            public Builder setRole(int v) { m.role = v; return this; }
            public Builder setType(int v) { m.type = v; return this; }
            /**
             * Returns the builder's own instance, so later setter calls change the message already
             * built, which never happens with generated builders.
             */
            public CloudWBUser build() { return m; }
        }
    }
}
