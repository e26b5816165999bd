/*
 * Sets a CheckUserActivity's presenter through the static injectPresenter. A caller that goes
 * through the MembersInjector interface gets an UnsupportedOperationException instead.
 */
package app.ui.checkuser;

import co.valmera.app.ui.common.checkUser.CheckUserActivity;

import dagger.MembersInjector;

public final class CheckUserActivityMembersInjector implements MembersInjector<CheckUserActivity> {
    @Override
    public void injectMembers(CheckUserActivity instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectPresenter(CheckUserActivity instance, CheckUserPresenterContract<CheckUserView> presenter) {
        instance.presenter = presenter;
    }
}
