/*
 * Keeps the file and folder lists of one session in LiveData and a StateFlow that the caller hands
 * over through bindLiveData, which must run first because the fields are lateinit. File updates
 * look up each web ID through the messenger's file content manager. Files that are missing or
 * whose share time is no longer valid are dropped, and the rest replace or join the current list,
 * may trigger preview downloads and are synced. Folder edits copy the list, change the copy and
 * post it, while file edits set the value directly on the calling thread.
 */
package com.belrozo.videobox.repository

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.view.mm.MMZoomFile
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.LocaleHelper

class FilesContentRepository(private val inst: BaseMessengerInst) {

    companion object {
        private const val TAG = "FilesContentRepository"
    }

    /**
     * Reading any of these before bindLiveData throws UninitializedPropertyAccessException.
     */
    private lateinit var filesLiveData: MutableLiveData<List<MMZoomFile>>
    private lateinit var foldersLiveData: MutableLiveData<List<ZmFolder>>
    private lateinit var eraseTimeLiveData: MutableStateFlow<Long>

    /**
     * bind LiveData
     */
    fun bindLiveData(
        foldersLiveData: MutableLiveData<List<ZmFolder>>,
        filesLiveData: MutableLiveData<List<MMZoomFile>>,
        _eraseTimeLiveData: MutableStateFlow<Long>
    ) {
        this.foldersLiveData = foldersLiveData
        this.filesLiveData = filesLiveData
        this.eraseTimeLiveData = _eraseTimeLiveData
    }

    /**
     * A blank jid or an unset list gives an empty list; otherwise the result holds the web IDs of
     * the listed files whose ownerJid matches, in list order.
     */
    fun getWebIdsByOwnerJid(jid: String): List<String> {
        if (jid.isBlank()) return emptyList()
        return filesLiveData.value?.filter {
            TextUtils.equals(it.ownerJid, jid)
        }?.map {
            it.webID
        } ?: emptyList()
    }

    /**
     * Returns null when there is no content manager or it has no file with that ID;
     * updateOrAddOrDeleteContentFiles treats that null as a deletion.
     */
    fun getZoomFileByWebId(fileId: String): MMZoomFile? {
        val zoomFileContentMgr = inst.zoomFileContentMgr ?: return null
        val zoomFile = zoomFileContentMgr.getFileWithWebFileID(fileId) ?: return null
        return MMZoomFile.initWithZoomFile(zoomFile, zoomFileContentMgr, inst)
    }

    fun deleteContentFile(fileId: String) {
        if (fileId.isEmpty()) {
            return
        }
        // Edits a copy rather than the LiveData's own list, and only assigns when something
        // matched, so observers hear nothing for an unknown ID.
        val oldList = ArrayList<MMZoomFile>()
        oldList.addAll(filesLiveData.value ?: emptyList())
        val removed = oldList.removeAll {
            it.webID == fileId
        }
        if (removed) {
            filesLiveData.value = oldList
        }
    }

    fun deleteContentFolder(fileId: String) {
        if (fileId.isEmpty()) {
            return
        }
        val oldList = ArrayList<ZmFolder>()
        oldList.addAll(foldersLiveData.value ?: emptyList())
        val removed = oldList.removeAll {
            it.id == fileId
        }
        if (removed) {
            // postValue delivers later on the main thread, so a second folder edit made before
            // delivery reads the older list and its result replaces this one.
            foldersLiveData.postValue(oldList)
        }
    }

    /**
     * @param sessionId
     * @return
     */
    private fun isShareTimeValid(myself: MMZoomFile, sessionId: String): Boolean {
        // A file counts only if it is not pending delete, has a positive share time strictly after
        // the erase time and is not type 6; with an erase time of 1000, a share time of 1000 is
        // dropped and 1001 is kept.
        if (myself.isDeletePending) return false
        val lastedShareTime = myself.getLastedShareTime(sessionId)
        return when {
            lastedShareTime <= 0 -> false
            lastedShareTime <= eraseTimeLiveData.value -> false
            myself.fileType == 6 -> false
            else -> true
        }
    }


    /**
     *
     * rename a folder
     */
    fun renameFolder(name: String, id: String) {
        ZMLog.d(TAG, "rename a folder $name")
        val oldList = ArrayList<ZmFolder>()
        oldList.addAll(foldersLiveData.value ?: emptyList())
        // An unknown id changes nothing; a known one has every match removed and a single renamed
        // entry inserted at the front, so renaming also moves the folder to index 0.
        if (oldList.removeAll {
                it.id == id
            }) {
            oldList.add(0, ZmFolder(id, name))
            foldersLiveData.postValue(oldList)
        }
    }

    fun updateOrAddOrDeleteContentFile(
        webFileID: String,
        sessionId: String,
        reason: String,
        sort: Boolean = false
    ) {
        // The reason text is only logged.
        if (webFileID.isEmpty() || sessionId.isEmpty()) {
            return
        }
        ZMLog.d(TAG, "updateOrAddOrDeleteContentFile $reason")
        updateOrAddOrDeleteContentFiles(listOf(webFileID), sessionId, sort)
    }

