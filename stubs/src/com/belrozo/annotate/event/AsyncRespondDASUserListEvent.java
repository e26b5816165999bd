/*
 * Stand-in for the meeting host's answer to a collaborator list request (com.belrozo.annotate.event.AsyncRespondDASUserListEvent):
 * the core's code (0 done, 1 refused), the board's collaborators and the owner's account (organisation) name.
 */
package com.belrozo.annotate.event;

import com.belrozo.annotate.protos.AnnotationProtos;
import java.util.List;

public class AsyncRespondDASUserListEvent {
    public final int rspCode;
    public final List<AnnotationProtos.AnnoUserInfo> userInfoList;
    public final String accountName;

    public AsyncRespondDASUserListEvent(int rspCode, List<AnnotationProtos.AnnoUserInfo> userInfoList, String accountName) {
        this.rspCode = rspCode;
        this.userInfoList = userInfoList;
        this.accountName = accountName;
    }
}
