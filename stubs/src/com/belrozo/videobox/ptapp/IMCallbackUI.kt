/*
 * Stand-in for the meeting host's messenger callbacks (com.belrozo.videobox.ptapp.IMCallbackUI, native in the host): the
 * answer to a file search, handed to the listeners of us.zoom.proguard.IMCallbackManager.
 */
package com.belrozo.videobox.ptapp

import us.zoom.core.interfaces.IListener

open class IMCallbackUI {
    interface IIMCallbackUIListener : IListener {
        fun Indicate_SearchFileResponse(requestId: String?, result: Int, response: IMProtos.FileFilterSearchResults?)
    }

    open class SimpleIMCallbackUIListener : IIMCallbackUIListener {
        override fun Indicate_SearchFileResponse(requestId: String?, result: Int, response: IMProtos.FileFilterSearchResults?) {}
    }
}
