package app.grow.videos

import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import co.valmera.app.ui.base.BaseView
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The marketing videos' settings view model that SettingsPresenterFactoryD makes: it registers
 * with the shared base view and hands every CommonView call to it; no call of its own is named.
 */
class SettingsViewModel @Inject constructor(
    val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val baseDelegate: BaseView
) : ViewModel(), CommonView by baseDelegate {

    init {
        baseDelegate.attachView(this)
    }

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }
}
