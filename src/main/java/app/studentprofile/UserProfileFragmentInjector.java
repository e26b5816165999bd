/*
 * Stores the given StudentProfileMvpPresenter into a UserProfileFragment's presenter field through
 * the static injectFragment, with no null check.
 */
package app.studentprofile;

import co.valmera.app.ui.common.userprofile.UserProfileFragment;

import dagger.MembersInjector;

public final class UserProfileFragmentInjector implements MembersInjector<UserProfileFragment> {
    /**
     * Invoking this through the MembersInjector interface throws before any field is touched,
     * leaving the fragment unchanged.
     */
    @Override
    public void injectMembers(UserProfileFragment instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectFragment(UserProfileFragment instance, StudentProfileMvpPresenter<StudentProfileMvpView> presenter) {
        instance.presenter = presenter;
    }
}
