/*
 * Stand-in for the meeting host's list observer (renamed us.zoom.proguard.ListChangeObserver): told what an observed list gained or lost.
 */
package us.zoom.proguard

interface ListChangeObserver<E> {
    fun onAdded(element: E) {}
    fun onAdded(elements: Collection<E>) {}
    fun onRemoved(element: E) {}
    fun onRemoved(elements: Collection<E>) {}
    fun onClear() {}
    fun onSizeChanged() {}
}
