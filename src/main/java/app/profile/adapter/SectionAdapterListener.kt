package app.profile.adapter

import app.profile.sectioninfo.InfoFieldListener
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel

/**
 * What the profile info tab (InfoFragment) does for its section list: the section and field
 * adapters report through [InfoFieldListener], whose calls land here (a header tap opens the
 * section, a section's edit opens the editor, a parent row's actions, a document's button).
 */
interface SectionAdapterListener : InfoFieldListener, callback.BottomSheetCallback {
    fun expandSection(position: Int)
    fun onAddParent()
    fun onEmptyStateShown()
    fun onEmptyStateHidden()
    fun onParentOptionsClick(item: InfoItemModel)
    fun onChatClick(item: InfoItemModel)
    fun onAttachmentClick(clickedPosition: Int, item: InfoItemModel)
    fun onSectionEditClick(infoItem: InfoAdapterModel, clickedPosition: Int)
    fun retryPendingEdit()
    fun onUserProfileClick(userId: Int)
    fun hideLoading(isRefresh: Boolean)

    /** The section adapter's header tap passes the section's position. */
    override fun showMessageRes(messageRes: Int) = expandSection(messageRes)
    override fun setRefreshing(isRefreshing: Boolean) {
        if (!isRefreshing) hideLoading(false)
    }
    override fun onEditRequested() = onAddParent()
    override fun onIdEdit(id: Int) = onUserProfileClick(id)
    override fun onItemEdited(adapterModel: InfoItemModel) = onChatClick(adapterModel)
    override fun onItemDeleted(item: InfoItemModel) = onParentOptionsClick(item)
    override fun onSectionUpdated(sectionModel: InfoAdapterModel, position: Int) = onSectionEditClick(sectionModel, position)
    /** The OTP sheet opened before a bank details' edit: verified, the edit goes on. */
    override fun onMobileVerified() = retryPendingEdit()
    override fun onEmailVerified() = retryPendingEdit()
    override fun onTermsAccepted() {}
    override fun onUploadClick(position: Int, info: InfoItemModel) = onAttachmentClick(position, info)
}
