/*
 * Stand-in for the meeting host's meeting protobuf messages (com.belrozo.videobox.confapp.ConfAppProtos): plain
 * classes with the fields the pieces read, and builders for the fields the meeting core's stand-in sets.
 */
package com.belrozo.videobox.confapp;

/**
 * Holds plain message classes with getters and builders. The waiting room splash data is built as
 * a new object from a builder whose strings start empty; the cloud document messages extend
 * Message, which turns each to and from JSON text with Gson.
 */
public final class ConfAppProtos {
    private ConfAppProtos() {}

    /**
     * What the waiting room shows: layout 0 is the default picture, another layout the host's title,
     * description and logo, or its splash video. Video download status: 0 none, 1 downloading, 2 done,
     * 3 failed.
     */
    public static final class CmmWaitingRoomSplashData {
        private final String title, description, logoPath, defaultImagePath, videoPath;
        private final int layout, videoDownloadStatus;

        private CmmWaitingRoomSplashData(Builder b) {
            title = b.title;
            description = b.description;
            logoPath = b.logoPath;
            defaultImagePath = b.defaultImagePath;
            videoPath = b.videoPath;
            layout = b.layout;
            videoDownloadStatus = b.videoDownloadStatus;
        }

        public String getTitle() { return title; }
        public String getDescription() { return description; }
        public String getLogoPath() { return logoPath; }
        public String getDefaultImagePath() { return defaultImagePath; }
        public String getVideoPath() { return videoPath; }
        public int getLayout() { return layout; }
        public int getVideoDownloadStatus() { return videoDownloadStatus; }

        public Builder toBuilder() {
            return newBuilder().setTitle(title).setDescription(description).setLogoPath(logoPath)
                    .setDefaultImagePath(defaultImagePath).setVideoPath(videoPath).setLayout(layout)
                    .setVideoDownloadStatus(videoDownloadStatus);
        }

        public static Builder newBuilder() { return new Builder(); }

        @Override
        public String toString() {
            return "CmmWaitingRoomSplashData{title=" + title + ", layout=" + layout + ", logo=" + logoPath
                    + ", video=" + videoPath + ", status=" + videoDownloadStatus + "}";
        }

        public static final class Builder {
            private String title = "", description = "", logoPath = "", defaultImagePath = "", videoPath = "";
            private int layout, videoDownloadStatus;

            /**
             * Keeps null, where a protobuf builder's string setter throws NullPointerException.
             */
            public Builder setTitle(String v) { title = v; return this; }
            public Builder setDescription(String v) { description = v; return this; }
            public Builder setLogoPath(String v) { logoPath = v; return this; }
            public Builder setDefaultImagePath(String v) { defaultImagePath = v; return this; }
            public Builder setVideoPath(String v) { videoPath = v; return this; }
            public Builder setLayout(int v) { layout = v; return this; }
            public Builder setVideoDownloadStatus(int v) { videoDownloadStatus = v; return this; }
            public CmmWaitingRoomSplashData build() { return new CmmWaitingRoomSplashData(this); }
        }
    }

    // Cloud documents, CmmCloudDocumentMgr: the messages the cloud document core takes and gives.
    // Each travels as its JSON bytes (toByteArray / parseFrom); bytes that do not parse throw
    // InvalidProtocolBufferException as protobuf does.
    public abstract static class Message {
        /**
         * Gives Gson's JSON text in UTF-8, where protobuf's toByteArray gives the binary wire
         * format.
         */
        public byte[] toByteArray() { return new com.google.gson.Gson().toJson(this).getBytes(java.nio.charset.StandardCharsets.UTF_8); }

        @Override
        public String toString() { return getClass().getSimpleName() + new com.google.gson.Gson().toJson(this); }

        static <T> T parse(byte[] bytes, Class<T> type) throws us.google.protobuf.InvalidProtocolBufferException {
            try {
                T value = new com.google.gson.Gson().fromJson(new String(bytes, java.nio.charset.StandardCharsets.UTF_8), type);
                // Empty bytes make Gson return null and end here as an
                // InvalidProtocolBufferException, whereas protobuf parses zero bytes as a message
                // with every field at its default.
                if (value == null) throw new us.google.protobuf.InvalidProtocolBufferException("empty message");
                return value;
            } catch (com.google.gson.JsonParseException e) {
                throw new us.google.protobuf.InvalidProtocolBufferException(e);
            }
        }
    }

