/*
 * Creates SignupPresenter instances for a view type V bounded by SignupCallbackView. It keeps
 * three providers, and each get() takes one value from each and passes them to newInstance, which
 * calls the presenter constructor. A new presenter is built per call, and any sharing of the
 * dependencies is left to the providers.
 */
package app.signup;

import javax.inject.Provider;

import co.valmera.app.ui.common.signup.SignupPresenter;
import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Raw Provider, so get() may return SignupPresenter<V> as a covariant override.
 */
public final class SignupPresenterFactory<V extends SignupCallbackView>
    implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public SignupPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public SignupPresenter<V> get() {
    // Providers are called in constructor order: data manager, scheduler provider, CompositeDisposable.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  /**
   * V is inferred from the call site, since no argument mentions it.
   */
  public static <V extends SignupCallbackView> SignupPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new SignupPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Proxies {@link SignupPresenter#SignupPresenter(DataManager, SchedulerProvider, CompositeDisposable)}. */
  public static <V extends SignupCallbackView> SignupPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    // Callers that already hold the dependencies can build a presenter here without any Provider.
    return new SignupPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
