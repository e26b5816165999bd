/*
 * Builds a HomeworkViewModel. get asks each of the four providers for a value when it is called
 * and passes the values to newInstance in this order: DataManager, CompositeDisposable,
 * SchedulerProvider, BaseView. create only wraps the providers, and newInstance can also be called
 * directly with ready values.
 */
package app.attachment;

import co.valmera.app.ui.base.BaseView;
import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class PresenterProviderFactory implements Provider {

    public final Provider<DataManager> dataManagerProvider;
    public final Provider<CompositeDisposable> schedulerProvider;
    public final Provider<SchedulerProvider> networkHelperProvider;
    public final Provider<BaseView> baseActivityHelperProvider;

    public PresenterProviderFactory(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<BaseView> baseActivityHelperProvider) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.networkHelperProvider = networkHelperProvider;
        this.baseActivityHelperProvider = baseActivityHelperProvider;
    }

    public static PresenterProviderFactory create(Provider<DataManager> dataManagerProvider, Provider<CompositeDisposable> schedulerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<BaseView> baseActivityHelperProvider) {
        return new PresenterProviderFactory(dataManagerProvider, schedulerProvider, networkHelperProvider, baseActivityHelperProvider);
    }

    /**
     * Argument order must match the HomeworkViewModel constructor; the parameter names do not
     * describe their types, so go by type when adding arguments.
     */
    public static HomeworkViewModel newInstance(DataManager dataManager, CompositeDisposable schedulerProvider, SchedulerProvider networkHelperProvider, BaseView baseActivityHelperProvider) {
        return new HomeworkViewModel(dataManager, schedulerProvider, networkHelperProvider, baseActivityHelperProvider);
    }

    /**
     * Each call builds a new view model; whether the arguments are shared between calls depends on
     * the providers passed in.
     */
    @Override
    public HomeworkViewModel get() {
        return newInstance(this.dataManagerProvider.get(), this.schedulerProvider.get(), this.networkHelperProvider.get(),this.baseActivityHelperProvider.get());
    }
}
