package listeners

/** What a two-button dialog (the live room's end-session dialog) tells its host: which button was tapped. */
interface AnalyticsTracker {
    fun onLeftOptionClick()
    fun onRightOptionClick()
}
