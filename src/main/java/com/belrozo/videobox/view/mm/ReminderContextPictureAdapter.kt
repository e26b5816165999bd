/*
 * Picture adapter for reminder context items whose one override looks up a chat app's shortcut
 * picture by app id, using the global app context instance rather than the constructor's context.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.ChatAppPictureUtil
import us.zoom.proguard.ReminderContextItem
import us.zoom.proguard.ZmPictureAdapterBase
import us.zoom.proguard.ZoomAppContext

class ReminderContextPictureAdapter(context: Context) :
    ZmPictureAdapterBase<ReminderContextItem>(context) {

    override fun getChatAppShortCutPicture(appId: Any?): String? {
        return ChatAppPictureUtil.getShortCutPicture(
            ZoomAppContext.instance(),
            appId,
        )
    }

}
