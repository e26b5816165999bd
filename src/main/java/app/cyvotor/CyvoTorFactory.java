/*
 * Produces YoutubeResourceViewModel objects from four providers. get() takes one value from each
 * provider and feeds them to newInstance, which calls the view model constructor with the data
 * manager first and the BaseView last. The constructor and create() both take providers in the
 * same sequence as the fields. No instance is cached, so each get() builds a new view model.
 */
package app.cyvotor;

import javax.inject.Provider;

import co.valmera.app.ui.base.BaseView;
import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class CyvoTorFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  /**
   * Listed before schedulerProvider to mirror the constructor signature; the two providers have
   * different type arguments, so swapping them in create() or newInstance would not compile.
   */
  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<BaseView> baseViewProvider;

  public CyvoTorFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BaseView> baseViewProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.baseViewProvider = baseViewProvider;
  }

  @Override
  public YoutubeResourceViewModel get() {
    // Here CompositeDisposable is passed second and the scheduler provider third, unlike BasePresenterFactory;
    // keep this order in step with the constructor.
    return newInstance(
        dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get());
  }

  public static CyvoTorFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<BaseView> baseViewProvider) {
    return new CyvoTorFactory(dataManagerProvider, compositeDisposableProvider, schedulerProvider, baseViewProvider);
  }

  /** Proxies {@link YoutubeResourceViewModel#YoutubeResourceViewModel(DataManager, CompositeDisposable, SchedulerProvider, BaseView)}. */
  public static YoutubeResourceViewModel newInstance(
      DataManager dataManager,
      CompositeDisposable compositeDisposable,
      SchedulerProvider schedulerProvider,
      BaseView baseView) {
    return new YoutubeResourceViewModel(dataManager, compositeDisposable, schedulerProvider, baseView);
  }
}
