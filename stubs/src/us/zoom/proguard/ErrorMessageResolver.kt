/*
 * Stand-in for the meeting host's file-storage messages (renamed us.zoom.proguard.ErrorMessageResolver): the name of a
 * third-party storage type (1 and 2; 0 is the chat's own) and the message of a files error.
 */
package us.zoom.proguard

import android.content.Context
import com.belrozo.videobox.viewmodel.MMFileStorageViewModel.Companion.CommonErrorType
import us.zoom.videomeetings.R

object ErrorMessageResolver {
    @JvmStatic fun getStringRes(storageType: Int?): Int? = when (storageType) {
        1 -> R.string.zm_file_storage_type_sharepoint_z1f
        2 -> R.string.zm_file_storage_type_drive_z1f
        else -> null
    }

    @JvmStatic fun getErrorResId(type: CommonErrorType?): Int? = when (type) {
        null, CommonErrorType.NO_ERROR -> null
        CommonErrorType.NO_NETWORK -> R.string.zm_msg_disconnected_try_again
        CommonErrorType.DELETE_ERROR -> R.string.zm_msg_delete_file_failed_z1f
        CommonErrorType.FILE_INTEGRATION_ERROR_NEED_OAUTH -> R.string.zm_search_authenticate_to_view_212554
        else -> R.string.zm_msg_error_message_unknown_error_212554
    }

    /** The message, with the storage's name where it has a place for one. */
    @JvmStatic fun buildMessage(context: Context, resId: Int, storageType: Int?): String {
        val name = getStringRes(storageType)?.let { context.getString(it) } ?: ""
        return context.getString(resId, name)
    }
}
