/*
 * Builds CouponStudentsPresenter instances for any view type V bounded by CouponStudentsMvpView.
 * get() draws a data manager, scheduler provider and CompositeDisposable from the stored providers
 * and passes them, in that order, to newInstance, which invokes the presenter constructor. V is
 * fixed when create() or the constructor is called and only flows through to the presenter's type.
 */
package app.coupondetails;

import javax.inject.Provider;

import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * Implements the raw Provider type, so get() can narrow its return to CouponStudentsPresenter<V>
 * and still satisfy the interface.
 */
public final class CouponDetailsPresenterFactory<V extends CouponStudentsMvpView>
    implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public CouponDetailsPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public CouponStudentsPresenter<V> get() {
    // A fresh presenter per call; repeated get() calls share a dependency only if its provider
    // returns the same object.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static <V extends CouponStudentsMvpView> CouponDetailsPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return new CouponDetailsPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Proxies {@link CouponStudentsPresenter#CouponStudentsPresenter(DataManager, SchedulerProvider, CompositeDisposable)}. */
  public static <V extends CouponStudentsMvpView> CouponStudentsPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CouponStudentsPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
