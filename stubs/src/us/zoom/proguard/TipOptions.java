/*
 * Stand-in for the meeting host's tip options (renamed us.zoom.proguard.TipOptions): the tip's tag, how long it
 * stays (0: until dismissed), the view it points at and its message.
 */
package us.zoom.proguard;

public class TipOptions {
    private final String tag;
    private final long duration;
    private final int anchorId;
    private final String message;

    private TipOptions(Builder b) {
        tag = b.tag;
        duration = b.duration;
        anchorId = b.anchorId;
        message = b.message;
    }

    public String getTag() { return tag; }
    public long getDuration() { return duration; }
    public int getAnchorId() { return anchorId; }
    public String getMessage() { return message; }

    public static class Builder {
        private final String tag;
        private final long duration;
        private int anchorId;
        private String message = "";

        public Builder(String tag, long duration) {
            this.tag = tag;
            this.duration = duration;
        }

        public Builder setAnchorId(int id) { anchorId = id; return this; }
        public Builder setMessage(String m) { message = m; return this; }
        public TipOptions build() { return new TipOptions(this); }
    }
}
