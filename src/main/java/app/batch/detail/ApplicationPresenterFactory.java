/*
 * Builds a BatchDetailViewModel from five injected providers. create wraps the providers in a
 * factory. Each get() call then pulls one value from every provider and hands them to newInstance,
 * which calls the view-model constructor. Nothing is cached, so each get() yields a new view model
 * and asks every provider again. Whether the data manager, scheduler or disposable container is
 * shared between view models depends on the providers passed in.
 */
package app.batch.detail;

import android.app.Application;

import javax.inject.Provider;

import data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import co.valmera.app.ui.base.BaseView;

/**
 * Implements the raw javax.inject Provider type, so get() narrows its return type to
 * BatchDetailViewModel through a covariant override.
 */
public final class ApplicationPresenterFactory implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<BaseView> baseViewProvider;

    public final Provider<Application> applicationProvider;

    public ApplicationPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BaseView> baseViewProvider, Provider<Application> applicationProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.baseViewProvider = baseViewProvider;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationPresenterFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BaseView> baseViewProvider, Provider<Application> applicationProvider) {
        return new ApplicationPresenterFactory(dataManagerProvider, compositeDisposableProvider, schedulerProviderProvider, baseViewProvider, applicationProvider);
    }

    /**
     * Lets callers that already hold the dependencies build the view model directly. Arguments go
     * in constructor order: data manager, disposables, scheduler, view, application.
     */
    public static BatchDetailViewModel newInstance(DataManager dataManager, CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider, BaseView baseView, Application application) {
        return new BatchDetailViewModel(dataManager, compositeDisposable, schedulerProvider, baseView, application);
    }

    @Override
    public BatchDetailViewModel get() {
        return newInstance(this.dataManagerProvider.get(), this.compositeDisposableProvider.get(), this.schedulerProviderProvider.get(), this.baseViewProvider.get(), this.applicationProvider.get());
    }
}
