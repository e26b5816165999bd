/*
 * Stand-in for the meeting host's main module service (us.zoom.module.api.IMainService): what the chat rows ask of it.
 */
package us.zoom.module.api;

import android.content.res.Resources;

public interface IMainService {
    /** Text added to an app invitation when apps cannot be opened here ("" when they can). */
    String makeErrorMessage(Resources res);

    /** Whether the apps entry is shown to this user. */
    boolean isShowZappEntry();

    /** Files browser: a third-party storage's sign-in result, of a messenger instance. */
    default void onAuthResult(Object result, us.zoom.proguard.BaseMessengerInst inst) {}
}
