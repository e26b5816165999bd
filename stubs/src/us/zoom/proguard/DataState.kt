/*
 * Stand-in for the meeting host's loading state (renamed us.zoom.proguard.DataState).
 */
package us.zoom.proguard

sealed class DataState<out T> {
    object Empty : DataState<Nothing>()
    class Success<T>(val data: T) : DataState<T>()
}
