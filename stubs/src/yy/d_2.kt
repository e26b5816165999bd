/*
 * Stand-in for the permission helper library's PermissionUtils under its renamed name (not served
 * by the registries reached here): a = isGranted(context, permission).
 */
package yy

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import rebus.permissionutils.PermissionEnum

object d_2 {
    @JvmStatic
    fun a(context: Context, permission: PermissionEnum?): Boolean =
        permission != null && ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED
}
