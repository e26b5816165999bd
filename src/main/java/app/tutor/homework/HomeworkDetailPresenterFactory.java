/*
 * Builds HomeworkDetailPresenter objects for views extending HomeworkDetailMvpView. get() draws a
 * DataManager, a SchedulerProvider and a CompositeDisposable from the stored providers and passes
 * them through newInstance to the presenter constructor; create is a static shorthand for the
 * constructor, and newInstance also serves callers that already hold the three values.
 */
package app.tutor.homework;

import javax.inject.Provider;

import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailPresenter;
import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class HomeworkDetailPresenterFactory<V extends HomeworkDetailMvpView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public HomeworkDetailPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public HomeworkDetailPresenter<V> get() {
    // No presenter is kept: each call builds a new one from what the providers return at that
    // moment.
    return newInstance(dataManagerProvider.get(), networkHelperProvider.get(), analyticsProvider.get());
  }

  public static <V extends HomeworkDetailMvpView> HomeworkDetailPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    return new HomeworkDetailPresenterFactory<V>(dataManagerProvider, networkHelperProvider, analyticsProvider);
  }

  public static <V extends HomeworkDetailMvpView> HomeworkDetailPresenter<V> newInstance(
      DataManager dataManager, SchedulerProvider networkHelper,
      CompositeDisposable analytics) {
    // Arguments keep the constructor's order: data manager, scheduler provider, disposable
    // container.
    return new HomeworkDetailPresenter<V>(dataManager, networkHelper, analytics);
  }
}
