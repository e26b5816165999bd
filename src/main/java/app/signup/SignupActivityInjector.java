/*
 * Sets the presenter of a SignupActivity through injectPresenter, typed to SignupCallbackView;
 * injectMembers throws UnsupportedOperationException instead of injecting.
 */
package app.signup;

import co.valmera.app.ui.common.signup.SignupActivity;

import dagger.MembersInjector;

public final class SignupActivityInjector implements MembersInjector<SignupActivity> {
  @Override
  public void injectMembers(SignupActivity instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(
      SignupActivity instance, SignupView<SignupCallbackView> presenter) {
    // Replaces any existing presenter without checks.
    instance.presenter = presenter;
  }
}
