/*
 * Supplies BatchInfoPresenter instances for injection. The constructor stores providers for a
 * DataManager, SchedulerProvider and CompositeDisposable, and get() resolves them and hands them
 * to newInstance, which calls the presenter constructor.
 */
package batchinfo;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoPresenter;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * V, bounded by BatchInfoBaseView, types the returned presenter at compile time only.
 */
public final class BatchInfoPresenterFactory<V extends BatchInfoBaseView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public BatchInfoPresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    /**
     * Equivalent to the constructor. V is inferred from the call's target type.
     */
    public static <V extends BatchInfoBaseView> BatchInfoPresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new BatchInfoPresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    /**
     * Argument order matches the presenter constructor: data manager, scheduler, disposables.
     */
    public static <V extends BatchInfoBaseView> BatchInfoPresenter<V> newInstance(
            DataManager dataManager, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new BatchInfoPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public BatchInfoPresenter<V> get() {
        // Each call resolves every provider anew and yields a separate presenter.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
