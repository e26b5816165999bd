package scheduler

import io.reactivex.Scheduler

/** The threads that presenters and view models subscribe on (io) and observe on (ui). */
interface SchedulerProvider {
    fun io(): Scheduler

    fun ui(): Scheduler
}
