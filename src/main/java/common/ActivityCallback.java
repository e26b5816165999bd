/*
 * Callback pair: one method receives a ready Activity, the other signals dismissal.
 */
package common;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
    void onDismissed();
}
