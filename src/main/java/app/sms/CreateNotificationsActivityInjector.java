package app.sms;

import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity;

import dagger.MembersInjector;

public final class CreateNotificationsActivityInjector implements MembersInjector<CreateNotificationsActivity> {
    @Override
    public void injectMembers(CreateNotificationsActivity instance) {
        // Members are only set through the static injection method, as for QualaTroActivityInjector.
        throw new UnsupportedOperationException();
    }

    /**
     * Assigns the presenter directly to the activity field; it must be set before the activity
     * reads it.
     */
    public static void injectActivity(CreateNotificationsActivity instance, SmsMvpPresenter<SmsView> presenter) {
        instance.presenter = presenter;
    }
}
