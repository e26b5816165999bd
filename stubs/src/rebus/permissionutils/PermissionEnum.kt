/*
 * Stand-in for the permission helper library's PermissionEnum (not served by the registries
 * reached here): the runtime permissions the app asks for, each with its manifest name.
 */
package rebus.permissionutils

import android.Manifest

enum class PermissionEnum(private val manifestPermission: String) {
    CAMERA(Manifest.permission.CAMERA),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_MEDIA_AUDIO(Manifest.permission.READ_MEDIA_AUDIO),
    READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES),
    READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    SEND_SMS(Manifest.permission.SEND_SMS),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS);

    override fun toString(): String = manifestPermission

    companion object {
        /** The entry of a manifest permission name, or null for one the app does not ask for. */
        @JvmStatic
        fun fromManifestPermission(permission: String?): PermissionEnum? =
            values().firstOrNull { it.manifestPermission == permission }
    }
}
