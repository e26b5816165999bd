/*
 * Assigns a QualaTroActivity presenter through the static injectPresenter; the instance method
 * injectMembers only throws UnsupportedOperationException.
 */
package app.qualatro;

import co.valmera.app.ui.common.qualatro.QualaTroActivity;

import dagger.MembersInjector;

public final class QualaTroActivityInjector
    implements MembersInjector<QualaTroActivity> {
  @Override
  public void injectMembers(QualaTroActivity instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(
      QualaTroActivity instance,
      PresenterProvider<QualaTroView> presenter) {
    // No null check; whatever presenter is passed is stored.
    instance.presenter = presenter;
  }
}
