package app.ui.settings;

import co.valmera.app.ui.common.settings.SettingsActivity;

import dagger.MembersInjector;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
    /**
     * Takes the MVP contract type rather than a concrete presenter, so any implementation can be
     * injected.
     */
    public static void injectPresenter(SettingsActivity instance, DeviceSettingsMvpPresenter<DeviceSettingsView> presenter) {
        instance.presenter = presenter;
    }
}
