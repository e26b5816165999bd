/*
 * Produces a new DeviceSettingsPresenter, for a view type bounded by DeviceSettingsView, on each
 * get(). create stores three providers. get() pulls a data manager, a scheduler provider and a
 * composite disposable from them and calls newInstance, which invokes the presenter constructor.
 * No instance is cached, so the providers decide whether presenters share these dependencies.
 */
package app.ui.settings;

import javax.inject.Provider;

import data.DataManager;

import scheduler.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

public final class SettingsPresenterFactory<V extends DeviceSettingsView> implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public SettingsPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends DeviceSettingsView> SettingsPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new SettingsPresenterFactory<V>(dataManagerProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    /**
     * Construction path for callers that hold the dependencies already; the order is data manager,
     * scheduler, disposables.
     */
    public static <V extends DeviceSettingsView> DeviceSettingsPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new DeviceSettingsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public DeviceSettingsPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get());
    }
}
