/*
 * Defines the player presenter contract on top of BasePresenter: device IP lookup, signed URL
 * fetching, local and remote subscriber progress updates, and an integrity check, all left for
 * concrete presenters to implement.
 */
package app.exoplayer.presenter

import app.mvp.MvpView
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.data.model.jwplayer.SubscriberData
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap

abstract class AbstractPlayerPresenter<V : MvpView> constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    abstract fun fetchDeviceIpAddress(obj: HashMap<String, Any?>)

    abstract fun fetchSignedUrl(creatorId: String?, vid: String?)

    /**
     * The online presenter passes all five values to QuariVikUtility.update on an IO coroutine.
     */
    abstract fun updateLocalSubscriber(videoId: String, watchTime: Long, totalTime: Int, contentId: Long, type: Int)

    abstract fun updateSubscriber(videoData: SubscriberData)

    abstract fun verifySafetyNet()
}
