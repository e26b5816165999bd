/*
 * Writes a supplied CouponHelpPresenter, typed with Object, into a CouponHelp; only the static
 * injectPresenter assigns it, injectMembers does nothing.
 */
package app.tutor.coupon;

import co.valmera.app.ui.tutor.couponManagement.couponHelp.CouponHelp;

import dagger.MembersInjector;

public final class CouponHelpMembersInjector implements MembersInjector<CouponHelp> {
  @Override
  public void injectMembers(CouponHelp instance) {
    // The presenter is assigned through injectPresenter.
  }

  public static void injectPresenter(CouponHelp instance, CouponHelpPresenter<Object> presenter) {
    instance.presenter = presenter;
  }
}