    /**
     * check all items if their share time is later than erase time
     * delete
     */
    fun checkAllItemsForEraseTime(sessionId: String) {
        ZMLog.d(TAG, "checkAllItemsForEraseTime")
        // Only IDs already in the list are re-checked, so this can remove or refresh files but
        // never adds new ones.
        val ids = filesLiveData.value?.map {
            it.webID
        } ?: emptyList()
        ZMLog.d(TAG, "debug size is ${ids.size}")
        updateOrAddOrDeleteContentFiles(ids, sessionId)
    }

    fun updateOrAddOrDeleteContentFiles(
        webIds: List<String>,
        sessionId: String,
        sort: Boolean = false,
        only_voice: Boolean = false
    ) {
        if (sessionId.isEmpty()) {
            return
        }
        // Each ID lands in exactly one bucket: missing, invalid or filtered files are deleted, and
        // the rest are updated.
        val toDeletes = mutableListOf<String>()
        val toUpdates = mutableListOf<MMZoomFile>()
        webIds.forEach {
            val myself = getZoomFileByWebId(it)
            when {
                myself == null -> toDeletes.add(it)
                isShareTimeValid(myself, sessionId) -> {
                    // in only_voice mode, files of type 7 from storage source 0 are removed
                    if (only_voice && myself.fileStorageSource == 0 && myself.fileType == 7) {
                        toDeletes.add(it)
                    } else {
                        toUpdates.add(myself)
                    }
                }
                else -> toDeletes.add(it)
            }
        }

        // Files whose IDs are not in webIds stay as they are.
        val oldList = ArrayList<MMZoomFile>()
        oldList.addAll(filesLiveData.value ?: emptyList())

        // 1. delete
        toDeletes.forEach { fileId ->
            oldList.removeAll {
                it.webID == fileId
            }
        }

        // 2. updateOrAdd
        toUpdates.forEach {
            val fileType = it.fileType
            val inst = inst.zoomFileContentMgr
            // Types 1 and 4 ask for an image preview only while no preview path exists; playable
            // videos do the same for the attachment preview.
            if (fileType == 1 || fileType == 4) {
                if (it.picturePreviewPath.isNullOrEmpty()) {
                    inst?.downloadImgPreview(it.webID)
                }
            }
            if (it.isPlayableVideo) {
                if (it.attachmentPreviewPath.isNullOrEmpty()) {
                    inst?.downloadPreviewAttachment(it.webID)
                }
            }
            inst?.syncFileInfoByFileID(it.webID)
            val index = oldList.indexOfFirst { old ->
                old.webID == it.webID
            }
            // An existing entry keeps its position, and a new one is appended at the end.
            if (index == -1) {
                oldList.add(it)
            } else {
                oldList[index] = it
            }
        }

        // Sorting is by lowercase file name, so "b.txt" and "A.pdf" become "A.pdf", "b.txt".
        if (sort && oldList.size > 1) {
            oldList.sortWith(FileNameComparator())
        }
        // Set synchronously (main thread), like deleteContentFile, so the next writer reads this
        // list and no earlier queued post can land afterwards and overwrite it.
        filesLiveData.value = oldList
    }

    fun addFolder(name: String, id: String) {
        ZMLog.d(TAG, "adding a folder $name")
        val oldList = ArrayList<ZmFolder>()
        oldList.addAll(foldersLiveData.value ?: emptyList())
        // No duplicate check is made, so adding an existing id gives two entries.
        oldList.add(0, ZmFolder(id, name))
        foldersLiveData.postValue(oldList)
    }

    fun addFolderList(list: List<IMProtos.FileFilterSearchResult>) {
        ZMLog.d(TAG, "adding folder list size  ${list.size}")
        val folders = list.map {
            ZmFolder(it.folderId, it.folderName)
        }
        val oldList = ArrayList<ZmFolder>()
        oldList.addAll(foldersLiveData.value ?: emptyList())
        // The search folders are appended after the current ones without removing duplicates.
        oldList.addAll(folders)
        foldersLiveData.postValue(oldList)
    }

    fun addFileList(
        response: IMProtos.FileFilterSearchResults,
        sessionId: String,
        only_voice: Boolean
    ) {
        ZMLog.d(TAG, "adding file list totalSize  ${response.totalSize}")
        val files = response.searchResultList.map {
            it.fileId
        }
        ZMLog.d(
            TAG,
            "response ${response.totalSize} ${response.searchResultList.size}"
        )
        // Every result ID goes through the same validity checks, and the list is not sorted.
        updateOrAddOrDeleteContentFiles(files, sessionId, false, only_voice)
    }

    class FileNameComparator : Comparator<MMZoomFile> {
        override fun compare(o1: MMZoomFile?, o2: MMZoomFile?): Int {
            val name1 = o1?.fileName?.lowercase(LocaleHelper.a())
            val name2 = o2?.fileName?.lowercase(LocaleHelper.a())
            // compareValues puts null before any name, so files with no name, and null files, sort
            // first.
            return compareValues(name1, name2)
        }
    }
}
