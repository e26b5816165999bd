/*
 * Turns bursts of text-change calls into one delayed event: each notifyTextChanged call restarts a
 * single shared job, and only a job that outlives the full delay posts Unit to textChanged, while
 * cancelJob drops any pending post.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DraftsSavingViewModel : ViewModel() {

    companion object {
        private const val DEBOUNCE_MS = 1000L
    }

    /**
     * The one pending job; cancelling it before each relaunch makes an earlier notification never
     * post.
     */
    private var job: Job? = null

    private val textChangedMutable = MutableLiveData<Unit>()
    val textChanged: LiveData<Unit> = textChangedMutable

    fun cancelJob() {
        job?.cancel()
        job = null
    }

    // Debounces text changes: only the last change within the delay is reported.
    fun notifyTextChanged() {
        job?.cancel()
        job = viewModelScope.launch {
            delay(DEBOUNCE_MS)
            textChangedMutable.postValue(Unit)
        }
    }
}
