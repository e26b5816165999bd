/*
 * Builds ServicePresenter objects from three providers: a BaseView, the Application and the data
 * manager. get() fetches one of each, and newServicePresenter passes them to the constructor in
 * that order. create builds the factory itself, and newServicePresenter builds a presenter from
 * values already at hand.
 */
package app.mvp;

import android.app.Application;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import data.DataManager;

/**
 * A creation functor for instances of {@link ServicePresenter}.
 */
public final class ServiceFactory implements Provider<ServicePresenter> {

  /**
   * Each get() here pulls a BaseView, so building one ServicePresenter may also build a new
   * BaseView if this provider creates one per call.
   */
  public final Provider<BaseView> basePresenterProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<DataManager> dataManagerProvider;

  public ServiceFactory(
      Provider<BaseView> basePresenterProvider,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    this.basePresenterProvider = basePresenterProvider;
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public ServicePresenter get() {
    return newServicePresenter(
        basePresenterProvider.get(),
        applicationProvider.get(),
        dataManagerProvider.get());
  }

  public static ServiceFactory create(
      Provider<BaseView> basePresenterProvider,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    return
        new ServiceFactory(
            basePresenterProvider, applicationProvider, dataManagerProvider);
  }

  public static ServicePresenter newServicePresenter(
      BaseView basePresenter, Application application, DataManager dataManager) {
    return new ServicePresenter(basePresenter, application, dataManager);
  }
}
