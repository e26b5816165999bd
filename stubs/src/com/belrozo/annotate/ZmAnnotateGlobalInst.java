/*
 * Stand-in for the meeting host's annotation globals (com.belrozo.annotate.ZmAnnotateGlobalInst): the local paths of
 * collaborators' avatars fetched so far, and which fetches were started (each user's once).
 */
package com.belrozo.annotate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ZmAnnotateGlobalInst {
    private static final ZmAnnotateGlobalInst INSTANCE = new ZmAnnotateGlobalInst();
    private final Map<String, String> avatarPaths = new HashMap<>();
    private final Set<String> requested = new HashSet<>();

    public static ZmAnnotateGlobalInst getInstance() { return INSTANCE; }

    public String getAvatarPath(String userId) { return avatarPaths.get(userId); }

    public void setAvatarPath(String userId, String path) { avatarPaths.put(userId, path); }

    /** True when no fetch of this user's avatar was started before. */
    public boolean startRequestAvatar(String userId) { return requested.add(userId); }
}
