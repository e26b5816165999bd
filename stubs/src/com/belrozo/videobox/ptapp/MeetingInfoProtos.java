/*
 * Stand-in for the meeting host's meeting-item protobuf messages (com.belrozo.videobox.ptapp.MeetingInfoProtos):
 * a plain class with the fields the pieces read and a builder for the meeting core's stand-in.
 */
package com.belrozo.videobox.ptapp;

public final class MeetingInfoProtos {
    private MeetingInfoProtos() {}

    public static final class MeetingInfoProto {
        public enum MeetingType { SCHEDULE, REPEAT, INSTANT }

        private final String topic;
        private final MeetingType type;
        private final int extendMeetingType, progressingMeetingCount;
        /** Seconds since the epoch. */
        private final long startTime;

        private MeetingInfoProto(Builder b) {
            topic = b.topic;
            type = b.type;
            extendMeetingType = b.extendMeetingType;
            progressingMeetingCount = b.progressingMeetingCount;
            startTime = b.startTime;
        }

        public String getTopic() { return topic; }
        public MeetingType getType() { return type; }
        public int getExtendMeetingType() { return extendMeetingType; }
        public int getProgressingMeetingCount() { return progressingMeetingCount; }
        public long getStartTime() { return startTime; }

        public static Builder newBuilder() { return new Builder(); }

        @Override
        public String toString() { return "MeetingInfoProto{topic=" + topic + ", type=" + type + ", start=" + startTime + "}"; }

        public static final class Builder {
            private String topic = "";
            private MeetingType type = MeetingType.SCHEDULE;
            private int extendMeetingType, progressingMeetingCount;
            private long startTime;

            /**
             * Null is kept here, so getTopic can return null; a protobuf-java generated builder
             * throws NullPointerException on a null string instead.
             */
            public Builder setTopic(String v) { topic = v; return this; }
            public Builder setType(MeetingType v) { type = v; return this; }
            public Builder setExtendMeetingType(int v) { extendMeetingType = v; return this; }
            public Builder setProgressingMeetingCount(int v) { progressingMeetingCount = v; return this; }
            public Builder setStartTime(long v) { startTime = v; return this; }
            public MeetingInfoProto build() { return new MeetingInfoProto(this); }
        }
    }
}
