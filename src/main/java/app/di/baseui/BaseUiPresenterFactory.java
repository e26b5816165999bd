/*
 * Builds BaseUiPresenter objects from four providers, one per constructor argument. get() pulls a
 * DataManager, a CompositeDisposable, a SchedulerProvider and a BaseView and passes them through
 * newInstance to the constructor; create is a static shorthand for the constructor. Unlike the
 * three-argument factories, the disposable container comes before the scheduler provider here.
 */
package app.di.baseui;

import javax.inject.Provider;

import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;
import co.valmera.app.ui.base.BaseView;

public final class BaseUiPresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<BaseView> resourceHelperProvider;

  public BaseUiPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> analyticsProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<BaseView> resourceHelperProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsProvider = analyticsProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.resourceHelperProvider = resourceHelperProvider;
  }

  @Override
  public BaseUiPresenter get() {
    // Each call asks every provider once and builds a new presenter from the results.
    return newInstance(dataManagerProvider.get(), analyticsProvider.get(), networkHelperProvider.get(), resourceHelperProvider.get());
  }

  public static BaseUiPresenterFactory create(Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> analyticsProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<BaseView> resourceHelperProvider) {
    return new BaseUiPresenterFactory(dataManagerProvider, analyticsProvider, networkHelperProvider, resourceHelperProvider);
  }

  public static BaseUiPresenter newInstance(DataManager dataManager, CompositeDisposable analytics,
      SchedulerProvider networkHelper, BaseView resourceHelper) {
    // Arguments go to the constructor in the order data manager, disposable container, scheduler
    // provider, view.
    return new BaseUiPresenter(dataManager, analytics, networkHelper, resourceHelper);
  }
}
