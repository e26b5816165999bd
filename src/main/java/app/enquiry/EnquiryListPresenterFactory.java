/*
 * Creates EnquiryListPresenter instances typed to a view V that implements
 * EnquiryListCallbackView. The three providers are captured at construction. Each get() reads
 * every provider once and delegates to newInstance, which calls the presenter constructor
 * directly. Nothing is cached, so two get() calls yield two presenters.
 */
package app.enquiry;

import javax.inject.Provider;

import co.valmera.app.ui.tutor.enquiry.list.EnquiryListPresenter;
import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The raw Provider lets get() declare EnquiryListPresenter<V> as its return type.
 */
public final class EnquiryListPresenterFactory<V extends EnquiryListCallbackView>
    implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public EnquiryListPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  @Override
  public EnquiryListPresenter<V> get() {
    // Providers are called in constructor order: data manager, scheduler provider, CompositeDisposable.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
  }

  public static <V extends EnquiryListCallbackView> EnquiryListPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    // V comes from the caller's type context, not from any argument; the providers do not depend
    // on it.
    return new EnquiryListPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposableProvider);
  }

  /** Proxies {@link EnquiryListPresenter#EnquiryListPresenter(DataManager, SchedulerProvider, CompositeDisposable)}. */
  public static <V extends EnquiryListCallbackView> EnquiryListPresenter<V> newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    // Takes the same three dependencies, in the same order, as get() passes, but bypasses the
    // providers.
    return new EnquiryListPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }
}
