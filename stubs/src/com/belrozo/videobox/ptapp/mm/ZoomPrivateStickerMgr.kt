/*
 * Stand-in for the meeting host's private sticker store of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomPrivateStickerMgr, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomPrivateStickerMgr {
    val stickers = mutableListOf<String>()
    /** 0 when made, 2 when the sticker is already there. */
    fun makePrivateSticker(id: String?): Int {
        if (id == null) return 5
        if (id in stickers) return 2
        stickers.add(id)
        return 0
    }
}
