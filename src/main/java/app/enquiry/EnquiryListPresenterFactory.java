package app.enquiry;

import javax.inject.Provider;

import co.valmera.app.ui.tutor.enquiry.list.EnquiryListPresenter;
import data.DataManager;
import scheduler.SchedulerProvider;

/**
 * Returns a new EnquiryListPresenter each get() call, so paging and filter state is not shared
 * between instances.
 */
public final class EnquiryListPresenterFactory<V extends EnquiryListCallbackView>
    implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<mu.a_2> compositeDisposableProvider;

  public EnquiryListPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public EnquiryListPresenter<V> get() {
    // Providers are called in constructor order: data manager, scheduler provider, mu.a_2.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static <V extends EnquiryListCallbackView> EnquiryListPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<mu.a_2> compositeDisposableProvider) {
    return new EnquiryListPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Proxies {@link EnquiryListPresenter#EnquiryListPresenter(DataManager, SchedulerProvider, mu.a_2)}. */
  public static <V extends EnquiryListCallbackView> EnquiryListPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      mu.a_2 compositeDisposable) {
    return new EnquiryListPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
