/*
 * Stand-in for the meeting host's performance report upload (us.zoom.proguard): the page records reported, kept in
 * memory (the latest 50) and written to the log.
 */
package us.zoom.proguard

import us.zoom.apm.fps.ZMFpsHandler
import us.zoom.core.helper.ZMLog

object JankReportStore : JankReporter {
    @JvmStatic val reports: MutableList<ZMFpsHandler.PageRecord> = java.util.Collections.synchronizedList(mutableListOf())

    override fun report(record: ZMFpsHandler.PageRecord) {
        ZMLog.i("JankReport", "%s: %d frames, %d jank periods", record.page, record.frameCount, record.jankPeriods.size)
        reports += record
        if (reports.size > 50) reports.removeAt(0)
    }
}
