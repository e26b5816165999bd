/*
 * Stand-in for the meeting host's sticker saver (renamed us.zoom.proguard.StickerHelper).
 */
package us.zoom.proguard

import java.io.File

object StickerHelper {
    @JvmStatic fun saveAsSticker(file: File?, inst: BaseMessengerInst) {
        if (file != null) inst.zoomPrivateStickerMgr?.makePrivateSticker(file.path)
    }
}
