/*
 * Factory that turns four providers into a MelriNorViewModel. The constructor or create() stores
 * the providers; get() pulls one value from each and hands them to the static newInstance, which
 * calls the view model constructor directly. How each of the four dependencies is scoped is up to
 * its provider, and the class keeps no state besides those four references.
 */
package app.basepresenter;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Builds a new MelriNorViewModel per get() call; nothing is cached here.
 */
public final class BasePresenterFactory implements Provider {
  /**
   * Queried once on every get(), so a shared DataManager only results if this provider itself
   * returns the same object each time.
   */
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * get() always calls this provider, so every view model receives whatever BaseView the provider
   * returns at that moment.
   */
  public final Provider<BaseView> baseViewProvider;

  public BasePresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public MelriNorViewModel get() {
    // The order is data manager, scheduler provider, CompositeDisposable, BaseView, matching the view model
    // constructor.
    return newInstance(
        dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get(), baseViewProvider.get());
  }

  public static BasePresenterFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<BaseView> baseViewProvider) {
    // Static shortcut with the same argument order as the constructor.
    return new BasePresenterFactory(dataManagerProvider, schedulerProvider, compositeDisposableProvider, baseViewProvider);
  }

  /** Proxies {@link MelriNorViewModel#MelriNorViewModel(DataManager, SchedulerProvider, CompositeDisposable, BaseView)}. */
  public static MelriNorViewModel newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable,
      BaseView baseView) {
    // Skips the providers entirely, so a caller of this method decides how each argument is
    // shared.
    return new MelriNorViewModel(dataManager, schedulerProvider, compositeDisposable, baseView);
  }
}
