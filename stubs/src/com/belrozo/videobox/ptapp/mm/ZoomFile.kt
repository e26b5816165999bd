/*
 * Stand-in for the meeting host's file of the messenger core (com.belrozo.videobox.ptapp.mm.ZoomFile, native in the host).
 */
package com.belrozo.videobox.ptapp.mm

class ZoomFile(val webFileId: String, val fileName: String?, val fileSize: Long, var localPath: String? = null)
