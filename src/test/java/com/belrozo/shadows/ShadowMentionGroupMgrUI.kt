package com.belrozo.shadows

import com.belrozo.videobox.ptapp.MentionGroupMgrUI
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The native side of MentionGroupMgrUI on the JVM: a live handle, released without effect. */
@Implements(MentionGroupMgrUI::class)
class ShadowMentionGroupMgrUI {
    @Implementation
    protected fun nativeInit(): Long = 1L

    @Implementation
    protected fun nativeUninit(handle: Long): Long = 0L
}
