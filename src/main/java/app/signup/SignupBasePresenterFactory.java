/*
 * Produces a new SignupViewModel on every get() call from four stored providers. get() reads each
 * provider once and hands the four values to newInstance, which calls the view model constructor.
 * The fields, the constructor and create() all list the providers in the same sequence as that
 * constructor.
 */
package app.signup;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import io.reactivex.disposables.CompositeDisposable;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * The raw Provider lets get() narrow its return type to SignupViewModel.
 */
public final class SignupBasePresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  /**
   * Read on every get(), so each view model receives whatever BaseView this provider returns at
   * that moment.
   */
  public final Provider<BaseView> baseViewProvider;

  public SignupBasePresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public SignupViewModel get() {
    // Note the order here differs from the other factories: CompositeDisposable comes before the scheduler
    // provider, matching the view model constructor.
    return newInstance(
        dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
  }

  public static SignupBasePresenterFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BaseView> baseViewProvider) {
    // Static shortcut for the constructor with identical argument order.
    return new SignupBasePresenterFactory(dataManagerProvider, compositeDisposableProvider, schedulerProvider, baseViewProvider);
  }

  /** Proxies {@link SignupViewModel#SignupViewModel(DataManager, CompositeDisposable, SchedulerProvider, BaseView)}. */
  public static SignupViewModel newInstance(
      DataManager dataManager,
      CompositeDisposable compositeDisposable,
      SchedulerProvider schedulerProvider,
      BaseView baseView) {
    // Skips the providers, so the caller decides how each dependency is shared.
    return new SignupViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
  }
}
