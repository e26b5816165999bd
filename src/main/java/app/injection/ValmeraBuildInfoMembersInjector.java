/*
 * Static helper that stores a PollTimerHelper in a ValmeraBuildInfo's prefs field, replacing any
 * earlier value.
 */
package app.injection;

import co.valmera.app.ValmeraBuildInfo;

import dagger.MembersInjector;

import events.PollTimerHelper;

public abstract class ValmeraBuildInfoMembersInjector implements MembersInjector<ValmeraBuildInfo> {
    public static void injectPrefs(ValmeraBuildInfo instance, PollTimerHelper prefs) {
        instance.prefs = prefs;
    }
}
