/*
 * Builds QualaTroPresenter instances for a view type bounded by QualaTroView. The fields
 * repoProvider, apiProvider and utilsProvider hold the DataManager, SchedulerProvider and
 * CompositeDisposable providers respectively. get() passes their values to newInstance in that
 * order and returns a new presenter on each call.
 */
package app.qualatro;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class QualaTroPresenterFactory<V extends QualaTroView>
    implements Provider {
  /**
   * Supplies the DataManager that becomes the presenter's first constructor argument.
   */
  public final Provider<DataManager> repoProvider;

  /**
   * Yields the SchedulerProvider passed second.
   */
  public final Provider<SchedulerProvider> apiProvider;

  /**
   * Yields the CompositeDisposable passed third.
   */
  public final Provider<CompositeDisposable> utilsProvider;

  public QualaTroPresenterFactory(
      Provider<DataManager> repoProvider,
      Provider<SchedulerProvider> apiProvider,
      Provider<CompositeDisposable> utilsProvider) {
    this.repoProvider = repoProvider;
    this.apiProvider = apiProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public QualaTroPresenter<V> get() {
    // Each provider is asked once per call, so scoping of the data manager, schedulers and CompositeDisposable
    // is decided by those providers, not here.
    return newInstance(repoProvider.get(), apiProvider.get(), utilsProvider.get());
  }

  public static <V extends QualaTroView> QualaTroPresenterFactory<V> create(
      Provider<DataManager> repoProvider,
      Provider<SchedulerProvider> apiProvider,
      Provider<CompositeDisposable> utilsProvider) {
    // Same argument order as the constructor.
    return new QualaTroPresenterFactory<V>(repoProvider, apiProvider, utilsProvider);
  }

  /** Proxies {@link QualaTroPresenter#QualaTroPresenter(DataManager, SchedulerProvider, CompositeDisposable)}. */
  public static <V extends QualaTroView> QualaTroPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new QualaTroPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
