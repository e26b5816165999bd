/*
 * Gson reads a permission text together with an isAllowed flag that stays false when missing.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import com.google.gson.annotations.SerializedName

data class FacultyPermissionTextModel(
    @SerializedName("permissionText") var permissionText: String? = null,
    @SerializedName("isAllowed") var isAllowed: Boolean = false
)
