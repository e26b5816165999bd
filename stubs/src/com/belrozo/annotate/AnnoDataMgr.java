/*
 * Stand-in for the meeting host's annotation data manager (com.belrozo.annotate.AnnoDataMgr): the open board's
 * current tool and colour as its controller (AnnoUIControllerMgr) holds them.
 */
package com.belrozo.annotate;

public class AnnoDataMgr {
    private final AnnoUIControllerMgr controller;

    AnnoDataMgr(AnnoUIControllerMgr controller) { this.controller = controller; }

    public AnnoToolType getCurToolType() { return AnnoToolType.values()[controller.getAnnoTool()]; }

    public int getCurToolColor() { return controller.getColor(); }

    // Share dialog: whether the meeting is a webinar (its attendees are the temporary collaborators).
    private boolean webinar;
    public boolean isWebinar() { return webinar; }
    public void setWebinar(boolean webinar) { this.webinar = webinar; }
}
