package e5

/**
 * The build's organisation settings: which organisation and app this build serves. The server
 * reads them as query values and headers.
 */
object OrgConfig {
    private const val ORG_ID = "1"
    private const val ORG_CODE = "valmera"
    private const val APP_ID = "co.valmera.app"
    private const val APP_VERSION_CODE = "1"

    fun getOrgId(): String = ORG_ID

    fun getOrgCode(): String = ORG_CODE

    fun getAppId(): String = APP_ID

    fun appVersionCode(): String = APP_VERSION_CODE
}
