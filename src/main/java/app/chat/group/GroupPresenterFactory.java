/*
 * Builds ChatGroupPresenter objects for views of type GroupInfoView. get() pulls a DataManager, a
 * SchedulerProvider and a CompositeDisposable from the three stored providers and hands them to
 * newInstance, which calls the presenter constructor; create is a static shorthand for the
 * constructor.
 */
package app.chat.group;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class GroupPresenterFactory<V extends GroupInfoView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public GroupPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public ChatGroupPresenter<V> get() {
    // No presenter is cached: each call constructs a new one from whatever the providers return at
    // that moment.
    return newInstance(dataManagerProvider.get(), networkHelperProvider.get(), analyticsProvider.get());
  }

  public static <V extends GroupInfoView> GroupPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    return new GroupPresenterFactory<V>(dataManagerProvider, networkHelperProvider, analyticsProvider);
  }

  public static <V extends GroupInfoView> ChatGroupPresenter<V> newInstance(
      DataManager dataManager, SchedulerProvider networkHelper,
      CompositeDisposable analytics) {
    // The returned presenter is typed by the caller's V, which must extend GroupInfoView.
    return new ChatGroupPresenter<V>(dataManager, networkHelper, analytics);
  }
}
