/*
 * Creates SendNoticePresenter objects for dependency injection. get() takes a DataManager, a
 * SchedulerProvider and a CompositeDisposable from its three providers and hands them to
 * newInstance, which calls the presenter constructor. Each get() returns a new presenter, so state
 * such as the service set through setService is not shared between them.
 */
package app.notices.sender;

import javax.inject.Provider;

import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;

public final class SendNoticePresenterFactory implements Provider<SendNoticePresenter> {
    public final Provider<DataManager> apiProvider;
    public final Provider<SchedulerProvider> appDataProvider;
    /**
     * This field supplies the CompositeDisposable, and appDataProvider supplies the
     * SchedulerProvider, which matches the order get() passes to newInstance.
     */
    public final Provider<CompositeDisposable> schedulerProvider;

    public SendNoticePresenterFactory(Provider<DataManager> apiProvider, Provider<SchedulerProvider> appDataProvider, Provider<CompositeDisposable> schedulerProvider) {
        this.apiProvider = apiProvider;
        this.appDataProvider = appDataProvider;
        this.schedulerProvider = schedulerProvider;
    }

    public static SendNoticePresenterFactory create(Provider<DataManager> apiProvider, Provider<SchedulerProvider> appDataProvider, Provider<CompositeDisposable> schedulerProvider) {
        return new SendNoticePresenterFactory(apiProvider, appDataProvider, schedulerProvider);
    }

    public static SendNoticePresenter newInstance(DataManager dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        return new SendNoticePresenter(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public SendNoticePresenter get() {
        return newInstance(this.apiProvider.get(), this.appDataProvider.get(), this.schedulerProvider.get());
    }
}
