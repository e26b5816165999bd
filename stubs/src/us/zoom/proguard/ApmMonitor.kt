/*
 * Stand-in for the meeting host's performance monitor contract (renamed us.zoom.proguard.ApmMonitor): the host starts
 * each monitor with the application and stops it the same way.
 */
package us.zoom.proguard

import android.app.Application

interface ApmMonitor {
    fun start(app: Application)
    fun stop(app: Application)
    val name: String
    val version: Int
}
