/*
 * Static setters that write injected collaborators straight into six fields of a
 * ValmeraApplication, one method per field. No state is kept here, and each call overwrites
 * whatever the field held before. When adding or changing a binding, check each method's parameter
 * type as well as the field name.
 */
package app.injection;

import co.valmera.app.ValmeraApplication;

import network.NetworkHelper;

import dagger.MembersInjector;

import events.PollTimerHelper;

import app.dialog.ConfirmDialog;

import data.DataManager;

import analytics.AnalyticsTracker;

import scheduler.SchedulerProvider;

public abstract class ValmeraApplicationMembersInjector implements MembersInjector<ValmeraApplication> {
    public static void injectPrefs(ValmeraApplication instance, PollTimerHelper prefs) {
        instance.prefs = prefs;
    }

    public static void injectAppSettings(ValmeraApplication instance, AnalyticsTracker appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectApiService(ValmeraApplication instance, DataManager apiService) {
        instance.apiService = apiService;
    }

    public static void injectNetworkHelper(ValmeraApplication instance, NetworkHelper networkHelper) {
        instance.networkHelper = networkHelper;
    }

    public static void injectAnalytics(ValmeraApplication instance, SchedulerProvider analytics) {
        instance.analytics = analytics;
    }

    public static void injectCrashLogger(ValmeraApplication instance, ConfirmDialog crashLogger) {
        instance.crashLogger = crashLogger;
    }
}
