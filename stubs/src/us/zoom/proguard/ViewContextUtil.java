/*
 * Stand-in for the meeting host's view helper (renamed us.zoom.proguard.ViewContextUtil): the screen a view is shown in.
 */
package us.zoom.proguard;

import android.view.View;
import androidx.fragment.app.FragmentActivity;

public final class ViewContextUtil {
    private ViewContextUtil() {}

    public static FragmentActivity getFragmentActivity(View view) { return DensityUtil.getActivity(view); }
}
