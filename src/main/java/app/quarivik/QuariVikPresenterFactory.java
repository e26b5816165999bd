/*
 * Builds a QuariVikPresenter in two steps. First the constructor receives the data manager,
 * scheduler provider and CompositeDisposable. Then QuariVikContextInjector writes the Context into
 * the presenter's field. get() performs both steps, but the static newInstance performs only the
 * first, so a presenter made through newInstance has no context set by this class.
 */
package app.quarivik;

import android.content.Context;

import javax.inject.Provider;

import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.QuariVikPresenter;
import data.DataManager;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class QuariVikPresenterFactory implements Provider {
  public final Provider<DataManager> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> compositeDisposableProvider;

  /**
   * Queried in get() only after the presenter exists, because the context goes in by field
   * assignment rather than through the constructor.
   */
  public final Provider<Context> contextProvider;

  public QuariVikPresenterFactory(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public QuariVikPresenter get() {
    QuariVikPresenter instance =
        newInstance(
            dataManagerProvider.get(),
            schedulerProvider.get(),
            compositeDisposableProvider.get());
    // Must follow construction, so nothing the presenter constructor does can see the context yet.
    QuariVikContextInjector.injectContext(instance, contextProvider.get());
    return instance;
  }

  public static QuariVikPresenterFactory create(
      Provider<DataManager> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<Context> contextProvider) {
    return new QuariVikPresenterFactory(
        dataManagerProvider, schedulerProvider, compositeDisposableProvider, contextProvider);
  }

  /** Proxies {@link QuariVikPresenter#QuariVikPresenter(DataManager, SchedulerProvider, CompositeDisposable)}. */
  public static QuariVikPresenter newInstance(
      DataManager dataManager,
      SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new QuariVikPresenter(dataManager, schedulerProvider, compositeDisposable);
  }
}
