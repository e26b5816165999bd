/*
 * Creates a fresh CourseOverviewPresenter, for a view type bounded by CourseOverviewView, on every
 * get(). create stores the three providers. get() asks each provider for its current value, and
 * newInstance passes those values to the presenter constructor. Nothing is cached in the factory,
 * so the supplied providers decide whether presenters share a data manager, scheduler or
 * disposable container.
 */
package app.callatra;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class ContentPresenterFactory<V extends CourseOverviewView> implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public ContentPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends CourseOverviewView> ContentPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new ContentPresenterFactory<V>(dataManagerProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    /**
     * Direct construction path for callers that already hold the dependencies; the order is data
     * manager, scheduler, disposables.
     */
    public static <V extends CourseOverviewView> CourseOverviewPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new CourseOverviewPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public CourseOverviewPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get());
    }
}
