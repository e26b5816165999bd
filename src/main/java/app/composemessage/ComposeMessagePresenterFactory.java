/*
 * Supplies ComposeMessagePresenter instances for any view type that extends ComposeMessageView.
 * get takes one value from each stored provider and passes them to newInstance in this order:
 * DataManager, SchedulerProvider, CompositeDisposable. This order differs from the one
 * PresenterProviderFactory uses. create is the static way to build the factory from providers.
 */
package app.composemessage;

import co.valmera.app.ui.tutor.composemessage.ComposeMessagePresenter;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class ComposeMessagePresenterFactory<V extends ComposeMessageView> implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> networkHelperProvider;
    public final Provider<CompositeDisposable> schedulerProvider;

    public ComposeMessagePresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<CompositeDisposable> schedulerProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static <V extends ComposeMessageView> ComposeMessagePresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<CompositeDisposable> schedulerProvider) {
        return new ComposeMessagePresenterFactory<>(dataManagerProvider, networkHelperProvider, schedulerProvider);
    }

    /**
     * The type parameter V only fixes the view type of the returned presenter; the constructor
     * arguments stay the same for every V.
     */
    public static <V extends ComposeMessageView> ComposeMessagePresenter<V> newInstance(DataManager dataManager, SchedulerProvider networkHelper, CompositeDisposable schedulerProvider) {
        return new ComposeMessagePresenter<>(dataManager, networkHelper, schedulerProvider);
    }

    /**
     * Builds a new presenter on each call instead of caching one.
     */
    @Override
    public ComposeMessagePresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.networkHelperProvider.get(), this.schedulerProvider.get());
    }
}
