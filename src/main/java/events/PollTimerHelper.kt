package events

/**
 * Bus event: the batch's classes changed (the attendance tab reloads its classes on return); the
 * profile's batches tab posts it with true and then false when a student's batches changed.
 */
class PollTimerHelper(val isRunning: Boolean = true)
