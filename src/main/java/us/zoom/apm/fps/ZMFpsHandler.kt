/*
 * Groups frame timing records by page into PageRecord windows, classifies each frame's jank
 * severity and causes, and hands finished windows to the configured reporters. onFrameRecord
 * flushes the open record when the page changes or when more than periodMillis of wall time has
 * passed. It then opens a new record if needed and feeds the frame in through accumulateFrame. A
 * window also flushes once its summed frame durations reach periodMillis in nanoseconds.
 * flushRecord runs the reporters inline or on config.executor, and clears currentRecord in a
 * finally block.
 */
package us.zoom.apm.fps

import androidx.compose.runtime.internal.StabilityInferred
import us.zoom.proguard.FpsConfig
import us.zoom.proguard.FpsFrameListener
import us.zoom.proguard.FrameRecord
import us.zoom.proguard.JankReporter

@StabilityInferred(parameters = 0)
class ZMFpsHandler(val config: FpsConfig) : FpsFrameListener {


    private var currentRecord: PageRecord? = null

    override fun onFrameRecord(frameRecord: FrameRecord) {
        // Example: a record opened for page A is flushed when a frame for page B arrives, or when
        // periodMillis is 1000 and 1200 ms have passed since startTime.
        val needFlush =
            currentRecord != null && (currentRecord?.page != frameRecord.page || System.currentTimeMillis() - currentRecord!!.startTime > config.periodMillis)
        if (needFlush) {
            flushRecord()
        }
        if (currentRecord == null) {
            currentRecord = PageRecord(frameRecord.page, System.currentTimeMillis())
        }
        if (accumulateFrame(frameRecord)) {
            currentRecord = null
        }
    }

    /**
     * 累积帧记录
     * @param record 帧记录数据
     * @return 是否已达到性能分析周期
     */
    private fun accumulateFrame(record: FrameRecord): Boolean {
        val r = currentRecord ?: return false
        val flush = r.addFrame(record)
        if (flush) flushRecord()
        return flush
    }


    /**
     * 记录刷新
     */
    private fun flushRecord() {
        val r = currentRecord ?: return
        try {
            // The lambda captures r, so a reporter that runs later on the executor still sees this
            // record after currentRecord has been cleared.
            val report = {
                config.reporters.forEach { it.report(r) }
            }

            val ex = config.executor
            if (ex == null) {
                report()
            } else {
                ex.execute { report() }
            }
        } finally {
            currentRecord = null
        }

    }

    /**
     * 页面级性能记录
     */
    inner class PageRecord(
        val page: String, val startTime: Long
    ) {
        /**
         * Summed in nanoseconds, which matches the periodMillis * 1_000_000 comparison in
         * addFrame.
         */
        var totalFrameTime: Long = 0
            private set
        var totalRawTime: Long = 0
            private set
        var frameCount: Int = 0
            private set
        var lastFrameTime: Long = 0
        private var currentPeriod: JankPeriod? = null

        // Jenk统计
        val stateStats = mutableMapOf<JankState, JankStat>()

        val jankPeriods = mutableListOf<JankPeriod>()

        /**
         * Every state gets a zero stat up front, so the map holds every state even when none
         * occurred.
         */
        init {
            JankState.values().forEach { stateStats[it] = JankStat() }
        }


        /**
         * 添加帧记录到当前页面记录中
         * @param record 帧记录对象，包含该帧的开始和结束时间
         * @return 是否已达到性能分析周期
         */
        fun addFrame(record: FrameRecord): Boolean {
            // 计算当前帧耗时
            lastFrameTime = System.currentTimeMillis()
            val raw = record.endTime - record.startTime
            // Uses the measured time; for example raw 5,000,000 ns with a 16,666,667 ns expected
            // frame is classed NORMAL.
            val duration = raw
            frameCount++
            totalFrameTime += duration
            totalRawTime += raw

            classifyFrame(duration, record)
            // 转换为纳秒与配置的定时周期进行比较
            return totalFrameTime >= config.periodMillis * 1_000_000L
        }

        /**
         * 分类单个帧
         * @param duration 以纳秒为单位的帧持续时间
         */
        private fun classifyFrame(duration: Long, record: FrameRecord) {
            // Checks run from most to least severe and assume the thresholds descend, so each
            // frame lands in exactly one state. For example, with expectedFrameNanos at 16,666,667
            // and hitchNanos at 33,333,334, a 20,000,000 ns frame is SLOW.
            val state = when {
                duration > config.frozenNanos -> JankState.FROZEN
                duration > config.heavyChoppyNanos -> JankState.HEAVY_CHOPPY
                duration > config.choppyNanos -> JankState.CHOPPY
                duration > config.hitchNanos -> JankState.HITCH
                duration > config.expectedFrameNanos -> JankState.SLOW
                else -> JankState.NORMAL
            }

            addToState(duration, state)

            // 更新卡顿状态
            updateJankPeriod(duration)

            //判定小于帧率的卡顿原因
            checkJankTypes(duration, record)

        }

        private fun addToState(duration: Long, state: JankState) {
            stateStats[state]?.addSample(duration)
        }

        private fun updateJankPeriod(duration: Long) {
            // A frame at or under the expected time ends any open jank period, stamping its end
            // time and its length in milliseconds.
            if (duration <= config.expectedFrameNanos) {
                currentPeriod?.apply {
                    this.endTime = System.currentTimeMillis()
                    this.duration = this.endTime - this.startTime
                }
                currentPeriod = null
                return
            }

            // Jenk的第一帧开始
            if (currentPeriod == null) {

                // The start is backdated by the frame's duration converted from ns to ms. For
                // example, a 50,000,000 ns frame at time T gives a start of T - 50.
                currentPeriod = JankPeriod(System.currentTimeMillis() - duration / 1000000L).also {
                    jankPeriods.add(it)
                }
            }
            // 累计后续的帧
            currentPeriod?.run {
                frameCount++
            }
        }

        // 按各阶段耗时占比归类慢帧原因
        private fun checkJankTypes(duration: Long, record: FrameRecord) {
            if (!config.isJankDetailEnabled || duration <= config.expectedFrameNanos) {
                return
            }
            val total = duration.toFloat()
            // One slow frame can add to several cause states. For example, with a 40,000,000 ns
            // frame and slowDrawRatio 0.5, a drawTime over 20,000,000 adds the frame to SLOW_DRAW.
            if (record.inputTime > config.slowInputRatio * total) {
                addToState(duration, JankState.SLOW_INPUT)
            }
            if (record.animTime > config.slowAnimRatio * total) {
                addToState(duration, JankState.SLOW_ANIM)
            }
            if (record.traverseTime > config.slowTraverseRatio * total) {
                addToState(duration, JankState.SLOW_TRAVERSE)
            }
            if (record.drawTime > config.slowDrawRatio * total) {
                addToState(duration, JankState.SLOW_DRAW)
            }
        }
    }

    // 卡顿状态的枚举
    enum class JankState {
        NORMAL, SLOW, SLOW_INPUT, SLOW_ANIM, SLOW_TRAVERSE, SLOW_DRAW, HITCH, CHOPPY, HEAVY_CHOPPY, FROZEN
    }

    @StabilityInferred(parameters = 0)
    class JankStat {
        var count: Int = 0
        var totalDuration: Long = 0
        /**
         * Keeps a count and a summed duration, from which an average per state follows.
         */
        fun addSample(duration: Long) {
            count++
            totalDuration += duration
        }
    }

    @StabilityInferred(parameters = 0)
    class JankPeriod(val startTime: Long) {
        var endTime: Long = 0
        var duration: Long = 0
        var frameCount: Int = 0
    }

}
