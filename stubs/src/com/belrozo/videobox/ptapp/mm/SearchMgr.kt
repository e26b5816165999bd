/*
 * Stand-in for the messenger core's search (com.belrozo.videobox.ptapp.mm, native in the host): a file search over the
 * files the core holds, answered on the main thread to the listeners of us.zoom.proguard.IMCallbackManager. A chat's
 * files are those shared to it (to a one-to-one chat: under the other user's id); sort 3 is by name, 6 newest shared
 * first, others in the order shared; the file type 2 is images, 7 whiteboards; pages follow the searchAfter cursor.
 * The store holds no folders.
 */
package com.belrozo.videobox.ptapp.mm

import android.os.Handler
import android.os.Looper
import com.belrozo.videobox.ptapp.IMProtos
import us.zoom.proguard.IMCallbackManager

class SearchMgr(private val contentMgr: () -> ZoomFileContentMgr?) {
    /** The filters searched, in order. */
    val searches = mutableListOf<IMProtos.FileSearchFilter>()
    private var next = 0

    fun searchFilesContent(filter: IMProtos.FileSearchFilter): String? {
        val mgr = contentMgr() ?: return null
        searches.add(filter)
        val reqId = "search-" + (++next)
        val chat = filter.sessionId ?: filter.senderJid
        val found = if (filter.resourceType == 1) emptyList() else mgr.files.values.filter { f ->
            (chat == null || f.shareTimes.containsKey(chat)) &&
                (filter.keyWord.isNullOrEmpty() || f.fileName?.contains(filter.keyWord!!, ignoreCase = true) == true) &&
                (filter.sendbyId == null || f.ownerJid == filter.sendbyId) &&
                when (filter.fileType) { 2 -> f.fileType == 1 || f.fileType == 4 || f.fileType == 5; 7 -> f.fileType == 7; else -> true }
        }
        val sorted = when (filter.sortType) {
            3 -> found.sortedBy { it.fileName?.lowercase() ?: "" }
            6 -> found.sortedByDescending { f -> chat?.let { f.shareTimes[it] } ?: f.shareTimes.values.maxOrNull() ?: 0L }
            else -> found
        }
        val start = filter.searchAfter?.toIntOrNull() ?: 0
        val end = minOf(sorted.size, start + maxOf(1, filter.pageSize))
        val page = if (start < sorted.size) sorted.subList(start, end) else emptyList()
        val results = IMProtos.FileFilterSearchResults(
            sorted.size, if (end < sorted.size) end.toString() else "",
            page.map { IMProtos.FileFilterSearchResult(it.webFileId) })
        Handler(Looper.getMainLooper()).post {
            IMCallbackManager.getInstance().notify { it.Indicate_SearchFileResponse(reqId, 0, results) }
        }
        return reqId
    }
}
