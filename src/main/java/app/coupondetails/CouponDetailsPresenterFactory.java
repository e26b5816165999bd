package app.coupondetails;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Returns a fresh CouponStudentsPresenter on each get() call; V only constrains the compile-time
 * view type.
 */
public final class CouponDetailsPresenterFactory<V extends CouponStudentsMvpView>
    implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<mu.a_2> compositeDisposableProvider;

  public CouponDetailsPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public CouponStudentsPresenter<V> get() {
    // Providers are queried once per call, in constructor order.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static <V extends CouponStudentsMvpView> CouponDetailsPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider) {
    return new CouponDetailsPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Proxies {@link CouponStudentsPresenter#CouponStudentsPresenter(DataManager, SchedulerProvider, mu.a_2)}. */
  public static <V extends CouponStudentsMvpView> CouponStudentsPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      mu.a_2 compositeDisposable) {
    return new CouponStudentsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
