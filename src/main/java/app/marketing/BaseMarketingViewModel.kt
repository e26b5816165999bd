/*
 * A view model that forwards every CommonView call to the injected BaseView. The interface is
 * delegated to base, and the four explicit overrides pass errors, progress visibility, auth
 * refresh and the free-trial check straight through.
 */
package app.marketing

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

class BaseMarketingViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), CommonView by base {

    /**
     * Registers this instance with base during construction, before any forwarded call can run.
     */
    init {
        base.attachView(this)
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(e, bundle, tag)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        base.onAuthRefreshed(bundle, tag)
    }

    override fun isFreeTrial(): Boolean {
        return base.isFreeTrial()
    }
}
