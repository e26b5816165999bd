/*
 * An Error that keeps the optional exception both as its cause and as a readable property.
 */
package app.mvp

class UnknownErrorWrapper(val exception: Exception? = null) : Error(exception)
