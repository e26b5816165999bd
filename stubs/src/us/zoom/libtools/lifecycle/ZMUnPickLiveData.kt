/*
 * Stand-in for the meeting host's LiveData of one-off results (us.zoom.libtools.lifecycle.ZMUnPickLiveData): a
 * MutableLiveData whose value a view model sets or posts.
 */
package us.zoom.libtools.lifecycle

import androidx.lifecycle.MutableLiveData

open class ZMUnPickLiveData<T> : MutableLiveData<T>()
