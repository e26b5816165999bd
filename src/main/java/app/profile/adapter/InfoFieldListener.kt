package app.profile.adapter

import co.valmera.app.data.model.studentprofile.info.InfoItemModel

/** What the edit-profile field rows report to the editor (EditUserProfile). */
interface InfoFieldListener {
    /** A radio, date, dropdown or file field took a new value (isRadioEdited: a date was picked). */
    fun onFieldValueChanged(position: Int, item: InfoItemModel, isRadioEdited: Boolean)

    /** The key of the dropdown option shown. */
    fun onKeySelected(key: String)

    /** A document field's file is to be shown. */
    fun onDocumentViewClicked(item: InfoItemModel)

    /** A document field's file is to be removed. */
    fun onDeleteClicked(position: Int)
}
