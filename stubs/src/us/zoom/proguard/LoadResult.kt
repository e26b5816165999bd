/*
 * Stand-in for the meeting host's load result (renamed us.zoom.proguard.LoadResult): a status with its data or error message.
 */
package us.zoom.proguard

import com.belrozo.videobox.repository.other.Status

class LoadResult<T>(val status: Status, val data: T? = null, val message: String? = null) {
    // Files browser
    val errorMessage: String? get() = message
    companion object {
        @JvmStatic fun <T> success(data: T?): LoadResult<T> = LoadResult(Status.SUCCESS, data)
        @JvmStatic fun <T> failure(message: String?, data: T?): LoadResult<T> = LoadResult(Status.ERROR, data, message)
    }
}