    /** A whiteboard view to create: its size and the one render unit that fills it. */
    public static final class CreateWhiteboardViewParams extends Message {
        private boolean isKeyRenderer;
        private int groupIndex, viewWidth, viewHeight, unitLeft, unitTop, unitWidth, unitHeight, unitIndex;

        public int getViewWidth() { return viewWidth; }
        public int getViewHeight() { return viewHeight; }
        public static Builder newBuilder() { return new Builder(); }
        public static CreateWhiteboardViewParams parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CreateWhiteboardViewParams.class); }

        public static final class Builder {
            /**
             * build() hands back this same instance, so setting fields after building changes the
             * built message too; protobuf's build() gives a separate immutable message.
             */
            private final CreateWhiteboardViewParams m = new CreateWhiteboardViewParams();
            public Builder setIsKeyRenderer(boolean v) { m.isKeyRenderer = v; return this; }
            public Builder setGroupIndex(int v) { m.groupIndex = v; return this; }
            public Builder setViewWidth(int v) { m.viewWidth = v; return this; }
            public Builder setViewHeight(int v) { m.viewHeight = v; return this; }
            public Builder setUnitLeft(int v) { m.unitLeft = v; return this; }
            public Builder setUnitTop(int v) { m.unitTop = v; return this; }
            public Builder setUnitWidth(int v) { m.unitWidth = v; return this; }
            public Builder setUnitHeight(int v) { m.unitHeight = v; return this; }
            public Builder setUnitIndex(int v) { m.unitIndex = v; return this; }
            public CreateWhiteboardViewParams build() { return m; }
        }
    }

    /** A cloud document (a whiteboard) the core knows. */
    public static final class CloudDocumentItem extends Message {
        private String docId = "", docName = "";

        /**
         * With no no-argument constructor, Gson creates parsed copies without running the field
         * initializers, so a field missing from the JSON reads null here, where protobuf reads an
         * empty string.
         */
        public CloudDocumentItem(String docId, String docName) { this.docId = docId; this.docName = docName; }
        public String getDocId() { return docId; }
        public String getDocName() { return docName; }
        public static CloudDocumentItem parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CloudDocumentItem.class); }
    }

    /** A whiteboard template the core knows. */
    public static final class CloudWhiteboardTemplateItem extends Message {
        private String templateId = "", templateName = "";

        public CloudWhiteboardTemplateItem(String templateId, String templateName) { this.templateId = templateId; this.templateName = templateName; }
        public String getTemplateId() { return templateId; }
        public String getTemplateName() { return templateName; }
        public static CloudWhiteboardTemplateItem parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CloudWhiteboardTemplateItem.class); }
    }

    /** Where the shared document comes from: the document and its presenter. */
    public static final class CloudDocumentSource extends Message {
        private String docId = "";
        private long presenter;

        public CloudDocumentSource(String docId, long presenter) { this.docId = docId; this.presenter = presenter; }
        public String getDocId() { return docId; }
        public long getPresenter() { return presenter; }
        public static CloudDocumentSource parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CloudDocumentSource.class); }
    }

    /** The part of the board a whiteboard view shows: its origin, size and scale (percent). */
    public static final class CloudDocViewPortInfo extends Message {
        private int left, top, width, height, scale = 100;

        public int getLeft() { return left; }
        public int getTop() { return top; }
        public int getWidth() { return width; }
        public int getHeight() { return height; }
        public int getScale() { return scale; }
        public static Builder newBuilder() { return new Builder(); }
        public static CloudDocViewPortInfo parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CloudDocViewPortInfo.class); }

        public static final class Builder {
            private final CloudDocViewPortInfo m = new CloudDocViewPortInfo();
            public Builder setLeft(int v) { m.left = v; return this; }
            public Builder setTop(int v) { m.top = v; return this; }
            public Builder setWidth(int v) { m.width = v; return this; }
            public Builder setHeight(int v) { m.height = v; return this; }
            public Builder setScale(int v) { m.scale = v; return this; }
            public CloudDocViewPortInfo build() { return m; }
        }
    }

    /** How a whiteboard is shared: the others' role, kept after the meeting or not, its template. */
    public static final class CloudDocShareOption extends Message {
        private boolean bMakePermanent;
        private int role;
        private String templateId = "";

        public boolean getBMakePermanent() { return bMakePermanent; }
        public int getRole() { return role; }
        public String getTemplateId() { return templateId; }
        public static Builder newBuilder() { return new Builder(); }
        public static CloudDocShareOption parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, CloudDocShareOption.class); }

        public static final class Builder {
            private final CloudDocShareOption m = new CloudDocShareOption();
            public Builder setBMakePermanent(boolean v) { m.bMakePermanent = v; return this; }
            public Builder setRole(int v) { m.role = v; return this; }
            /**
             * null becomes empty here, where protobuf throws NullPointerException.
             */
            public Builder setTemplateId(String v) { m.templateId = v == null ? "" : v; return this; }
            public CloudDocShareOption build() { return m; }
        }
    }

    /** A search of the user's whiteboards or templates: one page of results, its order and the words sought. */
    public static final class SearchCloudWhiteboardParams extends Message {
        private int pageSize, pageNumber, sortBy;
        private boolean sortAsc;
        private String searchKey = "";

        public int getPageSize() { return pageSize; }
        public int getPageNumber() { return pageNumber; }
        public int getSortBy() { return sortBy; }
        public boolean getSortAsc() { return sortAsc; }
        public String getSearchKey() { return searchKey; }
        public static Builder newBuilder() { return new Builder(); }
        public static SearchCloudWhiteboardParams parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, SearchCloudWhiteboardParams.class); }

        public static final class Builder {
            private final SearchCloudWhiteboardParams m = new SearchCloudWhiteboardParams();
            public Builder setPageSize(int v) { m.pageSize = v; return this; }
            public Builder setPageNumber(int v) { m.pageNumber = v; return this; }
            public Builder setSortBy(int v) { m.sortBy = v; return this; }
            public Builder setSortAsc(boolean v) { m.sortAsc = v; return this; }
            public Builder setSearchKey(String v) { m.searchKey = v == null ? "" : v; return this; }
            public SearchCloudWhiteboardParams build() { return m; }
        }
    }

    /** The screen's handles the annotation core draws with. */
    public static final class AnnoJniParams extends Message {
        private long viewHandle, windowJni, feedbackRender, contentRender, uiSink, startbarHeight;
        private boolean bShareScreen, bHDpi;

        public long getViewHandle() { return viewHandle; }
        public static Builder newBuilder() { return new Builder(); }
        public static AnnoJniParams parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, AnnoJniParams.class); }

        public static final class Builder {
            private final AnnoJniParams m = new AnnoJniParams();
            public Builder setViewHandle(long v) { m.viewHandle = v; return this; }
            public Builder setWindowJni(long v) { m.windowJni = v; return this; }
            public Builder setFeedbackRender(long v) { m.feedbackRender = v; return this; }
            public Builder setContentRender(long v) { m.contentRender = v; return this; }
            public Builder setUiSink(long v) { m.uiSink = v; return this; }
            public Builder setStartbarHeight(long v) { m.startbarHeight = v; return this; }
            public Builder setBShareScreen(boolean v) { m.bShareScreen = v; return this; }
            public Builder setBHDpi(boolean v) { m.bHDpi = v; return this; }
            public AnnoJniParams build() { return m; }
        }
    }

    /** The window a whiteboard view draws in, and its edges. */
    public static final class DisplayWndParams extends Message {
        private long hWnd, hDisplayWnd;
        private int left, top, right, bottom;

        public long getHWnd() { return hWnd; }
        public int getLeft() { return left; }
        public int getTop() { return top; }
        public int getRight() { return right; }
        public int getBottom() { return bottom; }
        public static Builder newBuilder() { return new Builder(); }
        public static DisplayWndParams parseFrom(byte[] b) throws us.google.protobuf.InvalidProtocolBufferException { return parse(b, DisplayWndParams.class); }

        public static final class Builder {
            private final DisplayWndParams m = new DisplayWndParams();
            public Builder setHWnd(long v) { m.hWnd = v; return this; }
            public Builder setHDisplayWnd(long v) { m.hDisplayWnd = v; return this; }
            public Builder setLeft(int v) { m.left = v; return this; }
            public Builder setTop(int v) { m.top = v; return this; }
            public Builder setRight(int v) { m.right = v; return this; }
            public Builder setBottom(int v) { m.bottom = v; return this; }
            public DisplayWndParams build() { return m; }
        }
    }
}
