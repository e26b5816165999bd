/*
 * Converts an existing group chat into a named channel, and exposes the group's names and the
 * outcome of the conversion as LiveData. A caller first sets the group with updateGroupId, which
 * reads the names from the messenger. It then calls convertToChannelWithName, which posts loading
 * and then either posts an error directly or submits a property change. The final outcome of that
 * change arrives later through the messenger listener. The listener is registered in init and
 * removed in onCleared. The listener and the conversion both read the groupId field, so
 * updateGroupId must run before convertToChannelWithName.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.ptapp.IZoomMessengerUIListener
import com.belrozo.videobox.ptapp.SimpleZoomMessengerUIListener
import com.belrozo.videobox.ptapp.mm.GroupAction
import kotlinx.coroutines.launch
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.LoadResult
import us.zoom.proguard.LoadResultLiveDataHelper
import us.zoom.proguard.MessengerInst
import us.zoom.proguard.StringUtils
import us.zoom.proguard.ValueEvent
import us.zoom.videomeetings.R

class MMConvertToChannelViewModel : ViewModel() {

    /**
     * Set only when the group has a chat topic; otherwise it keeps its previous value.
     */
    private val groupDisplayName = MutableLiveData<String>()
    private val displayName = MutableLiveData<String>()
    /**
     * Empty until updateGroupId runs; the listener compares against it and modifyGroupName looks
     * groups up by it.
     */
    private var groupId: String = ""
    /**
     * Receives loading from convertToChannelWithName, and the final outcome either from that
     * method or from the listener.
     */
    private val convertResult = MutableLiveData<ValueEvent<LoadResult<String>>>()

    private val messengerUIListener: IZoomMessengerUIListener = object : SimpleZoomMessengerUIListener() {
        // Reacts only to actions on the current group that were performed by the signed-in user.
        // Action code 0 posts a result with no error string; any other code is posted as its
        // decimal text, so 5 becomes "5".
        override fun onGroupAction(groupAction: Int, action: GroupAction?, optionString: String?, messengerInst: MessengerInst) {
            if (!StringUtils.isSameString(action?.groupId, groupId)) {
                return
            }
            val zoomMessenger = MessengerInst.getInstance().zoomMessenger ?: return
            val me = zoomMessenger.myself ?: return
            if (!StringUtils.isSameString(me.jid, action?.actionOwnerId)) {
                return
            }
            when (groupAction) {
                0 -> LoadResultLiveDataHelper.postResult(convertResult)
                else -> LoadResultLiveDataHelper.postResult(convertResult, "$groupAction")
            }
        }
    }

    /**
     * Registering here must be matched by the removal in onCleared, or the manager keeps a
     * reference to this view model after it is cleared.
     */
    init {
        MessengerInst.getInstance().messengerUIListenerMgr.addListener(messengerUIListener)
    }

    fun getGroupDisplayName(): LiveData<String> {
        return groupDisplayName
    }

    fun getDisplayName(): LiveData<String> {
        return displayName
    }

    override fun onCleared() {
        MessengerInst.getInstance().messengerUIListenerMgr.removeListener(messengerUIListener)
        super.onCleared()
    }

    fun getConvertResult(): LiveData<ValueEvent<LoadResult<String>>> {
        return convertResult
    }

    /**
     * Returns "" when the messenger or the group is missing. A group with a chat topic uses its
     * display name, which is also posted to groupDisplayName. Otherwise the name comes from the
     * topic display-name list helper called with true and 3, and groupDisplayName is left
     * untouched.
     */
    private fun fetchGroupDisplayName(): String {
        val zoomMessenger = MessengerInst.getInstance().zoomMessenger ?: return ""
        val groupById = zoomMessenger.getGroupById(groupId) ?: return ""
        return if (groupById.hasChatTopic()) {
            groupById.getGroupDisplayName(null).orEmpty().also {
                groupDisplayName.postValue(it)
            }
        } else {
            groupById.getChatTopicDisplayNameListHelper(true, 3).orEmpty()
        }
    }

    fun updateGroupId(groupId: String) {
        this.groupId = groupId
        displayName.postValue(fetchGroupDisplayName())
    }

    /**
     * A successful property change posts nothing here; the result comes from onGroupAction once
     * the messenger reports the group action.
     */
    fun convertToChannelWithName(channelName: String) {
        // if name is duplicated, it will not be successful.
        viewModelScope.launch {
            LoadResultLiveDataHelper.postLoading(convertResult)
            MessengerInst.getInstance().zoomMessenger?.let { messenger ->
                if (messenger.checkChannelNameExists(channelName)) {
                    LoadResultLiveDataHelper.postResult(convertResult,
                            R.string.zm_mm_create_same_group_name_error_59554.toString())
                } else {
                    // False covers a blank id or name; a missing messenger, group or property; and
                    // a group whose property is not marked MUC.
                    if (!modifyGroupName(groupId, channelName)) {
                        LoadResultLiveDataHelper.postResult(convertResult, "10")
                    }
                }
            } ?: LoadResultLiveDataHelper.postResult(convertResult, "10")
        }
    }

    /**
     * Copies the current group property, keeping the description and classification while
     * replacing the name and clearing the MUC flag. Returns whatever modifyGroupProperty reports.
     */
    private fun modifyGroupName(groupId: String, groupName: String): Boolean {
        if (groupId.isBlank() || groupName.isBlank()) {
            return false
        } else {
            val messenger = MessengerInst.getInstance().zoomMessenger ?: return false
            val group = messenger.getGroupById(this.groupId) ?: return false
            val property = group.groupProperty ?: return false
            if (!property.isMuc) return false
            val gpBuilder = property.toBuilder()
                    .setName(groupName)
                    .setDesc(group.groupDesc)
                    .setClassificationID(group.groupClassificationID)
                    .setIsMuc(false)
                    .build()
            return messenger.modifyGroupProperty(this.groupId, gpBuilder)
        }
    }
}
