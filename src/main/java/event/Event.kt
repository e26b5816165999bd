package event

/**
 * A value handed once from a view model to its screen through LiveData: [success] says whether
 * the call that made it succeeded, [content] is what it brought (null on failure). An observer
 * that must act once takes it with [getContentIfNotHandled]; [peekContent] reads it again.
 */
open class Event<out T>(val success: Boolean, private val content: T?) {

    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? {
        if (hasBeenHandled) return null
        hasBeenHandled = true
        return content
    }

    fun peekContent(): T? = content
}
