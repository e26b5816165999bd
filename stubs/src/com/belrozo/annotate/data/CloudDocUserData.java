/*
 * Stand-in for the meeting host's collaborator data of a board (com.belrozo.annotate.data.CloudDocUserData): the
 * users the follow list shows, as the annotation core keeps them for the open board.
 */
package com.belrozo.annotate.data;

import com.belrozo.annotate.AnnoUIControllerMgr;
import com.belrozo.annotate.AnnoUtil;
import com.belrozo.annotate.share.ZmWhiteboardShareUserItem;
import java.util.ArrayList;
import java.util.List;

public class CloudDocUserData {
    public List<ZmWhiteboardShareUserItem> getShowDCSUserList() {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        return controller == null ? new ArrayList<>() : ZmWhiteboardShareUserItem.convertList(controller.getUsers());
    }

    // Share dialog: the temporary collaborators (the meeting's attendees on the board) and their role.
    public ArrayList<ZmWhiteboardShareUserItem> getTempAvatarViewList() {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        return new ArrayList<>(ZmWhiteboardShareUserItem.convertList(controller == null ? null : controller.getTempUsers()));
    }

    /** More temporary collaborators than the phone's one avatar shows. */
    public boolean isNeedShowTempUserExtrnalIcon() { return getTempAvatarViewList().size() > 1; }

    public int getTempRole() {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        return controller == null ? 4 : controller.getTempUsersRole();
    }

    /** Everyone on the board: collaborators and temporary ones. */
    public int getRealUserCount() {
        AnnoUIControllerMgr controller = AnnoUtil.getAnnoUIControllerMgr();
        return controller == null ? 0 : controller.getUsers().size() + controller.getTempUsers().size();
    }
}
