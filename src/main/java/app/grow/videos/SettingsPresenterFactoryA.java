/*
 * Builds a SceneEditorViewModel from four injected dependencies. The constructor stores one
 * provider per dependency, and get() draws a value from each and forwards them to the static
 * newInstance, which calls the view model's constructor. create only wraps the constructor, so
 * both paths give an equivalent factory.
 */
package app.grow.videos;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SettingsPresenterFactoryA implements Provider {
    public final Provider<BaseView> baseViewProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<DataManager> dataManagerProvider;

    public final Provider<SchedulerProvider> schedulerProvider;

    /**
     * Arguments are paired with fields by name, not by position, because the fields are declared
     * in a different order. Any reordering must keep each assignment matched to its parameter.
     */
    public SettingsPresenterFactoryA(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        this.dataManagerProvider = dataManager;
        this.compositeDisposableProvider = compositeDisposable;
        this.schedulerProvider = schedulerProvider;
        this.baseViewProvider = baseView;
    }

    public static SettingsPresenterFactoryA create(Provider<DataManager> dataManager,
            Provider<CompositeDisposable> compositeDisposable,
            Provider<SchedulerProvider> schedulerProvider, Provider<BaseView> baseView) {
        return new SettingsPresenterFactoryA(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    public static SceneEditorViewModel newInstance(DataManager dataManager,
            CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider,
            BaseView baseView) {
        return new SceneEditorViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    @Override
    public SceneEditorViewModel get() {
        // Every call queries all four providers again and returns a new view model. Whether two
        // results share a DataManager or CompositeDisposable depends on what those providers
        // return.
        return newInstance(dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
    }
}
