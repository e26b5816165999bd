package app.basepresenter;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Builds a new MelriNorViewModel per get() call; nothing is cached here.
 */
public final class BasePresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<mu.a_2> compositeDisposableProvider;

  public final Provider<BaseView> baseViewProvider;

  public BasePresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider,
      Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public MelriNorViewModel get() {
    // The order is data manager, scheduler provider, mu.a_2, BaseView, matching the view model
    // constructor.
    return newInstance(
        dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get(), baseViewProvider.get());
  }

  public static BasePresenterFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider,
      Provider<BaseView> baseViewProvider) {
    return new BasePresenterFactory(dataManagerProvider, schedulerProvider, compositeDisposableProvider, baseViewProvider);
  }

  /** Proxies {@link MelriNorViewModel#MelriNorViewModel(DataManager, SchedulerProvider, mu.a_2, BaseView)}. */
  public static MelriNorViewModel newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      mu.a_2 compositeDisposable,
      BaseView baseView) {
    return new MelriNorViewModel(dataManager, schedulerProvider, compositeDisposable, baseView);
  }
}
