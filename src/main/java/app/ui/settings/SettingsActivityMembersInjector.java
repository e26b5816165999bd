/*
 * Injects a settings presenter into a SettingsActivity. The constructor keeps a provider. Each
 * injectMembers call asks that provider for a presenter and passes it to the static
 * injectPresenter, which writes the activity's presenter field.
 */
package app.ui.settings;

import co.valmera.app.ui.common.settings.SettingsActivity;

import dagger.MembersInjector;

public final class SettingsActivityMembersInjector implements MembersInjector<SettingsActivity> {
    private final javax.inject.Provider<DeviceSettingsMvpPresenter<DeviceSettingsView>> presenterProvider;

    public SettingsActivityMembersInjector(javax.inject.Provider<DeviceSettingsMvpPresenter<DeviceSettingsView>> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(SettingsActivity instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(SettingsActivity instance, DeviceSettingsMvpPresenter<DeviceSettingsView> presenter) {
        instance.presenter = presenter;
    }
}
