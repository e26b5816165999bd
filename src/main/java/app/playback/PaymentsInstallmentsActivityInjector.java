/*
 * Assigns the supplied presenter, typed to ScenePlaybackView, directly to a
 * PaymentsInstallmentsActivity's presenter field through the static injectActivity. No validation
 * happens, so null passes through.
 */
package app.playback;

import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity;

import dagger.MembersInjector;

public abstract class PaymentsInstallmentsActivityInjector implements MembersInjector<PaymentsInstallmentsActivity> {
    public static void injectActivity(PaymentsInstallmentsActivity instance, FeeRecordInstallmentsView<ScenePlaybackView> presenter) {
        instance.presenter = presenter;
    }
}
