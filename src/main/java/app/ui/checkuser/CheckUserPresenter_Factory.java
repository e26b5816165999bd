/*
 * Produces a new CheckUserPresenter, for a view type bounded by CheckUserView, each time get() is
 * called. create stores the three providers. get() reads a data manager, a scheduler provider and
 * a composite disposable from them, then delegates to newInstance, which calls the presenter
 * constructor. The factory holds no presenter, so whether the dependencies are shared depends on
 * the providers supplied.
 */
package app.ui.checkuser;

import javax.inject.Provider;

import co.valmera.app.ui.common.checkUser.CheckUserPresenter;

import data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

public final class CheckUserPresenter_Factory<V extends CheckUserView> implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public CheckUserPresenter_Factory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
    }

    public static <V extends CheckUserView> CheckUserPresenter_Factory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<CompositeDisposable> compositeDisposableProvider) {
        return new CheckUserPresenter_Factory<V>(dataManagerProvider, schedulerProviderProvider, compositeDisposableProvider);
    }

    /**
     * Builds a presenter directly from ready dependencies, in the order data manager, scheduler,
     * disposables.
     */
    public static <V extends CheckUserView> CheckUserPresenter<V> newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new CheckUserPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public CheckUserPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProviderProvider.get(), this.compositeDisposableProvider.get());
    }
}
