/*
 * Stand-in for the meeting host's voicemail-encryption view model (renamed us.zoom.proguard.EncryptDataViewModel)
 * over the phone core's key store, which is kept in memory here: the devices and people that hold the voicemail
 * key ([holders]), the key's fingerprint and whether the key was approved, restored or lost. Revoking removes
 * holders; approving marks the key approved; a restore from a backup key that matches [backupKey] brings the
 * data back.
 */
package us.zoom.proguard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import us.zoom.videomeetings.R

class EncryptDataViewModel : ViewModel() {

    /** One holder of the key, as the core lists it. */
    class Holder(val id: String, val name: String, val detail: String?, val canRevoke: Boolean = true)

    companion object {
        @JvmStatic val holders: MutableList<Holder> = mutableListOf(
            Holder("this", "This phone", "Signed in now", canRevoke = false),
            Holder("desk", "Office desktop", "Last used 2 days ago"),
            Holder("tab", "Tablet", "Last used 3 weeks ago")
        )
        @JvmStatic var fingerPrint: String = "7F3A 91C2 0B44 D8E1"
        @JvmStatic var backupKey: String = ""
        @JvmStatic var approved: Boolean = false
        @JvmStatic var firstSignInDone: Boolean = false
        @JvmStatic var restored: Boolean = false
        @JvmStatic val revoked: MutableList<String> = mutableListOf()
        @JvmStatic fun reset() {
            holders.clear()
            holders += listOf(
                Holder("this", "This phone", "Signed in now", canRevoke = false),
                Holder("desk", "Office desktop", "Last used 2 days ago"),
                Holder("tab", "Tablet", "Last used 3 weeks ago")
            )
            backupKey = ""; approved = false; firstSignInDone = false; restored = false; revoked.clear()
        }
    }

    private val loading = MutableLiveData(false)
    private val revoking = MutableLiveData<Boolean>()
    private val processing = MutableLiveData(false)
    private val hasCanRevoked = MutableLiveData(holders.any { it.canRevoke })
    private val items = MutableLiveData<List<EncryptItem>>(buildItems())
    private val state = MutableLiveData<DataLostState?>()
    /** Set when the screen's job is done (approved, revoked, restored or first sign-in acknowledged). */
    val done = MutableLiveData(false)
    private var reviewScene: Int = 0
    private var reviewItem: IdentityItem? = null

    fun loading(): LiveData<Boolean> = loading
    fun loadingLiveData(): LiveData<Boolean> = loading
    fun getLoading(): LiveData<Boolean> = loading
    fun revoking(): LiveData<Boolean> = revoking
    fun revokingLiveData(): LiveData<Boolean> = revoking
    fun getProcessing(): LiveData<Boolean> = processing
    fun getHasCanRevoked(): LiveData<Boolean> = hasCanRevoked
    fun items(): LiveData<List<EncryptItem>> = items
    fun currentState(): DataLostState? = state.value
    fun setState(value: DataLostState?) { state.value = value }
    fun getReviewItem(): IdentityItem? = reviewItem
    fun getReviewScene(): Int = reviewScene
    fun setReview(scene: Int, item: IdentityItem?) { reviewScene = scene; reviewItem = item }

    private fun buildItems(): List<EncryptItem> = buildList {
        add(TitleItem("Devices with access to encrypted voicemail"))
        add(PromptItem("Select the devices that should no longer open your encrypted voicemail."))
        add(LabelItem("Devices"))
        holders.forEach {
            add(IdentityItem(it.id, R.drawable.zm_encrypt_data_device, it.name, it.detail, null, if (it.canRevoke) false else null))
        }
        add(FingerPrintItem(fingerPrint))
    }

    private fun refresh() {
        items.value = buildItems()
        hasCanRevoked.value = holders.any { it.canRevoke }
    }

    /** Removes the holders with these ids from the key store. */
    fun revoke(ids: List<String>) {
        if (ids.isEmpty()) return
        loading.value = true
        revoking.value = true
        holders.removeAll { it.id in ids && it.canRevoke }
        revoked += ids
        refresh()
        revoking.value = false
        loading.value = false
        done.value = true
    }

    fun approve(item: IdentityItem? = null) {
        processing.value = true
        approved = true
        processing.value = false
        done.value = true
    }

    fun firstSignInOkay() {
        loading.value = true
        firstSignInDone = true
        loading.value = false
        done.value = true
    }

    private fun restore(key: String) {
        loading.value = true
        restored = key.isNotEmpty() && key == backupKey
        loading.value = false
        if (restored) {
            state.value = null
            done.value = true
        }
    }

    fun restoreFromActivity(payload: String, confirmed: Boolean) { if (confirmed) restore(payload) }
    fun restoreFromReview(payload: String, confirmed: Boolean) { if (confirmed) restore(payload) }
}
