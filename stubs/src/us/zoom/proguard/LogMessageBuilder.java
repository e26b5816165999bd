/*
 * Stand-in for the meeting host's log line builder (renamed us.zoom.proguard.LogMessageBuilder).
 */
package us.zoom.proguard;

public final class LogMessageBuilder {
    private final StringBuilder sb;

    private LogMessageBuilder(String start) { sb = new StringBuilder(start == null ? "" : start); }

    public static LogMessageBuilder create(String start) { return new LogMessageBuilder(start); }

    public LogMessageBuilder append(Object value) { sb.append(value); return this; }

    @Override public String toString() { return sb.toString(); }
}
