package profileedit;

import co.valmera.app.ui.common.edituserprofile.EditUserProfile;

import dagger.MembersInjector;

/** Sets the profile editor's presenter (named by the DI code, AppComponent.6 injectEditUserProfileLol). */
public final class EditUserProfileInjector implements MembersInjector<EditUserProfile> {
    @Override
    public void injectMembers(EditUserProfile instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectPresenter(EditUserProfile instance, EditUserProfilePresenter<EditUserProfileView> presenter) {
        instance.presenter = presenter;
    }
}
