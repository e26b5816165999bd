package config

import android.os.Build

/**
 * How the device grants storage: from Android 10 writing needs no permission (ask for reading
 * instead); from Android 13 reading media takes the three media permissions.
 */
object PermissionConfig {
    fun isStorageMigrationNeeded(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isMediaPermissionEnabled(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
