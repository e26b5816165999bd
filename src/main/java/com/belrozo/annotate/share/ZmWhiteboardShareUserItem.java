/*
 * Holds one whiteboard share participant, copied from an AnnoUserInfo protobuf message, and turns
 * lists of those messages into lists of items for the share UI. Items compare equal by name, id
 * and index only, so a change of role, avatar url, email, type or capability does not change
 * equality or hashing. getShowAvatarPath reads a cached avatar path from the global annotation
 * instance. On a miss it asks the UI controller to fetch the avatar asynchronously and returns an
 * empty string in the meantime. updateInfo and setRole change an existing item in place and keep
 * its userId.
 */
package com.belrozo.annotate.share;

import com.belrozo.annotate.ZmAnnotateGlobalInst;
import com.belrozo.annotate.ZmAnnotationInstance;
import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.protos.AnnotationProtos;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.LogMessageBuilder;
import us.zoom.proguard.ObjectStringFormatter;
import us.zoom.proguard.StringAppender;
import us.zoom.proguard.StringUtils;

public class ZmWhiteboardShareUserItem implements Serializable {

    private static final String TAG = "ZmWhiteboardShareUserItem";

    private static final long serialVersionUID = -5999351344149179272L;

    /**
     * Final and never touched by updateInfo, so an item keeps the identity it was built with.
     */
    private final String userId;

    private long userIndex;

    private int role;

    private String userName;

    private String url;

    private String email;

    private int type;

    /**
     * Drives the follow button: the adapter and the list view act on the values 0, 1, 2 and 4.
     */
    private int capablity;

    public ZmWhiteboardShareUserItem(AnnotationProtos.AnnoUserInfo userInfo) {
        userName = userInfo.getName();
        userId = userInfo.getId();
        url = userInfo.getAvatar();
        role = userInfo.getRole();
        userIndex = userInfo.getIndex();
        email = userInfo.getEmail();
        type = userInfo.getUserType();
        capablity = userInfo.getCapability();
    }


    /**
     * A null list yields an empty mutable ArrayList rather than null, so callers can iterate
     * without a check. Each message becomes one new item, in the same order.
     */
    public static List<ZmWhiteboardShareUserItem> convertList(List<AnnotationProtos.AnnoUserInfo> userInfoList) {
        ArrayList<ZmWhiteboardShareUserItem> userItems = new ArrayList<>();
        if (userInfoList == null) {
            return userItems;
        }

        for (AnnotationProtos.AnnoUserInfo userInfo : userInfoList) {
            userItems.add(new ZmWhiteboardShareUserItem(userInfo));
        }
        return userItems;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZmWhiteboardShareUserItem that = (ZmWhiteboardShareUserItem) o;
        // Only userIndex, userName and userId take part, so two items for the same user with
        // different roles are equal. hashCode hashes the same three fields to keep the
        // equals/hashCode contract.
        return userIndex == that.userIndex
                && Objects.equals(userName, that.userName)
                && Objects.equals(userId, that.userId);
    }

    public int getCapablity() {
        return capablity;
    }

    public String getEmail() {
        return email;
    }

    public int getRole() {
        return role;
    }

    /**
     * Returns a local avatar path or an empty string, never null. An empty id or url, no
     * annotation instance, or avatars hidden by the UI controller each return empty without
     * requesting anything.
     */
    public String getShowAvatarPath() {
        if (StringUtils.isEmpty(userId) || StringUtils.isEmpty(url)) {
            return "";
        }

        ZmAnnotationInstance annotationInstance = ZmAnnotationMgr.getInstance();
        if (annotationInstance == null) {
            return "";
        }

        if (!annotationInstance.getAnnoUIControllerMgr().isProfileAvatarVisible()) {
            return "";
        }

        ZmAnnotateGlobalInst globalInst = ZmAnnotateGlobalInst.getInstance();

        // A null path means no cached avatar yet. The async fetch is issued only when
        // startRequestAvatar returns true, and this call still returns an empty string.
        String avatarPath = globalInst.getAvatarPath(userId);
        if (avatarPath == null) {
            ZMLog.d(TAG, "getShowAvatarPath asyncRequestUserAvatar =" + this);
            if (globalInst.startRequestAvatar(userId)) {
                annotationInstance.getAnnoUIControllerMgr().asyncRequestUserAvatar(userId, url);
            }
        }
        return avatarPath == null ? "" : avatarPath;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public long getUserIndex() {
        return userIndex;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int hashCode() {
        return Objects.hash(userName, userId, userIndex);
    }

    /**
     * Role is the only field with its own setter; the other mutable fields change only through
     * updateInfo.
     */
    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        // The log form lists userName, userId, role, url and userIndex, and leaves out email, type
        // and capability.
        return StringAppender.appendAndBuild(ObjectStringFormatter.append(ObjectStringFormatter.append(
                LogMessageBuilder.begin("ZmWhiteboardShareUserItem{userName='"), userName, '\'', ", userId='"),
                userId, '\'', ", role=").append(role).append(", url=").append(url).append(", userIndex="), userIndex,
                '}');
    }

    /**
     * Copies everything except userId; url takes the other item's raw url, so the avatar can still
     * be resolved later through getShowAvatarPath.
     */
    public void updateInfo(ZmWhiteboardShareUserItem item) {
        userName = item.getUserName();
        url = item.getUrl();
        role = item.getRole();
        userIndex = item.getUserIndex();
        email = item.getEmail();
        type = item.getType();
        capablity = item.getCapablity();
    }
}
