/*
 * Stand-in for the meeting host's emoji (us.zoom.core.data.emoji.CommonEmoji): what it writes and its short name.
 */
package us.zoom.core.data.emoji;

public class CommonEmoji {
    private final String output;
    private final String shortName;

    public CommonEmoji(String output, String shortName) { this.output = output; this.shortName = shortName; }

    public String getOutput() { return output; }

    public String getShortName() { return shortName; }
}
