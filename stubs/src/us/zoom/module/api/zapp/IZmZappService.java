/*
 * Stand-in for the meeting host's in-chat apps service (us.zoom.module.api.zapp.IZmZappService).
 */
package us.zoom.module.api.zapp;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import us.zoom.module.data.types.ZappProcessType;
import us.zoom.proguard.ZappIconCallback;

public interface IZmZappService {
    void getZappIconPath(FragmentActivity activity, String appId, ZappIconCallback callback);

    Bundle getZappOpenSpecificAppArguments(ZappProcessType process, String appId, String appName);

    /** Shows the app inside the meeting; whether it was shown. */
    boolean showZappInConf(Bundle args);

    /** The class name of the fragment that shows an app outside a meeting. */
    String getMainZappFragmentClass();
}
