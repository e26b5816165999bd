/*
 * Produces VideoTemplateViewModel objects for injection. It holds providers for a DataManager,
 * CompositeDisposable, SchedulerProvider and BaseView, and get() resolves all four and passes them
 * through newInstance to the view model constructor. The static create is equivalent to calling
 * the constructor.
 */
package app.grow.videos;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SettingsPresenterFactoryB implements Provider {
    public final Provider<BaseView> baseViewProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    public SettingsPresenterFactoryB(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        this.dataManagerProvider = dataManager;
        this.compositeDisposableProvider = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseView;
    }

    public static SettingsPresenterFactoryB create(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        return new SettingsPresenterFactoryB(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    /**
     * Usable without a factory instance when the dependencies are already in hand. Parameters are
     * forwarded unchanged and in the order the constructor expects.
     */
    public static VideoTemplateViewModel newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider,
            BaseView baseView) {
        return new VideoTemplateViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    @Override
    public VideoTemplateViewModel get() {
        // Resolution order is data manager, disposable container, scheduler, then view. Each call
        // creates a separate view model instead of caching one.
        return newInstance(dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
    }
}
