/*
 * Extends ArrayList so that add, addAll, remove, removeAt, removeAll, retainAll and clear report
 * the affected elements to every registered observer, each callback followed by onSizeChanged.
 * Observers are held in a HashSet, so adding the same observer twice has no effect and the order
 * in which observers are called is unspecified. Callbacks run synchronously, after the superclass
 * call has already changed the list.
 */
package com.belrozo.videobox.util

import us.zoom.proguard.ListChangeObserver

class ZmObservableList<E : Any>: ArrayList<E>() {
    private val observers = HashSet<ListChangeObserver<E>>()

    /**
     * Runs the action only when the receiver is true and returns the receiver unchanged, so each
     * override still returns the Boolean result of the superclass call.
     */
    private inline fun Boolean.invokeIf(action: () -> Unit) = also {
        if (this) action()
    }

    private inline fun forEachObserver(action: (ListChangeObserver<E>) -> Unit) {
        for (observer in observers) {
            action(observer)
        }
    }

    fun addObserver(observer: ListChangeObserver<E>) {
        observers.add(observer)
    }

    fun removeObserver(observer: ListChangeObserver<E>) {
        observers.remove(observer)
    }


    override fun add(e: E) = super.add(e).invokeIf {
        forEachObserver {
            it.onAdded(e)
            it.onSizeChanged()
        }
    }

    /**
     * This overload returns Unit, so observers are always notified; an out-of-range index throws
     * before any notification.
     */
    override fun add(index: Int, e: E) = super.add(index, e).also {
        forEachObserver {
            it.onAdded(e)
            it.onSizeChanged()
        }
    }

    override fun addAll(elements: Collection<E>) = super.addAll(elements).invokeIf {
        forEachObserver {
            it.onAdded(elements)
            it.onSizeChanged()
        }
    }

    override fun addAll(index: Int, elements: Collection<E>) = super.addAll(index, elements).invokeIf {
        forEachObserver {
            it.onAdded(elements)
            it.onSizeChanged()
        }
    }

    /**
     * Observers are notified even when the list was already empty.
     */
    override fun clear() {
        super.clear()
        forEachObserver {
            it.onClear()
            it.onSizeChanged()
        }
    }

    override fun remove(element: E) = super.remove(element).invokeIf {
        forEachObserver {
            it.onRemoved(element)
            it.onSizeChanged()
        }
    }

    /**
     * The element reported is the one the superclass call returned as removed.
     */
    override fun removeAt(index: Int) = super.removeAt(index).also { element ->
        forEachObserver {
            it.onRemoved(element)
            it.onSizeChanged()
        }
    }

    override fun removeAll(elements: Collection<E>): Boolean {
        // collected before removing, while the elements are still present
        val removed = filter { elements.contains(it) }
        // Converting to a set keeps lookups fast; every copy held in the list appears in the
        // reported list.
        return super.removeAll(elements.toSet()).invokeIf {
            forEachObserver {
                it.onRemoved(removed)
                it.onSizeChanged()
            }
        }
    }

    override fun retainAll(elements: Collection<E>): Boolean {
        // collected before retaining, while the elements are still present
        val removed = filterNot { elements.contains(it) }
        // The snapshot above matches what ArrayList.retainAll drops: every element absent from the
        // argument.
        return super.retainAll(elements.toSet()).invokeIf {
            forEachObserver {
                it.onRemoved(removed)
                it.onSizeChanged()
            }
        }
    }
}
