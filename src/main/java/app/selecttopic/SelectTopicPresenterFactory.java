/*
 * Supplies SelectTopicPresenter instances for any view type that extends TopicsCallback. get takes
 * one value from each stored provider and passes them to newInstance in this order: DataManager,
 * SchedulerProvider, CompositeDisposable, which matches the presenter constructor. create is the
 * static way to build the factory from providers.
 */
package app.selecttopic;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import co.valmera.app.ui.tutor.createtest.selecttopic.SelectTopicPresenter;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SelectTopicPresenterFactory<V extends TopicsCallback> implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<SchedulerProvider> networkHelperProvider;
    public final Provider<CompositeDisposable> schedulerProvider;

    public SelectTopicPresenterFactory(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<CompositeDisposable> schedulerProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static <V extends TopicsCallback> SelectTopicPresenterFactory<V> create(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<CompositeDisposable> schedulerProvider) {
        return new SelectTopicPresenterFactory<>(dataManagerProvider, networkHelperProvider, schedulerProvider);
    }

    /**
     * The type parameter only fixes the view type of the result; the arguments are the same for
     * every V.
     */
    public static <V extends TopicsCallback> SelectTopicPresenter<V> newInstance(DataManager dataManager, SchedulerProvider networkHelper, CompositeDisposable schedulerProvider) {
        return new SelectTopicPresenter<>(dataManager, networkHelper, schedulerProvider);
    }

    /**
     * Builds a new presenter on every call.
     */
    @Override
    public SelectTopicPresenter<V> get() {
        return newInstance(this.dataManagerProvider.get(), this.networkHelperProvider.get(), this.schedulerProvider.get());
    }
}
