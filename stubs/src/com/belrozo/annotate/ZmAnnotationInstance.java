/*
 * Stand-in for the meeting host's open annotation board (com.belrozo.annotate.ZmAnnotationInstance):
 * its controller and the screen's view model that the controller reports to.
 * Canvas, tips: its data manager, its annotation session, and the tool a tip selects: the
 * instance subscribes to the meeting screen's UI commands and hands ANNOTATE_ON_TOOL_SELECTED to its controller.
 */
package com.belrozo.annotate;

import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public class ZmAnnotationInstance extends ZmAnnotationMgr {
    private final AnnoUIControllerMgr controller = new AnnoUIControllerMgr(this);
    private final ZmAnnoViewModel viewModel;

    public ZmAnnotationInstance(ZmAnnoViewModel viewModel) { this.viewModel = viewModel; }

    public AnnoUIControllerMgr getAnnoUIControllerMgr() { return controller; }

    public ZmAnnoViewModel getViewModel() { return viewModel; }

    // Canvas, tips
    private final AnnoDataMgr dataMgr = new AnnoDataMgr(controller);
    private final com.belrozo.videobox.conference.jni.annotation.AnnotationSession session =
            new com.belrozo.videobox.conference.jni.annotation.AnnotationSession();

    public AnnoDataMgr getAnnoDataMgr() { return dataMgr; }

    public com.belrozo.videobox.conference.jni.annotation.AnnotationSession getAnnoSession() { return session; }

    @org.greenrobot.eventbus.Subscribe
    public void onUICommand(us.zoom.proguard.UICommandEvent<?> event) {
        if (event.getCommand().getType() == com.belrozo.videobox.conference.model.message.ZmConfUICmdType.ANNOTATE_ON_TOOL_SELECTED
                && event.getData() instanceof AnnoToolType) {
            controller.setAnnoTool(((AnnoToolType) event.getData()).ordinal());
        }
    }
}
