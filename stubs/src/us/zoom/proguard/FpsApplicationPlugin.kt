/*
 * Stand-in for the meeting host's frame monitor application plug-in (renamed us.zoom.proguard.FpsApplicationPlugin):
 * registers the screen lifecycle monitor on the application, so screens shown are reported to the frame monitor.
 */
package us.zoom.proguard

import android.app.Application
import us.zoom.apm.ZMActivityLifecycleMonitor

class FpsApplicationPlugin(app: Application, config: FpsMonitorConfig) : FpsPlugin {
    init {
        if (config.enabled) ZMActivityLifecycleMonitor.registerLifecycle(app)
    }
}
