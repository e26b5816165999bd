package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

/**
 * A field of a profile info section. `type` is an AppConstants.FieldType value; `options` is the
 * raw JSON of a radio field's choices. `value` is also read and written through getValue() /
 * setValue() by the edit adapter.
 */
data class InfoItemModel(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("parentId") var parentId: Int? = null,
    @SerializedName("key") var key: String? = null,
    @SerializedName("subSectionName") var subSectionName: String? = null,
    @SerializedName("value") @get:JvmName("getValueValue") @set:JvmName("setValueValue") var value: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("iconUrl") var iconUrl: String? = null,
    @SerializedName("placeHolder") var placeHolder: String? = null,
    @SerializedName("options") var options: String? = null,
    @SerializedName("isValueEditable") var isValueEditable: Int? = null,
    @SerializedName("isMandatory") var isMandatory: Int? = null,
    @SerializedName("showOnlyOnEdit") var showOnlyOnEdit: Int? = null,
    /** A parent row's second value (the e-mail; value is the mobile). */
    @SerializedName("value2") var value2: String? = null,
    /** A parent row: 1 when the parent has signed up. */
    @SerializedName("signedUp") var signedUp: Int? = null
) {
    fun getValue(): String? = value

    fun setValue(value: String?) {
        this.value = value
    }
}
