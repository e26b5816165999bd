/*
 * Fills three fields of an already constructed BaseActivity from Dagger providers. injectMembers
 * pulls one value from each provider and hands it to a static setter that only assigns the field.
 * The static setters can also be called on their own to set one field without any provider.
 */
package app.mvp;

import co.valmera.app.ui.base.BaseActivity;

import dagger.MembersInjector;

import javax.inject.Provider;

import data.DataManager;
import scheduler.SchedulerProvider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<SchedulerProvider> networkHelperProvider;
  private final Provider<ViewModelFactory> navigatorProvider;

  public BaseActivityMembersInjector(Provider<DataManager> dataManagerProvider, Provider<SchedulerProvider> networkHelperProvider, Provider<ViewModelFactory> navigatorProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.navigatorProvider = navigatorProvider;
  }

  /**
   * Values are fetched on every call, in the order data manager, scheduler provider, view model
   * factory, and nothing is cached here.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectDataManager(instance, dataManagerProvider.get());
    injectNetworkHelper(instance, networkHelperProvider.get());
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectDataManager(BaseActivity instance, DataManager DataManager) {
    instance.dataManager = DataManager;
  }

  public static void injectNetworkHelper(BaseActivity instance, SchedulerProvider schedulerProvider) {
    instance.networkHelper = schedulerProvider;
  }

  public static void injectNavigator(BaseActivity instance, ViewModelFactory appNavigator) {
    instance.navigator = appNavigator;
  }
}
