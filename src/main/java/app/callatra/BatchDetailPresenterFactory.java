/*
 * Builds presenters for a view type V bounded by BundleCartView from three providers. create
 * stores the providers. get() draws a data manager, a scheduler provider and a composite
 * disposable, and passes them to newInstance, which calls the presenter constructor. V exists only
 * in the generic signatures, so nothing here checks it at runtime.
 */
package app.callatra;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Despite its name, this factory produces CallaTraPresenter, with a new instance on every
 * get().
 */
public final class BatchDetailPresenterFactory<V extends BundleCartView> implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public BatchDetailPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends BundleCartView> BatchDetailPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new BatchDetailPresenterFactory<V>(dataManagerProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    /**
     * Static construction path that needs no providers. The order here is data manager, scheduler,
     * disposables, which differs from the batch view-model factory, where the disposables come
     * before the scheduler.
     */
    public static <V extends BundleCartView> CallaTraPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new CallaTraPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public CallaTraPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get());
    }
}
