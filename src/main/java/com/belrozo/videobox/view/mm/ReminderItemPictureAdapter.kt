/*
 * Picture adapter for reminder message items, resolving a chat app's shortcut picture from its app
 * id through the global app context instance and not the context the adapter was built with.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import us.zoom.proguard.ChatAppPictureUtil
import us.zoom.proguard.ReminderMessageItem
import us.zoom.proguard.ZmPictureAdapterBase
import us.zoom.proguard.ZoomAppContext

class ReminderItemPictureAdapter(context: Context) :
    ZmPictureAdapterBase<ReminderMessageItem>(context) {

    override fun getChatAppShortCutPicture(appId: Any?): String? {
        return ChatAppPictureUtil.getShortCutPicture(
            ZoomAppContext.instance(),
            appId,
        )
    }

}
