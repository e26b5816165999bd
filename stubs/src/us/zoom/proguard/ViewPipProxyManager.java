/*
 * Stand-in for the meeting host's picture-in-picture view proxies (renamed us.zoom.proguard.ViewPipProxyManager): the
 * visibility asked for each view of an owner, applied to the view the owner registered for it.
 */
package us.zoom.proguard;

import android.view.View;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyOwnerType;
import com.belrozo.videobox.conference.model.pip.ZmViewPipProxyType;
import java.util.HashMap;
import java.util.Map;

public final class ViewPipProxyManager {
    private static final ViewPipProxyManager INSTANCE = new ViewPipProxyManager();
    private final Map<String, Integer> visibility = new HashMap<>();
    private final Map<String, View> views = new HashMap<>();

    public static ViewPipProxyManager getInstance() { return INSTANCE; }

    public void register(ZmViewPipProxyOwnerType owner, ZmViewPipProxyType type, View view) {
        if (view == null) views.remove(owner + "/" + type); else views.put(owner + "/" + type, view);
    }

    public void setViewVisibility(ZmViewPipProxyOwnerType owner, ZmViewPipProxyType type, int value) {
        visibility.put(owner + "/" + type, value);
        View view = views.get(owner + "/" + type);
        if (view != null) view.setVisibility(value);
    }

    /** The visibility last asked for, View.GONE when none was. */
    public int getViewVisibility(ZmViewPipProxyOwnerType owner, ZmViewPipProxyType type) {
        Integer value = visibility.get(owner + "/" + type);
        return value == null ? View.GONE : value;
    }
}
