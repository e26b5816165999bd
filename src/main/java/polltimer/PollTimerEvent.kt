package polltimer

/** The running poll's countdown: a tick with the time left, then its end. */
sealed class PollTimerEvent {
    class Tick(val remainingMillis: Long) : PollTimerEvent()
    object Finished : PollTimerEvent()
}
