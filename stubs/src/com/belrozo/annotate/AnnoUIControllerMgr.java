/*
 * Stand-in for the meeting host's native annotation controller (com.belrozo.annotate.AnnoUIControllerMgr):
 * it keeps the board's state in memory (zoom, tool, colour, pen width, undo / redo) and answers each
 * change the way the native core does, by setting the matching value of the screen's ZmAnnoViewModel.
 * Tool rail, pages, more menu: it also keeps the board's pages (added, removed, the current
 * one), an undo / redo history of page changes, the recently used shapes, the cursor indicator, the board's title and
 * the current user's role (0 owner, 1 co-owner, 2 editor, 3 commenter, 4 viewer).
 */
package com.belrozo.annotate;

import android.util.Pair;
import com.belrozo.annotate.protos.AnnotationProtos;
import com.belrozo.annotate.viewmodel.ZmAnnoLiveDataType;
import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class AnnoUIControllerMgr {
    public static final int MIN_SCALE = 25;
    public static final int MAX_SCALE = 400;
    public static final int SCALE_STEP = 25;

    private final ZmAnnotationInstance instance;
    private int scale = 100;
    private int tool = AnnoToolType.ANNO_TOOL_TYPE_PEN.ordinal();
    private int color = 0xFF252A30;
    private int penWidth = 1;

    AnnoUIControllerMgr(ZmAnnotationInstance instance) { this.instance = instance; }

    private void notify(ZmAnnoLiveDataType type, Object value) {
        ZmAnnoViewModel viewModel = instance.getViewModel();
        if (viewModel != null) viewModel.set(type, value);
    }

    public int getScale() { return scale; }
    public int getAnnoTool() { return tool; }
    public int getColor() { return color; }
    public int getPenWidth() { return penWidth; }

    private void setScale(int value) {
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, value));
        notify(ZmAnnoLiveDataType.AnnoNewUpdateScaleFactor, scale);
    }

    public void zoomIn() { setScale(scale + SCALE_STEP); }
    public void zoomOut() { setScale(scale - SCALE_STEP); }
    public void resetScale() { setScale(100); }

    public void setAnnoTool(int mode) {
        if (mode < 0 || mode >= AnnoToolType.values().length) return;
        tool = mode;
        recordShape(mode);
        notify(ZmAnnoLiveDataType.AnnoNewUpdateCurrentTool, AnnoToolType.values()[mode]);
    }

    public void setColor(int value) {
        color = value;
        notify(ZmAnnoLiveDataType.AnnoNewUpdateColor, value);
    }

    public void setPenWidth(int width) {
        penWidth = width;
        notify(ZmAnnoLiveDataType.AnnoNewUpdatePenWidth, width);
    }

    // Pages, history, shapes, indicator, role.
    public static final int MAX_PAGES = 12;
    private final List<AnnotationProtos.AnnoWbPageInfo> pages = new ArrayList<>();
    private long currentPageId;
    private long nextPageId = 1;
    /** Each entry: a page id and whether the change added (true) or removed it. */
    private final Deque<long[]> undoStack = new ArrayDeque<>();
    private final Deque<long[]> redoStack = new ArrayDeque<>();
    private final ArrayList<Long> recentShapes = new ArrayList<>();
    private boolean indicatorVisible;
    private int userRole = 0;

    /** The board is open: it has its first page. */
    void onOpened() {
        long id = nextPageId++;
        pages.add(new AnnotationProtos.AnnoWbPageInfo(id));
        currentPageId = id;
        publishPages();
    }

    private void publishPages() {
        ArrayList<AnnoNewPageInfo> list = new ArrayList<>();
        for (AnnotationProtos.AnnoWbPageInfo page : pages) list.add(new AnnoNewPageInfo(page.getPageId(), 1, false));
        if (pages.size() < MAX_PAGES && canEdit()) list.add(new AnnoNewPageInfo(-1, 0, true));
        notify(ZmAnnoLiveDataType.AnnoNewUpdatePageList, list);
        notify(ZmAnnoLiveDataType.AnnoNewUpdateCurrentPage, currentPageId);
        notify(ZmAnnoLiveDataType.AnnoNewUpdateUndoRedoStatus, new Pair<>(!undoStack.isEmpty(), !redoStack.isEmpty()));
    }

    public List<AnnotationProtos.AnnoWbPageInfo> getPageInfoList() { return new ArrayList<>(pages); }
    public long getCurrentPageId() { return currentPageId; }

    private void insertPage(long id) {
        pages.add(new AnnotationProtos.AnnoWbPageInfo(id));
        currentPageId = id;
    }

    private void removePage(long id) {
        int index = -1;
        for (int i = 0; i < pages.size(); i++) if (pages.get(i).getPageId() == id) index = i;
        if (index < 0) return;
        pages.remove(index);
        if (currentPageId == id) currentPageId = pages.get(Math.max(0, index - 1)).getPageId();
    }

    public void addNewPage() {
        if (pages.size() >= MAX_PAGES || !canEdit()) return;
        long id = nextPageId++;
        insertPage(id);
        undoStack.push(new long[]{id, 1});
        redoStack.clear();
        publishPages();
    }

    public void deletePage(long pageId) {
        if (pages.size() <= 1) return;
        removePage(pageId);
        undoStack.push(new long[]{pageId, 0});
        redoStack.clear();
        publishPages();
    }

    public void gotoPage(long pageId) {
        for (AnnotationProtos.AnnoWbPageInfo page : pages) {
            if (page.getPageId() == pageId) {
                currentPageId = pageId;
                publishPages();
                return;
            }
        }
    }

    private void apply(long[] change, boolean reverse) {
        boolean add = (change[1] == 1) != reverse;
        if (add) insertPage(change[0]); else removePage(change[0]);
    }

    public void undo() {
        if (undoStack.isEmpty()) return;
        long[] change = undoStack.pop();
        apply(change, true);
        redoStack.push(change);
        publishPages();
    }

    public void redo() {
        if (redoStack.isEmpty()) return;
        long[] change = redoStack.pop();
        apply(change, false);
        undoStack.push(change);
        publishPages();
    }

    /** The shapes drawn with, the last first. */
    public long[] getRecentlyShapes() {
        long[] result = new long[recentShapes.size()];
        for (int i = 0; i < result.length; i++) result[i] = recentShapes.get(i);
        return result;
    }

    void recordShape(int mode) {
        if (mode < AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1.ordinal() || mode == AnnoToolType.ANNO_TOOL_TYPE_AUTO_LINE.ordinal()
                || mode == AnnoToolType.ANNO_TOOL_TYPE_AUTO_ARROW1.ordinal() || mode == AnnoToolType.ANNO_TOOL_TYPE_AUTO_DOUBLE_ARROW.ordinal()) return;
        recentShapes.remove(Long.valueOf(mode));
        recentShapes.add(0, (long) mode);
    }

    // The open board's title (its document's name), as the more menu's Move to trash reads it.
    private String docTitle = "";

    public String getDocTitle() { return docTitle; }

    public void setDocTitle(String title) {
        docTitle = title == null ? "" : title;
        notify(ZmAnnoLiveDataType.AnnoNewOnDocTitleUpdated, docTitle);
    }

    public boolean isIndicatorVisible() { return indicatorVisible; }
    public void setIndicatorVisible(boolean visible) { indicatorVisible = visible; }

    public int getUserRole() { return userRole; }

    /** Owners, co-owners and editors change the board's content. */
    public boolean canEdit() { return userRole <= 2; }

    /** The host changed the current user's role on the board. */
    public void setUserRole(int role) {
        userRole = role;
        notify(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, null);
        // The core tells the meeting screen's share part that the user's permission on the shared board changed.
        com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox share =
                com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().getConfShareComponentInVideobox();
        if (share != null) share.sinkShareWhiteboardPermissionChanged(1, role);
    }

    // Follow list: the board's collaborators, follow and summon.
    private final List<AnnotationProtos.AnnoUserInfo> users = new ArrayList<>();
    private long followedUser = -1;
    private final List<Long> summonedUsers = new ArrayList<>();
    private boolean summonedAll;
    private boolean profileAvatarVisible = true;
    private final List<String> avatarRequests = new ArrayList<>();

    public List<AnnotationProtos.AnnoUserInfo> getUsers() { return new ArrayList<>(users); }

    /** A collaborator joined the board (or changed: the one with the same index is replaced). */
    public void addUser(AnnotationProtos.AnnoUserInfo user) {
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getIndex() == user.getIndex()) {
                users.set(i, user);
                notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
                return;
            }
        }
        users.add(user);
        notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
    }

    public void followUser(long userIndex) { followedUser = userIndex; }
    public long getFollowedUser() { return followedUser; }
    public void summonUser(long userIndex) { summonedUsers.add(userIndex); }
    public List<Long> getSummonedUsers() { return new ArrayList<>(summonedUsers); }
    public void summonAllUsers(boolean all) { summonedAll = all; }
    public boolean isSummonedAll() { return summonedAll; }

    public boolean isProfileAvatarVisible() { return profileAvatarVisible; }
    public void setProfileAvatarVisible(boolean visible) {
        profileAvatarVisible = visible;
        notify(ZmAnnoLiveDataType.AnnoNewSetProfileAvatarVisible, visible);
    }
    public void asyncRequestUserAvatar(String userId, String url) { avatarRequests.add(userId); }

    // A selection's menu: the edit actions asked of the core, in order.
    private final List<String> editActions = new ArrayList<>();
    public List<String> getEditActions() { return new ArrayList<>(editActions); }
    public void copy() { editActions.add("copy"); }
    public void paste() { editActions.add("paste"); }
    public void duplicate() { editActions.add("duplicate"); }
    public void bringForward() { editActions.add("bringForward"); }
    public void bringToFront() { editActions.add("bringToFront"); }
    public void sendBackward() { editActions.add("sendBackward"); }
    public void sendToBack() { editActions.add("sendToBack"); }
    public void delete() { editActions.add("delete"); }

    // Follow invitations: collaborators asked the current user to follow them (the newest last);
    // the board's menus closed.
    public void onSummonedBy(List<AnnotationProtos.AnnoUserInfo> from) {
        answer(ZmAnnoLiveDataType.AnnoNewOnUserSummoned, new ArrayList<>(from));
    }

    public void endWhiteboardMenus() { notify(ZmAnnoLiveDataType.AnnoNewEndWBMenu, null); }

    // Temporary roles: the role of the board's temporary collaborators (the meeting's attendees);
    // only a user who may change the content sets it (0 done, 1 refused).
    private int tempUsersRole = 4;
    public int getTempUsersRole() { return tempUsersRole; }
    public int setDCSUserRoleAll(int role) {
        if (!canEdit()) return 1;
        tempUsersRole = role;
        notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
        return 0;
    }

    // Per-user roles: a collaborator's role changed or the collaborator removed, by id; the core answers
    // with its error (0 done, 1 refused: only a user who may change the content changes others, and no one the owner).
    public void asyncRequestChangingDASUserRole(List<AnnotationProtos.CloudWBUser> targets) {
        int error = canEdit() ? 0 : 1;
        for (AnnotationProtos.CloudWBUser target : targets) {
            int index = indexOfUser(target.getId());
            if (index < 0 || users.get(index).getRole() == 0) { error = 1; continue; }
            if (error != 0) continue;
            AnnotationProtos.AnnoUserInfo u = users.get(index);
            users.set(index, new AnnotationProtos.AnnoUserInfo(u.getId(), u.getName(), u.getAvatar(), u.getEmail(), target.getRole(), u.getIndex(), u.getUserType(), u.getCapability()));
        }
        answer(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseChangeDASUserRole, new Pair<>(error, targets));
        if (error == 0) notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
    }

    public void asyncRequestDASUserRemove(List<AnnotationProtos.CloudWBUser> targets) {
        int error = canEdit() ? 0 : 1;
        if (error == 0) {
            for (AnnotationProtos.CloudWBUser target : targets) {
                int index = indexOfUser(target.getId());
                if (index >= 0 && users.get(index).getRole() != 0) users.remove(index); else error = 1;
            }
        }
        answer(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseUserRemove, error);
        if (error == 0) notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
    }

    /** A one-time answer: its observers get it once, and a later observer none (the value is cleared again). */
    private void answer(ZmAnnoLiveDataType type, Object value) {
        notify(type, value);
        notify(type, null);
    }

    private int indexOfUser(String id) {
        for (int i = 0; i < users.size(); i++) if (users.get(i).getId().equals(id)) return i;
        return -1;
    }

    // Share dialog, link settings, contact picker: the board's temporary collaborators (the meeting's
    // attendees, with the temporary role), its share link (scope 0 invited, 1 the owner's organisation, 2 anyone; role
    // 2 edit, 3 comment, 4 view), the owner's account name, and the contacts the picker finds. The core answers the
    // list, link and sharing requests asynchronously (posted to the main thread), once each.
    private final List<AnnotationProtos.AnnoUserInfo> tempUsers = new ArrayList<>();
    private final List<com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser> contacts = new ArrayList<>();
    private final boolean[] shareScopeOptions = {true, true, true};
    private int linkScope = 0;
    private int linkRole = 4;
    private String accountName = "";
    private long nextUserIndex = 1000;
    private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());

    private void answerLater(ZmAnnoLiveDataType type, Object value) { mainHandler.post(() -> answer(type, value)); }

    public AnnotationProtos.UserInfoAndPrivilege getUserPrivilege() {
        return new AnnotationProtos.UserInfoAndPrivilege(userRole <= 2, canEdit(), userRole <= 1 && !tempUsers.isEmpty(),
                userRole <= 3, true, userRole <= 2);
    }

    public List<AnnotationProtos.AnnoUserInfo> getTempUsers() { return new ArrayList<>(tempUsers); }

    public void addTempUser(AnnotationProtos.AnnoUserInfo user) {
        tempUsers.add(user);
        notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
    }

    public void setAccountName(String name) { accountName = name == null ? "" : name; }

    public void asyncRequestDASUserList() {
        answerLater(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseDASUserList,
                new com.belrozo.annotate.event.AsyncRespondDASUserListEvent(userRole <= 3 ? 0 : 1, getUsers(), accountName));
    }

    /** The temporary collaborators become the board's collaborators with their temporary role. */
    public void makePermanent() {
        if (userRole > 1) return;
        for (AnnotationProtos.AnnoUserInfo u : tempUsers) {
            users.add(new AnnotationProtos.AnnoUserInfo(u.getId(), u.getName(), u.getAvatar(), u.getEmail(), tempUsersRole, u.getIndex(), u.getUserType(), u.getCapability()));
        }
        tempUsers.clear();
        notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
        notify(ZmAnnoLiveDataType.AnnoNewOnCurrentUserUpdate, null);
    }

    public boolean getShareScopeOptions(int scope) { return scope >= 0 && scope < shareScopeOptions.length && shareScopeOptions[scope]; }

    public void setShareScopeOption(int scope, boolean offered) { shareScopeOptions[scope] = offered; }

    public int getShareLinkScope() { return linkScope; }
    public int getShareLinkRole() { return linkRole; }

    /** The link with the given scope and role: a change only by an owner or co-owner, to an offered scope. */
    public void asyncRequestShareLink(int scope, int role) {
        boolean change = scope != linkScope || role != linkRole;
        int code = 0;
        if (change && (userRole > 1 || !getShareScopeOptions(scope))) code = 1;
        else { linkScope = scope; linkRole = role; }
        String url = "https://board.invalid/wb/" + Integer.toHexString(System.identityHashCode(instance));
        answerLater(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharingLink,
                new com.belrozo.annotate.event.AsyncRespondShareLinkEvent(code, url, linkScope, linkRole));
    }

    public void addContact(com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser contact) { contacts.add(contact); }

    /** The contacts whose name or email holds the text (any case). */
    public List<com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser> searchContacts(String text) {
        List<com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser> found = new ArrayList<>();
        String key = text == null ? "" : text.trim().toLowerCase(java.util.Locale.ROOT);
        if (key.isEmpty()) return found;
        for (com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser c : contacts) {
            if (c.getDisplayName().toLowerCase(java.util.Locale.ROOT).contains(key) || c.getEmail().toLowerCase(java.util.Locale.ROOT).contains(key)) found.add(c);
        }
        return found;
    }

    /** Shares the board with the picked contacts in the role: they become collaborators (0 done, 1 refused). */
    public void asyncRequestSharing(List<com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser> picked, int role) {
        if (userRole > 2 || picked.isEmpty()) {
            answerLater(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing, 1);
            return;
        }
        for (com.belrozo.annotate.share.selectcontact.ZmWhiteboardContactUser c : picked) {
            if (indexOfUser(c.getId()) >= 0) continue;
            users.add(new AnnotationProtos.AnnoUserInfo(c.getId(), c.getDisplayName(), "", c.getEmail(), role, nextUserIndex++, c.getType(), 1));
        }
        notify(ZmAnnoLiveDataType.AnnoNewDCSUserDataListChanged, true);
        answerLater(ZmAnnoLiveDataType.AnnoNewOnAsyncResponseSharing, 0);
    }
}
