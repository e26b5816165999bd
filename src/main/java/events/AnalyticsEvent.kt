package events

/**
 * Events the app reports with a numeric id (what openPayment receives as its item id when a
 * screen opens for an event rather than an item).
 */
enum class AnalyticsEvent(val eventId: Int) {
    APP_LAUNCH(1)
}
