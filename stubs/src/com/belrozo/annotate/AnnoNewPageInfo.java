/*
 * Stand-in for the meeting host's page entry of the pages panel (com.belrozo.annotate.AnnoNewPageInfo): a board
 * page with its load status (1 loaded, 2 loading, 3 failed), or the "add page" tile (isCreatePage).
 */
package com.belrozo.annotate;

public class AnnoNewPageInfo {
    private final long pageId;
    private final int wbPageStatus;
    private final boolean createPage;

    public AnnoNewPageInfo(long pageId, int wbPageStatus, boolean createPage) {
        this.pageId = pageId;
        this.wbPageStatus = wbPageStatus;
        this.createPage = createPage;
    }

    public long getPageId() { return pageId; }
    public int getWbPageStatus() { return wbPageStatus; }
    public boolean isCreatePage() { return createPage; }
}
