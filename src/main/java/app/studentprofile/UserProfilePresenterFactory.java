/*
 * Produces StudentProfilePresenter instances. The constructor saves providers for a DataManager,
 * SchedulerProvider and CompositeDisposable, and get() resolves them and delegates to newInstance,
 * which calls the presenter constructor with the same three values.
 */
package app.studentprofile;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * V, limited to StudentProfileMvpView subtypes, affects only the compile-time typing of the
 * returned presenter.
 */
public final class UserProfilePresenterFactory<V extends StudentProfileMvpView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public UserProfilePresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    /**
     * Static shorthand for the constructor. V is inferred from where the result is assigned.
     */
    public static <V extends StudentProfileMvpView> UserProfilePresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new UserProfilePresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    public static <V extends StudentProfileMvpView> StudentProfilePresenter<V> newInstance(
            DataManager dataManager, SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        return new StudentProfilePresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public StudentProfilePresenter<V> get() {
        // Resolves all three providers on each call, so every call returns a distinct presenter.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
