/*
 * Stand-in for the meeting host's log text builder (renamed us.zoom.proguard.LogMessageBuilder).
 */
package us.zoom.proguard

class LogMessageBuilder private constructor(private val sb: StringBuilder) {
    fun append(v: Any?): LogMessageBuilder = apply { sb.append(v) }
    override fun toString(): String = sb.toString()
    companion object {
        @JvmStatic fun create(start: String?): LogMessageBuilder = LogMessageBuilder(StringBuilder(start ?: ""))
        /** Begins a plain text. */
        @JvmStatic fun begin(text: String?): StringBuilder = StringBuilder(text ?: "")
        // Waiting room
        @JvmStatic fun newBuilder(start: String?): LogMessageBuilder = create(start)
    }
}
