/*
 * Stand-in for the meeting host's search filters (com.belrozo.videobox.view.mm.MMSearchFilterParams): file type (1 all,
 * 2 images, ...), sender, chat, time range; the filters set beyond the defaults are counted for the Filters button.
 */
package com.belrozo.videobox.view.mm;

import java.io.Serializable;

public class MMSearchFilterParams implements Serializable {
    private int filtersType;
    private int fileType = 1;
    private boolean ignoreSelectedSession;
    private boolean pbxOnly;
    private long startTime;
    private long endTime;
    private String searchInSelectedSessionId;
    private String sentBySelectedJid;

    public void setFiltersType(int v) { filtersType = v; }
    public int getFiltersType() { return filtersType; }
    public void setFileType(int v) { fileType = v; }
    public int getFileType() { return fileType; }
    public void setIgnoreSelectedSession(boolean v) { ignoreSelectedSession = v; }
    public boolean isIgnoreSelectedSession() { return ignoreSelectedSession; }
    public void setPbxOnly(boolean v) { pbxOnly = v; }
    public boolean isPbxOnly() { return pbxOnly; }
    public void setStartTime(long v) { startTime = v; }
    public long getStartTime() { return startTime; }
    public void setEndTime(long v) { endTime = v; }
    public long getEndTime() { return endTime; }
    public void setSearchInSelectedSessionId(String v) { searchInSelectedSessionId = v; }
    public String getSearchInSelectedSessionId() { return searchInSelectedSessionId; }
    public void setSentBySelectedJid(String v) { sentBySelectedJid = v; }
    public String getSentBySelectedJid() { return sentBySelectedJid; }

    public int getFiltersCount() {
        int count = 0;
        if (fileType > 1) count++;
        if (sentBySelectedJid != null && !sentBySelectedJid.isEmpty()) count++;
        if (startTime > 0 || endTime > 0) count++;
        return count;
    }

    public String getFiltersCountText() {
        int count = getFiltersCount();
        return count > 0 ? "Filters (" + count + ")" : "Filters";
    }

    @Override
    public String toString() {
        return "MMSearchFilterParams{fileType=" + fileType + ", sentBy=" + sentBySelectedJid + ", session=" + searchInSelectedSessionId + "}";
    }
}
