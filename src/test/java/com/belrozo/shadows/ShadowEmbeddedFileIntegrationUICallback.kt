package com.belrozo.shadows

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The native side of EmbeddedFileIntegrationUICallback on the JVM: the handle of the storage manager's stand-in
 * (stubs: ptapp.EmbeddedFileIntegrationMgr, which calls the callback back). Registered for every run in robolectric.properties.
 */
@Implements(EmbeddedFileIntegrationUICallback::class)
class ShadowEmbeddedFileIntegrationUICallback {
    @Implementation
    protected fun nativeInit(): Long = 1L

    @Implementation
    protected fun nativeUninit(handle: Long) {}
}
