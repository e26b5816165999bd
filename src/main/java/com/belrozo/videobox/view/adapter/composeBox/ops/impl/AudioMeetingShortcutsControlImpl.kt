/*
 * Adds nothing of its own and inherits the audio-meeting opt-type resolution unchanged.
 */
package com.belrozo.videobox.view.adapter.composeBox.ops.impl

import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.NavContext

class AudioMeetingShortcutsControlImpl(
    private val inst: BaseMessengerInst,
    private val navContext: NavContext
) : AudioMeetingShortcutsControl(inst, navContext)
