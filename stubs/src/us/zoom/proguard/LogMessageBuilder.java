/*
 * Stand-in for the meeting host's log text helper (renamed us.zoom.proguard.LogMessageBuilder): begins a text.
 */
package us.zoom.proguard;

public final class LogMessageBuilder {
    private LogMessageBuilder() {}

    public static StringBuilder begin(String text) { return new StringBuilder(text); }
}
