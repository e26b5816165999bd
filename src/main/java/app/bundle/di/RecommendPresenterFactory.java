/*
 * Builds CourseOverviewPresenterImpl objects from three providers. Each get() call pulls a
 * DataManager, a SchedulerProvider and a CompositeDisposable from them and passes all three
 * through newInstance to the presenter constructor; create is a static shorthand for the
 * constructor that fixes the view type V.
 */
package app.bundle.di;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class RecommendPresenterFactory<V extends CourseOverviewView> implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> networkHelperProvider;

  public final Provider<CompositeDisposable> analyticsProvider;

  public RecommendPresenterFactory(Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public CourseOverviewPresenterImpl<V> get() {
    // Every call asks each provider again and constructs a fresh presenter, so two calls share
    // objects only if a provider hands back the same one.
    return newInstance(dataManagerProvider.get(), networkHelperProvider.get(), analyticsProvider.get());
  }

  public static <V extends CourseOverviewView> RecommendPresenterFactory<V> create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> networkHelperProvider,
      Provider<CompositeDisposable> analyticsProvider) {
    return new RecommendPresenterFactory<V>(dataManagerProvider, networkHelperProvider, analyticsProvider);
  }

  public static <V extends CourseOverviewView> CourseOverviewPresenterImpl<V> newInstance(
      DataManager dataManager, SchedulerProvider networkHelper,
      CompositeDisposable analytics) {
    return new CourseOverviewPresenterImpl<V>(dataManager, networkHelper, analytics);
  }
}
