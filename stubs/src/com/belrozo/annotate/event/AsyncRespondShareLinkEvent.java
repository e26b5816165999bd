/*
 * Stand-in for the meeting host's answer to a share link request (com.belrozo.annotate.event.AsyncRespondShareLinkEvent):
 * the core's code (0 done, 1 refused), the link, and its scope (0 invited, 1 organisation, 2 anyone) and role (2 edit,
 * 3 comment, 4 view).
 */
package com.belrozo.annotate.event;

public class AsyncRespondShareLinkEvent {
    public final int rspCode;
    public final String shareURL;
    public final int shareScope;
    public final int shareRole;

    public AsyncRespondShareLinkEvent(int rspCode, String shareURL, int shareScope, int shareRole) {
        this.rspCode = rspCode;
        this.shareURL = shareURL;
        this.shareScope = shareScope;
        this.shareRole = shareRole;
    }
}
