/*
 * Produces a new WebPresenter on each get(). Its type parameter T is unbounded and appears only in
 * the signatures. create stores three providers. get() pulls one value from each and passes them
 * to newInstance, which calls the presenter constructor. The factory caches nothing.
 */
package app.ui.web;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class WebPresenterFactory<T> implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public WebPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <T> WebPresenterFactory<T> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new WebPresenterFactory<T>(dataManagerProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    /**
     * Builds a presenter from ready dependencies in the order data manager, scheduler,
     * disposables.
     */
    public static <T> WebPresenter<T> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new WebPresenter<T>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public WebPresenter<T> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get());
    }
}
