/*
 * Builds CownerDetailsPresenter objects for injection. The constructor keeps providers for a
 * DataManager, SchedulerProvider and CompositeDisposable, and get() resolves them and passes them
 * to newInstance, which calls the presenter constructor with the same argument order.
 */
package app.names;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsPresenter;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * V only narrows the view type at compile time. Because of erasure, every factory produces the
 * same runtime presenter class whatever V is.
 */
public final class CownerDetailsPresenterFactory<V extends NameSelectionView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public CownerDetailsPresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    /**
     * Declares its own V, inferred from the assignment target rather than from any argument, since
     * the providers carry no view type.
     */
    public static <V extends NameSelectionView> CownerDetailsPresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new CownerDetailsPresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    public static <V extends NameSelectionView> CownerDetailsPresenter<V> newInstance(
            DataManager dataManager, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new CownerDetailsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public CownerDetailsPresenter<V> get() {
        // Order is data manager, scheduler, disposables, as newInstance declares. Each call yields
        // a new presenter.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
