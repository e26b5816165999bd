/*
 * Builds BaseView objects from five providers. get() pulls one value from each and passes them in
 * constructor order to newBaseComponent, which calls the BaseView constructor. create is a static
 * way to build the factory itself. newBaseComponent lets callers build a BaseView from values they
 * already hold, without going through providers. The providers are public and final, so they are
 * fixed once the factory exists.
 */
package app.mvp;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;

import co.valmera.app.ui.base.BaseView;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A creation functor for instances of {@link BaseView}.
 */
public final class BaseComponentFactory implements Provider<BaseView> {

  /**
   * Read on every get(). This factory keeps no BaseView, so each call yields a new object built
   * from whatever the providers return at that moment.
   */
  public final Provider<DataManager> DataManagerProvider;
  public final Provider<SchedulerProvider> schedulerProvider;
  public final Provider<Application> applicationProvider;
  public final Provider<FirebaseMessaging> firebaseMessagingProvider;
  public final Provider<CompositeDisposable> compositeDisposableProvider;

  public BaseComponentFactory(
      Provider<DataManager> DataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Application> applicationProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    this.DataManagerProvider = DataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.applicationProvider = applicationProvider;
    this.firebaseMessagingProvider = firebaseMessagingProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
  }

  /**
   * The five get() calls run left to right, so the data manager is fetched first and the
   * disposable container last.
   */
  @Override
  public BaseView get() {
    return newBaseComponent(
        DataManagerProvider.get(),
        schedulerProvider.get(),
        applicationProvider.get(),
        firebaseMessagingProvider.get(),
        compositeDisposableProvider.get());
  }

  public static BaseComponentFactory create(
      Provider<DataManager> DataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<Application> applicationProvider,
      Provider<FirebaseMessaging> firebaseMessagingProvider,
      Provider<CompositeDisposable> compositeDisposableProvider) {
    return
        new BaseComponentFactory(
            DataManagerProvider,
            schedulerProvider,
            applicationProvider,
            firebaseMessagingProvider,
            compositeDisposableProvider);
  }

  /**
   * Does no checks of its own, so any null argument reaches the BaseView constructor as it is.
   */
  public static BaseView newBaseComponent(
      DataManager DataManager,
      SchedulerProvider schedulerProvider,
      Application application,
      FirebaseMessaging firebaseMessaging,
      CompositeDisposable compositeDisposable) {
    return new BaseView(
        DataManager, schedulerProvider, application, firebaseMessaging, compositeDisposable);
  }
}
