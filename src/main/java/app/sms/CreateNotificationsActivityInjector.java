package app.sms;

import co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity;

import dagger.MembersInjector;

public final class CreateNotificationsActivityInjector implements MembersInjector<CreateNotificationsActivity> {
    /**
     * Assigns the presenter directly to the activity field; it must be set before the activity
     * reads it.
     */
    public static void injectActivity(CreateNotificationsActivity instance, SmsMvpPresenter<SmsView> presenter) {
        instance.presenter = presenter;
    }
}
