/*
 * Stand-in for the meeting host's open annotation board (com.belrozo.annotate.ZmAnnotationInstance):
 * its controller and the screen's view model that the controller reports to.
 */
package com.belrozo.annotate;

import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public class ZmAnnotationInstance extends ZmAnnotationMgr {
    private final AnnoUIControllerMgr controller = new AnnoUIControllerMgr(this);
    private final ZmAnnoViewModel viewModel;

    public ZmAnnotationInstance(ZmAnnoViewModel viewModel) { this.viewModel = viewModel; }

    public AnnoUIControllerMgr getAnnoUIControllerMgr() { return controller; }

    public ZmAnnoViewModel getViewModel() { return viewModel; }
}
