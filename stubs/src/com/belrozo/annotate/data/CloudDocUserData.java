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
}
