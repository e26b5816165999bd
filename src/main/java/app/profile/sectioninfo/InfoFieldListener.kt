/*
 * Callbacks the profile section screen implements. InfoFieldAdapter calls only the contact,
 * id-edit, edit request, item edit, item delete and upload callbacks.
 */
package app.profile.sectioninfo

import app.mvp.MvpView
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.model.studentprofile.info.InfoItemModel
import co.valmera.app.data.model.studentprofile.info.InfoResponseModel

interface InfoFieldListener : MvpView {
    fun showLoading(show: Boolean)
    fun showMessageRes(messageRes: Int)
    fun setRefreshing(isRefreshing: Boolean)
    fun onEditRequested()
    /**
     * type is a FieldType value, such as MOBILE, SMS or an email row's own type.
     */
    fun onContactClick(type: String, value: String?)
    fun onIdEdit(id: Int)
    fun onItemEdited(adapterModel: InfoItemModel)
    fun onItemDeleted(item: InfoItemModel)
    fun onSectionUpdated(sectionModel: InfoAdapterModel, position: Int)
    /**
     * position receives the adapter's section index, not a row position.
     */
    fun onUploadClick(position: Int, info: InfoItemModel)
    fun onInfoLoaded(sectionInfo: InfoResponseModel)
    fun onRefresh()
}
