package com.belrozo.shadows

import com.belrozo.msgapp.jni.ZmBaseMsgUI
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The native side of ZmBaseMsgUI on the JVM: binding to the messenger core's stand-in needs nothing
 * (the core calls sinkChatProtEvent itself). Registered for every run in robolectric.properties.
 */
@Implements(ZmBaseMsgUI::class)
class ShadowZmBaseMsgUI {
    @Implementation
    protected fun nativeInit() {}
}
