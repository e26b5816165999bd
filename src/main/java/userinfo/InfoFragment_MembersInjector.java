package userinfo;

import app.profile.sectioninfo.InfoFieldListener;
import app.profile.sectioninfo.InfoPresenter;
import co.valmera.app.ui.common.userprofile.infofragment.InfoFragment;

import dagger.MembersInjector;

/** Sets the info tab's presenter (named by the DI code, AppComponent.1 injectInfoFragment). */
public final class InfoFragment_MembersInjector implements MembersInjector<InfoFragment> {
    @Override
    public void injectMembers(InfoFragment instance) {
        // Members are only set through the static injection method.
        throw new UnsupportedOperationException();
    }

    public static void injectPresenter(InfoFragment instance, InfoPresenter<InfoFieldListener> presenter) {
        instance.presenter = presenter;
    }
}
