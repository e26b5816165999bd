/*
 * Creates SettingsViewModel instances from injected providers of a DataManager,
 * CompositeDisposable, SchedulerProvider and BaseView. get() resolves every provider and delegates
 * to the static newInstance, which can also be called directly with ready-made values. create
 * mirrors the constructor.
 */
package app.grow.videos;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SettingsPresenterFactoryD implements Provider {
    public final Provider<BaseView> baseViewProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    /**
     * Named like the SchedulerProvider type it supplies. The constructor parameter of the same
     * name shadows it, which is why the assignment is this-qualified.
     */
    public final Provider<SchedulerProvider> schedulerProvider;

    public SettingsPresenterFactoryD(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        this.dataManagerProvider = dataManager;
        this.compositeDisposableProvider = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseView;
    }

    public static SettingsPresenterFactoryD create(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        return new SettingsPresenterFactoryD(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    public static SettingsViewModel newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider,
            BaseView baseView) {
        return new SettingsViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    @Override
    public SettingsViewModel get() {
        // Arguments reach newInstance in the order data manager, disposables, scheduler, view,
        // matching its parameter list. Every call produces a new SettingsViewModel.
        return newInstance(dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
    }
}
