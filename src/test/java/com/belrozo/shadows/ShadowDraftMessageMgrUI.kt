package com.belrozo.shadows

import com.belrozo.videobox.ptapp.DraftMessageMgrUI
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The native side of DraftMessageMgrUI on the JVM: the handle of the messenger core's stand-in
 * (stubs: ptapp.mm.DraftMessageMgr, which calls DraftMessageMgrUI back). Registered for every run
 * in robolectric.properties.
 */
@Implements(DraftMessageMgrUI::class)
class ShadowDraftMessageMgrUI {
    @Implementation
    protected fun createHandle(): Long = 1L

    @Implementation
    protected fun releaseHandle(handle: Long) {}
}
