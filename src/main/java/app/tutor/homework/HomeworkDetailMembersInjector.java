/*
 * Writes a supplied presenter, declared with the HomeworkDetailView interface, into a
 * HomeworkDetailActivity; the static injectPresenter assigns it and injectMembers leaves the
 * activity unchanged.
 */
package app.tutor.homework;

import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity;

import dagger.MembersInjector;

public final class HomeworkDetailMembersInjector implements MembersInjector<HomeworkDetailActivity> {
  @Override
  public void injectMembers(HomeworkDetailActivity instance) {
    // The presenter is assigned through injectPresenter.
  }

  public static void injectPresenter(HomeworkDetailActivity instance,
      HomeworkDetailView<HomeworkDetailMvpView> presenter) {
    instance.presenter = presenter;
  }
}
