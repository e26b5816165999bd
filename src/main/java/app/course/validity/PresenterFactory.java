/*
 * Builds CoursePlanPresenter instances for dependency injection. get() takes a DataManager, a
 * SchedulerProvider and a CompositeDisposable from three providers and passes them to newInstance,
 * which calls the presenter constructor. Each get() call returns a new presenter and asks every
 * provider again, so whether any dependency is shared depends on how those providers are scoped.
 */
package app.course.validity;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class PresenterFactory<V extends CoursePlanView> implements Provider<CoursePlanPresenter<V>> {
    public final Provider<DataManager> apiProvider;
    public final Provider<SchedulerProvider> appDataProvider;
    /**
     * This field supplies the CompositeDisposable, and appDataProvider supplies the
     * SchedulerProvider, which matches the argument order get() passes to newInstance.
     */
    public final Provider<CompositeDisposable> schedulerProvider;

    public PresenterFactory(Provider<DataManager> apiProvider, Provider<SchedulerProvider> appDataProvider, Provider<CompositeDisposable> schedulerProvider) {
        this.apiProvider = apiProvider;
        this.appDataProvider = appDataProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static <V extends CoursePlanView> PresenterFactory<V> create(Provider<DataManager> apiProvider, Provider<SchedulerProvider> appDataProvider, Provider<CompositeDisposable> schedulerProvider) {
        return new PresenterFactory<>(apiProvider, appDataProvider, schedulerProvider);
    }

    public static <V extends CoursePlanView> CoursePlanPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new CoursePlanPresenter<>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public CoursePlanPresenter<V> get() {
        return newInstance(this.apiProvider.get(), this.appDataProvider.get(), this.schedulerProvider.get());
    }
}
