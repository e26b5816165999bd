/*
 * Builds CouponPresenter objects for views of type CouponView. get() takes a DataManager, a
 * SchedulerProvider and a CompositeDisposable from the three stored providers and passes them
 * through newInstance to the presenter constructor; create is a static shorthand for the
 * constructor.
 */
package app.tutor.coupon;

import javax.inject.Provider;

import app.coupon.CouponPresenter;
import app.coupon.CouponView;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class CouponPresenterFactory<V extends CouponView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public CouponPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CouponPresenter<V> get() {
    // Each call constructs a new presenter; the factory keeps no instance between calls.
    return newInstance(dataManagerProvider.get(), networkHelperProvider.get(), analyticsProvider.get());
  }

  public static <V extends CouponView> CouponPresenterFactory<V> create(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    return new CouponPresenterFactory<V>(dataManagerProvider, networkHelperProvider, analyticsProvider);
  }

  public static <V extends CouponView> CouponPresenter<V> newInstance(DataManager dataManager,
      SchedulerProvider networkHelper, CompositeDisposable analytics) {
    // V is chosen by the caller and must extend CouponView; arguments keep the constructor's
    // order.
    return new CouponPresenter<V>(dataManager, networkHelper, analytics);
  }
}
