/*
 * Stand-in for the meeting host's SDK whiteboard UI options (com.belrozo.annotate.sdk.SDKAnnoUIHelper): the app
 * embedding the meeting may hide the feedback entry of the board's more menu; it is shown unless set.
 */
package com.belrozo.annotate.sdk;

public class SDKAnnoUIHelper {
    private static final SDKAnnoUIHelper INSTANCE = new SDKAnnoUIHelper();
    private boolean hideFeedback;

    public static SDKAnnoUIHelper getInstance() { return INSTANCE; }

    public boolean isHideFeedbackButtonOnNewWhiteBoard() { return hideFeedback; }

    public void setHideFeedbackButtonOnNewWhiteBoard(boolean hide) { hideFeedback = hide; }
}
