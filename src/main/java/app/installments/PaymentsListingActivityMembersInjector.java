/*
 * Sets the presenter field of a PaymentsListingActivity. Being abstract, the class is used only
 * through its static injectPresenter, which assigns the given presenter directly.
 */
package app.installments;

import payments.PaymentsPresenter;
import payments.PaymentsView;

import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity;

import dagger.MembersInjector;

public abstract class PaymentsListingActivityMembersInjector implements MembersInjector<PaymentsListingActivity> {
    public static void injectPresenter(PaymentsListingActivity paymentsListingActivity, PaymentsPresenter<PaymentsView> paymentsPresenter) {
        paymentsListingActivity.presenter = paymentsPresenter;
    }
}
