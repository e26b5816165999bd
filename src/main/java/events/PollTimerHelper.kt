package events

/** Bus event: the batch's classes changed (the attendance tab reloads its classes on return). */
class PollTimerHelper
