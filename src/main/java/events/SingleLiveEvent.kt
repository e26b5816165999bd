package events

/** Bus event: a student's batches changed (added, activated or deactivated, removed). */
class SingleLiveEvent
