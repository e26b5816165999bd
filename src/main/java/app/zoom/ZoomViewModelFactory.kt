/*
 * Builds ZoomViewModel instances from the three dependencies it holds.
 */
package app.zoom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import data.DataManager

class ZoomViewModelFactory(val dataManager: DataManager, val compositeDisposable: CompositeDisposable, val schedulerProvider: SchedulerProvider): ViewModelProvider.Factory{
    /**
     * modelClass is never checked, and the result is always a ZoomViewModel cast unchecked to T.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ZoomViewModel(dataManager, compositeDisposable, schedulerProvider) as T
    }
}
