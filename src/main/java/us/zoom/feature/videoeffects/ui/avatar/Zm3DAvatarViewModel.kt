/*
 * Bridges native conference download callbacks, avatar events and user picks on avatar items into
 * UI states emitted on one shared flow for a 3D avatar screen. It registers as a listener with
 * both the conference callback and the event emitter when built, and unregisters from both in
 * onCleared. Successful download callbacks update an element or refresh the avatar use case, and
 * then a refresh state is emitted. Apply, remove and edit go through the two use cases, and each
 * action chosen from the action sheet also dismisses the sheet. A nested factory builds it from
 * the same four dependencies.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.belrozo.videobox.conference.jni.IZmConfCallback
import com.belrozo.videobox.conference.jni.ZmConfCallback
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.AvatarActionListener
import us.zoom.proguard.AvatarEventEmitter
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarLogFormatter
import us.zoom.proguard.AvatarUiState
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CustomAvatarUseCase
import us.zoom.proguard.AvatarAction

class Zm3DAvatarViewModel(
    val avatarUseCase: AvatarUseCase,
    val cusAvatarUseCase: CustomAvatarUseCase,
    val callback: ZmConfCallback,
    val emitter: AvatarEventEmitter,
) : ViewModel(), IZmConfCallback, AvatarActionListener {

    companion object {
        private const val TAG = "Zm3DAvatarViewModel"
    }

    /**
     * With the default settings this flow keeps no replay, so a state emitted while nothing
     * collects is dropped and a later collector never sees it.
     */
    private val mutableState = MutableSharedFlow<AvatarUiState>()

    val state: SharedFlow<AvatarUiState> = mutableState

    /**
     * These registrations are undone in onCleared, so callbacks reach this object only while it is
     * alive.
     */
    init {
        callback.registerOuterListener(this)
        emitter.addListener(this)
    }

    /**
     * Returns false only for a non-editable item and true otherwise. Each action's lambda runs its
     * use case call and then dismisses the sheet. For example, when the use case reports
     * removable, the list is Apply, Remove, Edit; otherwise it is Apply, Edit.
     */
    fun showAvatarActions(item: AvatarItem): Boolean {
        if (!item.isEditable()) {
            return false
        }
        val actions = mutableListOf<AvatarAction>()
        actions += AvatarAction.ApplyAvatarAction { avatar ->
            applyAvatar(avatar)
            dismissAvatarActions()
        }
        // Removability is asked of the use case, not of the item.
        if (avatarUseCase.isRemovable()) {
            actions += AvatarAction.RemoveAvatarAction { avatar ->
                removeAvatar(avatar)
                dismissAvatarActions()
            }
        }
        actions += AvatarAction.EditAvatarAction { avatar ->
            editAvatar(avatar)
            dismissAvatarActions()
        }
        if (actions.size > 0) {
            // The emitted state carries the item, its actions and a dismiss callback that the
            // sheet can call on its own.
            viewModelScope.launch {
                mutableState.emit(
                    AvatarUiState(
                        action = true,
                        actionState = Zm3DAvaterActionState(item, actions) {
                            dismissAvatarActions()
                        }
                    )
                )
            }
        }
        return true
    }

    override fun onCleared() {
        callback.unregisterOuterListener(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    /**
     * 某个 avatar 下的所有元素下载完成
     *
     * @param result 是否成功
     * @param type 类型
     * @param index 索引
     */
    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(
        result: Boolean,
        type: Int,
        index: Int
    ) {
        ZMLog.d(
            TAG,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=" + result + ", type=" + type + ", index=" + index
        )
        // A failed download skips the element update but still emits a refresh.
        if (result) {
            avatarUseCase.updateElement(type, index)
        }
        refreshUI()
    }

    /**
     * 下载默认 3d avatar 列表中的所有元素下载完成回调
     * @param result 是否下载成功
     */
    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(result: Boolean) {
        ZMLog.d(
            TAG,
            AvatarLogFormatter.format(
                "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=",
                result
            )
        )
        if (result) {
            avatarUseCase.refresh()
        }
        refreshUI()
    }

    /**
     * 脸部素材下载完毕回调
     * 可能是 3D Avatar 的脸型，美妆素材
     * @param result 下载结果
     * @param type 素材类型
     * @param index 下载的素材在列表中的序号
     * @param category 素材种类
     */
    override fun onFaceMakeupDataDownloaded(
        result: Boolean,
        type: Int,
        index: Int,
        category: Int
    ) {
        // 仅处理 3D Avatar 类别的素材
        if (category != 5) {
            // Other categories return before logging, so they cause no update and no refresh.
            return
        }
        ZMLog.d(
            TAG,
            "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]"
        )
        if (result) {
            avatarUseCase.updateElement(type, index)
        }
        refreshUI()
    }

    override fun onAvatarApplied(item: AvatarItem) {
        refreshUI()
    }

    override fun launchCreateAvatarUI(item: AvatarItem?) {
        ZMLog.d(TAG, "launchCreateAvatarUI(), item=$item")
        viewModelScope.launch {
            if (item == null) {
                mutableState.emit(AvatarUiState(create3DAvatar = true))
            } else {
                // The create state carries the item's type and index; a null item gives a create
                // state without them.
                mutableState.emit(AvatarUiState(create3DAvatar = true, type = item.type(), index = item.index()))
            }
        }
    }

    override fun onAvatarRemoved(item: AvatarItem) {
        refreshUI()
    }

    /**
     * Resets the avatar use case and refreshes whether or not the removal succeeded, and returns
     * only the removal result.
     */
    fun removeAvatar(item: AvatarItem): Boolean {
        val rst = cusAvatarUseCase.removeCustomAvatar(item)
        avatarUseCase.reset()
        refreshUI()
        return rst
    }

    fun applyAvatar(item: AvatarItem): Boolean {
        return avatarUseCase.applyAvatar(item)
    }

    fun editAvatar(item: AvatarItem): Boolean {
        return avatarUseCase.editAvatar(item)
    }

    /**
     * Hides the action sheet and also requests a refresh, each emitted from its own coroutine.
     */
    fun dismissAvatarActions() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(action = false))
        }
        refreshUI()
    }

    private fun refreshUI() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(refresh = true))
        }
    }

    class AvatarViewModelFactory(
        val avatarUseCase: AvatarUseCase,
        val cusAvatarUseCase: CustomAvatarUseCase,
        val callback: ZmConfCallback,
        val emitter: AvatarEventEmitter,
    ) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return Zm3DAvatarViewModel(
                avatarUseCase,
                cusAvatarUseCase,
                callback,
                emitter
            ) as T
        }
    }
}
