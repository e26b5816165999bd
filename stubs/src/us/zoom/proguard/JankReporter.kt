/*
 * Stand-in for the meeting host's jank report sink (renamed us.zoom.proguard.JankReporter): gets each page record
 * when it is flushed.
 */
package us.zoom.proguard

import us.zoom.apm.fps.ZMFpsHandler

interface JankReporter {
    fun report(record: ZMFpsHandler.PageRecord)
}
