package f5

/**
 * What a LiveData-returning endpoint delivers: the parsed body of a successful response, or the
 * HTTP code and message of a failed one (code 0 when the request itself failed).
 */
class ApiResource<T>(val code: Int, val body: T?, val errorMessage: String?) {

    val isSuccessful: Boolean
        get() = code in 200..299
}
