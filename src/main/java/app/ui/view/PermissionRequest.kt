package app.ui.view

import rebus.permissionutils.PermissionEnum

/**
 * A permission request and, once answered, its outcome: what was granted, denied with a
 * rationale and denied; the subtype is the kind of request (by its request code).
 */
sealed class PermissionRequest(val requestCode: Int, val permissions: ArrayList<PermissionEnum>) {
    var granted: ArrayList<PermissionEnum> = ArrayList()
    var rationale: ArrayList<PermissionEnum> = ArrayList()
    var denied: ArrayList<PermissionEnum> = ArrayList()
    var showRationale: Boolean = false
    var allGranted: Boolean = false

    fun isGranted(): Boolean = allGranted

    /** A denied permission the system no longer asks for: only the settings screen grants it. */
    fun isSettingsRequired(): Boolean = showRationale

    class PermissionSuccessResult(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionRequest(requestCode, permissions)
    class GrantedResult(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionRequest(requestCode, permissions)
    class PermissionRationaleResult(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionRequest(requestCode, permissions)
    class PermissionDeniedResult(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionRequest(requestCode, permissions)
    class PermissionPendingResult(requestCode: Int, permissions: ArrayList<PermissionEnum>) : PermissionRequest(requestCode, permissions)
}
