package app.mvp;

import co.valmera.app.ui.base.BaseFragment;

import dagger.MembersInjector;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {

  public static void injectNavigator(BaseFragment instance, AppNavigator appNavigator) {
    // Sets the fragment's navigator field, which must be set before the fragment uses it.
    instance.navigator = appNavigator;
  }
}
