/*
 * Supplies MyVideosViewModel instances. Four providers are captured at construction, and each
 * get() turns them into concrete values and builds the view model through newInstance. No state
 * beyond the final provider fields is kept, so one factory can serve any number of requests.
 */
package app.grow.videos;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SettingsPresenterFactoryC implements Provider {
    public final Provider<BaseView> baseViewProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Providers are stored as given and none is resolved here, so no dependency is requested until
     * get() runs.
     */
    public SettingsPresenterFactoryC(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        this.dataManagerProvider = dataManager;
        this.compositeDisposableProvider = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseView;
    }

    public static SettingsPresenterFactoryC create(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        return new SettingsPresenterFactoryC(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    public static MyVideosViewModel newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider,
            BaseView baseView) {
        return new MyVideosViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    @Override
    public MyVideosViewModel get() {
        // Returns a fresh MyVideosViewModel per call. If a provider throws during resolution, the
        // exception propagates and no view model is built.
        return newInstance(dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
    }
}
