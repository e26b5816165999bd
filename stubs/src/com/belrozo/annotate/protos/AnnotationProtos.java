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
}
