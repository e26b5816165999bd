package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.ToolbarItem
import com.google.gson.annotations.SerializedName

/**
 * The organization's settings. The 1 / 0 flags (toShowCategorySelection, isResourcesFeature,
 * voiceNotesEnabled, notificationEnabled, isSmsEnabled) take AppConstants.ApiValue values.
 */
data class OrganizationDetails(
    @SerializedName("appSharingDataList") var appSharingDataList: ArrayList<AppSharingData> = arrayListOf(),
    @SerializedName("toShowCategorySelection") var toShowCategorySelection: Int? = null,
    @SerializedName("toolbarItems") var toolbarItems: ArrayList<ToolbarItem>? = null,
    @SerializedName("isInternational") var isInternational: Boolean? = null,
    @SerializedName("buildType") var buildType: Int? = null,
    @SerializedName("isResourcesFeature") var isResourcesFeature: Int? = null,
    @SerializedName("countryISO") var countryISO: String? = null,
    @SerializedName("voiceNotesEnabled") var voiceNotesEnabled: Int? = null,
    @SerializedName("notificationEnabled") var notificationEnabled: Int? = null,
    // batchdetail: the live-class stack (AppConstants.LiveClassType)
    @SerializedName("liveClassType") var liveClassType: Int? = null,
    // appwide: the organisation's id and code (tracked with a notification tap)
    @SerializedName("orgId") var orgId: Int? = null,
    @SerializedName("orgCode") var orgCode: String? = null,
    // batchlist: the folder of the organisation's free material; appwide: whether it sends SMS
    @SerializedName("folderId") var folderId: String? = null,
    @SerializedName("isSmsEnabled") var isSmsEnabled: Int? = null
)
