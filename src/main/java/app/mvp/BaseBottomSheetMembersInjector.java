/*
 * Sets the vmFactory field of a BaseBottomSheetDialogFragment from a ViewModelFactory provider.
 * injectMembers fetches one value per call and passes it to the static injectNavigator, which only
 * assigns the field.
 */
package app.mvp;

import co.valmera.app.ui.base.BaseBottomSheetDialogFragment;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseBottomSheetMembersInjector implements MembersInjector<BaseBottomSheetDialogFragment> {
  private final Provider<ViewModelFactory> navigatorProvider;

  public BaseBottomSheetMembersInjector(Provider<ViewModelFactory> navigatorProvider) {
    this.navigatorProvider = navigatorProvider;
  }

  @Override
  public void injectMembers(BaseBottomSheetDialogFragment instance) {
    injectNavigator(instance, navigatorProvider.get());
  }

  public static void injectNavigator(BaseBottomSheetDialogFragment instance, ViewModelFactory appNavigator) {
    instance.vmFactory = appNavigator;
  }
}
