/*
 * Builds WelleNiaPresenter objects. get() resolves the three providers kept by the constructor and
 * forwards them to newInstance, which constructs the presenter. create is the static equivalent of
 * the constructor.
 */
package app.wellenia.presenter;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * The raw Provider interface lets get() declare the typed presenter as its return type. V stays a
 * compile-time bound.
 */
public final class WelleNiaPresenterFactory<V extends WelleNiaView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public WelleNiaPresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    public static <V extends WelleNiaView> WelleNiaPresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new WelleNiaPresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Can be called directly with resolved dependencies, in the order data manager, scheduler,
     * disposables.
     */
    public static <V extends WelleNiaView> WelleNiaPresenter<V> newInstance(
            DataManager dataManager, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new WelleNiaPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public WelleNiaPresenter<V> get() {
        // Nothing is cached: each call resolves the providers again and constructs a new
        // presenter.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
