/*
 * Writes the presenter field of a CouponStudentDetails through the static injectPresenter; the
 * MembersInjector entry point throws instead.
 */
package app.coupondetails;

import co.valmera.app.ui.tutor.couponManagement.couponStudentDetails.CouponStudentDetails;

import dagger.MembersInjector;

public final class CouponStudentDetailsInjector
    implements MembersInjector<CouponStudentDetails> {
  @Override
  public void injectMembers(CouponStudentDetails instance) {
    // Members are only set through the static injection method.
    throw new UnsupportedOperationException();
  }

  public static void injectPresenter(
      CouponStudentDetails instance, CouponStudentsView<CouponStudentsMvpView> presenter) {
    // Plain field assignment with no null check; a null presenter is stored as is.
    instance.presenter = presenter;
  }
}
