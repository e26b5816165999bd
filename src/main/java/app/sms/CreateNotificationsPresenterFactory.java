/*
 * Creates SmsPresenter objects for injection. The constructor captures providers for a
 * DataManager, SchedulerProvider and CompositeDisposable, and get() resolves them and calls
 * newInstance, which builds the presenter. create offers the same construction as a static call.
 */
package app.sms;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

/**
 * Bounded by SmsView. The bound is checked only by the compiler, since every instance builds the
 * same presenter class at runtime.
 */
public final class CreateNotificationsPresenterFactory<V extends SmsView> implements Provider {
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public CreateNotificationsPresenterFactory(Provider<DataManager> dataManager,
            Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    public static <V extends SmsView> CreateNotificationsPresenterFactory<V> create(
            Provider<DataManager> dataManager, Provider<SchedulerProvider> schedulerProvider,
            Provider<CompositeDisposable> compositeDisposable) {
        return new CreateNotificationsPresenterFactory<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    public static <V extends SmsView> SmsPresenter<V> newInstance(DataManager dataManager,
            SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new SmsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public SmsPresenter<V> get() {
        // Providers are resolved on each call, so each result is a separate SmsPresenter. An
        // exception from a provider leaves nothing built.
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }
}
