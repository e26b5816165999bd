/*
 * Wraps a result with its status, optional data and a failure held either as an Error or as an
 * Exception. The companion builders choose which field is filled.
 */
package app.mvp

import co.valmera.app.ui.base.ResourceStatus

data class Resource<T>(
        val status: ResourceStatus,
        val data: T?,
        val error: Error? = null,
        val exception: Exception? = null
) {

    companion object {

        fun <T> success(data: T?): Resource<T> {
            return Resource(ResourceStatus.SUCCESS, data)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(ResourceStatus.LOADING, data)
        }

        /**
         * Puts the failure in the error field, just as the Error overload of exception does. The
         * exception field stays null.
         */
        fun <T> error(
                error: Error? = null,
                data: T? = null
        ): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, error)
        }

        /**
         * The only builder that fills the exception field. The error field stays null.
         */
        fun <T> exception(exception: Exception? = null, data: T? = null): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, exception = exception)
        }

        /** An Error (e.g. NetworkErrorWrapper) given as the failure: it fills the error field. */
        fun <T> exception(error: Error?, data: T? = null): Resource<T> {
            return Resource(ResourceStatus.ERROR, data, error)
        }

    }

}
