/*
 * Stand-in for the meeting host's storage permission check (renamed us.zoom.proguard.PermissionUtils).
 */
package us.zoom.proguard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

object PermissionUtils {
    @JvmStatic fun hasStoragePermission(fragment: Fragment): Boolean = Build.VERSION.SDK_INT >= 29 ||
        ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    @JvmStatic fun checkStoragePermission(fragment: Fragment, requestCode: Int): Boolean {
        if (hasStoragePermission(fragment)) return true
        fragment.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        return false
    }
}
