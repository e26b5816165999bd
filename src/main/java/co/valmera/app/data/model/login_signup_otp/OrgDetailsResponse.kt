/*
 * Nests the organization settings two levels deep: orgDetailsData, then organizationDetails.
 */
package co.valmera.app.data.model.login_signup_otp

import com.google.gson.annotations.SerializedName

/** Reply of v2/org/details. */
data class OrgDetailsResponse(
    @SerializedName("orgDetailsData") var orgDetailsData: OrgDetailsData? = null
) {
    /**
     * Either level is null when its key is missing from the reply.
     */
    data class OrgDetailsData(
        @SerializedName("organizationDetails") var organizationDetails: OrganizationDetails? = null
    )
}
