package app.mvp;

import co.valmera.app.ui.base.BaseBottomSheetDialogFragment;

import dagger.MembersInjector;

public final class BaseBottomSheetMembersInjector implements MembersInjector<BaseBottomSheetDialogFragment> {

  public static void injectNavigator(BaseBottomSheetDialogFragment instance, AppNavigator appNavigator) {
    // The navigator is written into the field named vmFactory.
    instance.vmFactory = appNavigator;
  }
}
