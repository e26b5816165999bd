/*
 * Sets a UserProfileActivity's presenter field through the static injectActivity, which stores the
 * StudentProfileMvpPresenter it receives as is.
 */
package app.studentprofile;

import co.valmera.app.ui.common.userprofile.UserProfileActivity;

import dagger.MembersInjector;

public final class UserProfileActivityInjector implements MembersInjector<UserProfileActivity> {
    /**
     * Any caller that treats this object as a MembersInjector fails here at runtime, and the
     * activity is left untouched.
     */
    @Override
    public void injectMembers(UserProfileActivity instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectActivity(UserProfileActivity instance, StudentProfileMvpPresenter<StudentProfileMvpView> presenter) {
        instance.presenter = presenter;
    }
}
