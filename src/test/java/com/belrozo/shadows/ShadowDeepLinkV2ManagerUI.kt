package com.belrozo.shadows

import com.belrozo.videobox.ptapp.DeepLinkV2ManagerUI
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The native side of DeepLinkV2ManagerUI on the JVM: a live handle, released without effect. */
@Implements(DeepLinkV2ManagerUI::class)
class ShadowDeepLinkV2ManagerUI {
    @Implementation
    protected fun nativeInit(): Long = 1L

    @Implementation
    protected fun nativeUninit(handle: Long) {}
}
