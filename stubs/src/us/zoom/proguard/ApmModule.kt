/*
 * Stand-in for the meeting host's performance-monitor module contract (renamed us.zoom.proguard.ApmModule).
 */
package us.zoom.proguard

import android.app.Application

interface ApmModule {
    fun registerLifecycle(application: Application)
    fun unregisterLifecycle(application: Application)
    fun getName(): String
    fun getVersion(): Int
}
