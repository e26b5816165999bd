/*
 * Stand-in for the meeting host's annotation helpers (com.belrozo.annotate.AnnoUtil): the open board's view model.
 */
package com.belrozo.annotate;

import com.belrozo.annotate.viewmodel.ZmAnnoViewModel;

public final class AnnoUtil {
    private AnnoUtil() {}

    public static ZmAnnoViewModel getViewModel() {
        ZmAnnotationInstance instance = ZmAnnotationMgr.getInstance();
        return instance == null ? null : instance.getViewModel();
    }
}
