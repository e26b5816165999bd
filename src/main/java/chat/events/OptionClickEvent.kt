/*
 * Events for taps on live class option menu entries; each of the four subclasses carries the
 * tapped LiveClassOptionsMenu item, whatever its property is called.
 */
package chat.events

import co.valmera.app.data.model.hms.LiveClassOptionsMenu

sealed class OptionClickEvent {
    data class HelpDotsOptionClickEvent(val pinnedMessage: LiveClassOptionsMenu) : OptionClickEvent()
    data class TroubleshootOptionClickEvent(val userId: LiveClassOptionsMenu) : OptionClickEvent()
    data class ReportOptionClickEvent(val userId: LiveClassOptionsMenu) : OptionClickEvent()
    data class StatsOptionClickEvent(val option: LiveClassOptionsMenu) : OptionClickEvent()
}
