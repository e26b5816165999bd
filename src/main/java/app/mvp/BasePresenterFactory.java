/*
 * Builds BasePresenter objects for any view type V that extends MvpView, using providers for the
 * data manager, the scheduler provider and an RxJava CompositeDisposable. get() fetches one value
 * from each and calls newBasePresenter, which invokes the constructor, while create builds the
 * factory itself. V is fixed only by the caller's type arguments, so one set of providers can
 * serve presenters for different view types.
 */
package app.mvp;

import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * A creation functor for instances of {@link BasePresenter}.
 */
public final class BasePresenterFactory<V extends MvpView> implements Provider<BasePresenter<V>> {

  public final Provider<DataManager> DataManagerProvider;
  public final Provider<SchedulerProvider> schedulerProvider;
  public final Provider<io.reactivex.disposables.CompositeDisposable> compositeDisposableProvider;

  public BasePresenterFactory(
      Provider<DataManager> DataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> compositeDisposableProvider) {
    this.DataManagerProvider = DataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  /**
   * Each call yields a new presenter and nothing is cached. Presenters share a CompositeDisposable
   * only if its provider returns the same instance each time.
   */
  @Override
  public BasePresenter<V> get() {
    return newBasePresenter(
        DataManagerProvider.get(),
        schedulerProvider.get(),
        compositeDisposableProvider.get());
  }

  public static <V extends MvpView> BasePresenterFactory<V> create(
      Provider<DataManager> DataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> compositeDisposableProvider) {
    return
        new BasePresenterFactory<V>(
            DataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  public static <V extends MvpView> BasePresenter<V> newBasePresenter(
      DataManager DataManager,
      SchedulerProvider schedulerProvider,
      io.reactivex.disposables.CompositeDisposable compositeDisposable) {
    return new BasePresenter<V>(DataManager, schedulerProvider, compositeDisposable);
  }
}
