/*
 * Builds a FolderEditViewModel from four providers. create stores them. Each get() reads a data
 * manager, a composite disposable, a scheduler provider and a base view, then hands them to
 * newInstance, which calls the view-model constructor. The factory caches no view model, so each
 * get() gives a new one. Whether those dependencies are shared between view models depends on the
 * providers passed in.
 */
package folders;

import javax.inject.Provider;

import app.folders.FolderEditViewModel;

import data.DataManager;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import co.valmera.app.ui.base.BaseView;

public final class FolderEditViewModelFactory implements Provider {
    public final Provider<DataManager> dataManagerProvider;

    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public final Provider<SchedulerProvider> schedulerProviderProvider;

    public final Provider<BaseView> baseViewProvider;

    public FolderEditViewModelFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BaseView> baseViewProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.compositeDisposableProvider = compositeDisposableProvider;
        this.schedulerProviderProvider = schedulerProviderProvider;
        this.baseViewProvider = baseViewProvider;
    }

    public static FolderEditViewModelFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> compositeDisposableProvider, Provider<SchedulerProvider> schedulerProviderProvider, Provider<BaseView> baseViewProvider) {
        return new FolderEditViewModelFactory(dataManagerProvider, compositeDisposableProvider, schedulerProviderProvider, baseViewProvider);
    }

    /**
     * Direct construction path. Unlike the presenter factories, this one takes disposables before
     * the scheduler, followed by the view.
     */
    public static FolderEditViewModel newInstance(DataManager dataManager, CompositeDisposable compositeDisposable, SchedulerProvider schedulerProvider, BaseView baseView) {
        return new FolderEditViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
    }

    @Override
    public FolderEditViewModel get() {
        return newInstance(this.dataManagerProvider.get(), this.compositeDisposableProvider.get(), this.schedulerProviderProvider.get(), this.baseViewProvider.get());
    }
}
