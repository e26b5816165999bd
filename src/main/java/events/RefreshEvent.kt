package events

/** Sent on the app's RxBus when the batch list should load again (e.g. after a batch changed). */
class RefreshEvent
