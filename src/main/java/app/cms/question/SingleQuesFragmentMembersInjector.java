/*
 * Writes a supplied SingleQuesPresenter into a SingleQuesFragment; the static injectPresenter
 * assigns it and injectMembers leaves the fragment untouched.
 */
package app.cms.question;

import co.valmera.app.ui.student.cms.question.SingleQuesFragment;

import dagger.MembersInjector;

public final class SingleQuesFragmentMembersInjector implements MembersInjector<SingleQuesFragment> {
  @Override
  public void injectMembers(SingleQuesFragment instance) {
    // The presenter is assigned through injectPresenter.
  }

  public static void injectPresenter(SingleQuesFragment instance,
      SingleQuesPresenter<app.mvp.MvpView> presenter) {
    // Overwrites any presenter the fragment already had.
    instance.presenter = presenter;
  }
}
