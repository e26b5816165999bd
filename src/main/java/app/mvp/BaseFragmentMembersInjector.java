/*
 * Assigns the navigator field of a BaseFragment from a ViewModelFactory provider. injectMembers
 * fetches a value per call and passes it to the static injectNavigator, which also works alone.
 */
package app.mvp;

import co.valmera.app.ui.base.BaseFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragmentMembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<ViewModelFactory> navigatorProvider;

  public BaseFragmentMembersInjector(Provider<ViewModelFactory> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(BaseFragment instance, ViewModelFactory appNavigator) {
    instance.navigator = appNavigator;
  }
}
