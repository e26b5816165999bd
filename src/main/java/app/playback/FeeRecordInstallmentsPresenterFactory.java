/*
 * Supplies FeeRecordInstallmentsPresenter instances. The constructor stores three providers, and
 * get() resolves the DataManager, SchedulerProvider and CompositeDisposable and hands them to
 * newInstance, which invokes the presenter constructor. create is a static equivalent of the
 * constructor.
 */
package app.playback;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.FeeRecordInstallmentsPresenter;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * Implements the raw Provider type, so get() can narrow its return type to the typed presenter. V
 * is bound to ScenePlaybackView subtypes only at compile time.
 */
public final class FeeRecordInstallmentsPresenterFactory<V extends ScenePlaybackView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public FeeRecordInstallmentsPresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    public static <V extends ScenePlaybackView> FeeRecordInstallmentsPresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new FeeRecordInstallmentsPresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Usable with already resolved values. Nothing is cached, so repeated calls create distinct
     * presenters.
     */
    public static <V extends ScenePlaybackView> FeeRecordInstallmentsPresenter<V> newInstance(
            DataManager dataManager, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new FeeRecordInstallmentsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public FeeRecordInstallmentsPresenter<V> get() {
        // Every call resolves the three providers again.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
