package app.mvp;

import co.valmera.app.ui.base.BaseActivity;

import dagger.MembersInjector;

import data.DataManager;
import scheduler.SchedulerProvider;

public final class BaseActivityMembersInjector implements MembersInjector<BaseActivity> {

  public static void injectDataManager(BaseActivity instance, DataManager DataManager) {
    instance.dataManager = DataManager;
  }

  public static void injectNetworkHelper(BaseActivity instance, SchedulerProvider schedulerProvider) {
    // The scheduler provider is stored in the field named networkHelper.
    instance.networkHelper = schedulerProvider;
  }

  /**
   * Each static setter writes one field; callers must run them before the activity uses these
   * fields.
   */
  public static void injectNavigator(BaseActivity instance, AppNavigator appNavigator) {
    instance.navigator = appNavigator;
  }
}
