/*
 * Stand-in for the permission helper library's PermissionManager builder under its renamed name
 * (not served by the registries reached here): a() = Builder(), j = permission(...),
 * e = callback(FullCallback), b = ask(activity). The activity hands its permission results on to
 * c_2.handleResult (BaseActivity.onRequestPermissionsResult), which answers the pending callback.
 */
package yy

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import rebus.permissionutils.PermissionEnum

class c_2 private constructor() {

    /** The library's FullCallback: granted, denied with a rationale, denied, and all asked. */
    fun interface FullCallback {
        fun result(
            granted: ArrayList<PermissionEnum>, rationale: ArrayList<PermissionEnum>,
            denied: ArrayList<PermissionEnum>, asked: ArrayList<PermissionEnum>
        )
    }

    private var permissions: List<PermissionEnum> = emptyList()
    private var callback: FullCallback? = null

    fun j(vararg permissions: PermissionEnum): c_2 = apply { this.permissions = permissions.toList() }

    fun e(callback: FullCallback): c_2 = apply { this.callback = callback }

    fun b(activity: Activity) {
        pending = this
        ActivityCompat.requestPermissions(activity, permissions.map { it.toString() }.toTypedArray(), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 9137
        private var pending: c_2? = null

        @JvmStatic
        fun a(): c_2 = c_2()

        @JvmStatic
        fun handleResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val request = pending ?: return
            if (requestCode != REQUEST_CODE) return
            pending = null
            val granted = ArrayList<PermissionEnum>()
            val rationale = ArrayList<PermissionEnum>()
            val denied = ArrayList<PermissionEnum>()
            permissions.forEachIndexed { i, name ->
                val p = PermissionEnum.fromManifestPermission(name) ?: return@forEachIndexed
                when {
                    grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED -> granted.add(p)
                    ActivityCompat.shouldShowRequestPermissionRationale(activity, name) -> rationale.add(p)
                    else -> denied.add(p)
                }
            }
            request.callback?.result(granted, rationale, denied, ArrayList(request.permissions))
        }
    }
}
