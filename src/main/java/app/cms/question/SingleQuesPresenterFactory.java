/*
 * Builds SingleQuesPresenterImpl objects for any MvpView type V. get() draws a DataManager, a
 * SchedulerProvider and a CompositeDisposable from the stored providers and passes them through
 * newInstance to the presenter constructor; create is a static shorthand for the constructor.
 */
package app.cms.question;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class SingleQuesPresenterFactory<V extends app.mvp.MvpView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public SingleQuesPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public SingleQuesPresenterImpl<V> get() {
    // Nothing is cached here, so each call yields a separate presenter built from the providers'
    // current values.
    return newInstance(dataManagerProvider.get(), networkHelperProvider.get(), analyticsProvider.get());
  }

  public static <V extends app.mvp.MvpView> SingleQuesPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    return new SingleQuesPresenterFactory<V>(dataManagerProvider, networkHelperProvider, analyticsProvider);
  }

  public static <V extends app.mvp.MvpView> SingleQuesPresenterImpl<V> newInstance(DataManager dataManager,
      SchedulerProvider networkHelper, CompositeDisposable analytics) {
    // Argument order follows the SingleQuesPresenterImpl constructor: data manager, scheduler
    // provider, then disposable container.
    return new SingleQuesPresenterImpl<V>(dataManager, networkHelper, analytics);
  }
}
