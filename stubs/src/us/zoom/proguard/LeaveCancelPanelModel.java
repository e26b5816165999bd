/*
 * Stand-in for the meeting host's leave panel model (renamed us.zoom.proguard.LeaveCancelPanelModel): the kind of
 * leaving the panel offers.
 */
package us.zoom.proguard;

import com.belrozo.videobox.view.panel.LeaveMeetingType;

public class LeaveCancelPanelModel {
    private final LeaveMeetingType type;

    public LeaveCancelPanelModel(LeaveMeetingType type) { this.type = type; }

    public LeaveMeetingType getType() { return type; }
}
