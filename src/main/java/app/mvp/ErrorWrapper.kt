/*
 * An Error whose cause is the exception given, or null when none is passed.
 */
package app.mvp

class ErrorWrapper(e: Exception? = null) : Error(e)
