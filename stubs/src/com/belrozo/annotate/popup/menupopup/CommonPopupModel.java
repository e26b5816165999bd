/*
 * Stand-in for the meeting host's popup list entry (com.belrozo.annotate.popup.menupopup.CommonPopupModel): the
 * entry's value (a tool number or a colour), its icon (or colour) resource and its description string.
 */
package com.belrozo.annotate.popup.menupopup;

public class CommonPopupModel {
    private final int value;
    private final int srcResId;
    private final int contentDesResId;

    public CommonPopupModel(int value, int srcResId, int contentDesResId) {
        this.value = value;
        this.srcResId = srcResId;
        this.contentDesResId = contentDesResId;
    }

    public int getValue() { return value; }
    public int getSrcResId() { return srcResId; }
    public int getContentDesResId() { return contentDesResId; }
}
