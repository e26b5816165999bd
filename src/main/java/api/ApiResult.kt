package api

/** One answer of a call delivered through LiveData: [data] when it succeeded, else [error]. */
class ApiResult<T>(private val value: T?, val error: Exception? = null) {
    val data: T get() = value ?: throw IllegalStateException("No data: the call failed", error)
}

fun ApiResult<*>.isSuccess(): Boolean = error == null
