/*
 * Bridges Java callers to native cloud-whiteboard and cloud-document code. Request values are
 * packed into ConfAppProtos protobuf messages and passed as byte arrays. Byte arrays coming back
 * are parsed into protobuf items, and null is returned when native code returns null or parsing
 * fails. Simpler calls hand values straight through and log the result. createWhiteboardView
 * passes the new render handle to ConfContextHolder.m().b().b, and destroyWhiteboardView passes 0
 * there. The view-port, display, reset and subscription methods read their handle from
 * ConfContextHolder.m().b().f(), and all but reset skip native work when it is 0.
 */
package com.belrozo.videobox.confapp;

import us.google.protobuf.InvalidProtocolBufferException;
import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ThreadUtils;
import us.zoom.proguard.AvatarLogFormatter;
import us.zoom.proguard.IntLogFormatter;
import us.zoom.proguard.LongLogFormatter;
import us.zoom.proguard.StringConcatHelper;
import us.zoom.proguard.ConfContextHolder;
import us.zoom.proguard.StringUtils;

public class CmmCloudDocumentMgr {
  private static final String TAG = "ZmCloudDocumentMgr";

  /**
   * Creates a native whiteboard view from the given edges and returns its render handle. It also
   * passes that handle to ConfContextHolder.m().b().b.
   */
  public long createWhiteboardView(int left, int top, int right, int bottom) {
    ZMLog.i(TAG, "createWhiteboardView[%d,%d,%d,%d]", left, top, right, bottom);

    // Edges become a size: left 100, top 50, right 740, bottom 410 give width 640 and height 360.
    // Nothing is checked, so a right edge below left yields a negative width.
    int width = right - left;
    int height = bottom - top;

    // The view is described as one non-key renderer in group 0 with a single unit, index 0, placed
    // at 0,0 and covering the whole view width and height.
    ConfAppProtos.CreateWhiteboardViewParams params =
        ConfAppProtos.CreateWhiteboardViewParams.newBuilder()
            .setIsKeyRenderer(false)
            .setGroupIndex(0)
            .setViewWidth(width)
            .setViewHeight(height)
            .setUnitLeft(0)
            .setUnitTop(0)
            .setUnitWidth(width)
            .setUnitHeight(height)
            .setUnitIndex(0)
            .build();

    long renderHandle = createWhiteboardViewImpl(params.toByteArray());
    ZMLog.i(TAG, LongLogFormatter.a("createWhiteboardView, renderHandle=", renderHandle));
    ConfContextHolder.m().b().b(renderHandle);
    return renderHandle;
  }

  private native long createWhiteboardViewImpl(byte[] buffer);

  /**
   * Reads the handle from ConfContextHolder.m().b().f() and destroys the native view only when
   * that handle is non-zero. It then passes 0 to ConfContextHolder.m().b().b whether or not a view
   * was destroyed. The native boolean result is ignored.
   */
  public void destroyWhiteboardView() {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, LongLogFormatter.a("destroyWhiteboardView, renderHandle=", renderHandle));

    ThreadUtils.a("destroyWhiteboardView");
    if (renderHandle != 0) {
      destroyWhiteboardViewImpl(renderHandle);
    }
    ConfContextHolder.m().b().b(0);
  }

  private native boolean destroyWhiteboardViewImpl(long renderHandle);

  /**
   * Returns the parsed item, or null when native code returns null or the bytes are not a valid
   * CloudDocumentItem; the parse error is swallowed without logging. An empty array parses to a
   * default item, not null.
   */
  public ConfAppProtos.CloudDocumentItem findCloudDocument(String docId) {
    ZMLog.i(TAG, StringConcatHelper.a("findCloudDocument, docId=", docId));

    // The id goes through StringUtils.p before crossing to native code, as in most id-taking calls
    // here except subCloudWhiteboardContent.
    byte[] buffer = findCloudDocumentImpl(StringUtils.p(docId));
    if (buffer == null) {
      return null;
    }

    try {
      return ConfAppProtos.CloudDocumentItem.parseFrom(buffer);
    } catch (InvalidProtocolBufferException e) {
    }

    return null;
  }

  private native byte[] findCloudDocumentImpl(String docId);
  private native byte[] findWhiteboardTemplateImpl(String docId);

  /**
   * Same flow as findCloudDocument, but the bytes are parsed as a CloudWhiteboardTemplateItem; a
   * null buffer or a parse failure gives null.
   */
  public ConfAppProtos.CloudWhiteboardTemplateItem findWhiteboardTemplate(String docId) {
    ZMLog.i(TAG, StringConcatHelper.a("findWhiteboardTemplate, docId=", docId));

    byte[] buffer = findWhiteboardTemplateImpl(StringUtils.p(docId));
    if (buffer == null) {
      return null;
    }

    try {
      return ConfAppProtos.CloudWhiteboardTemplateItem.parseFrom(buffer);
    } catch (InvalidProtocolBufferException e) {
    }

    return null;
  }

  private native String getActiveDocIDImpl();
  public String getActiveDocID() {
    String result = getActiveDocIDImpl();
    ZMLog.i(TAG, StringConcatHelper.a("getActiveDocID, result=", result));
    return result;
  }

  private native long getActivePresenterImpl();
  public long getActivePresenter() {
    long result = getActivePresenterImpl();
    ZMLog.i(TAG, LongLogFormatter.a("getActivePresenter, result=", result));
    return result;
  }

  private native byte[] getActiveSourceImpl();
  /**
   * Returns the active document source parsed from native bytes and logs its full text form. A
   * null buffer or a parse failure gives null.
   */
  public ConfAppProtos.CloudDocumentSource getActiveSource() {
    ZMLog.i(TAG, "getActiveSource");
    byte[] buffer = getActiveSourceImpl();
    if (buffer == null) {
      return null;
    }
    try {
      ConfAppProtos.CloudDocumentSource value =
          ConfAppProtos.CloudDocumentSource.parseFrom(buffer);
      ZMLog.i(TAG, "getActiveSource, result = " + value.toString());
      return value;
    } catch (InvalidProtocolBufferException e) {
    }

    return null;
  }

  private native int getLastErrorImpl();
  public int getLastError() {
    int result = getLastErrorImpl();
    ZMLog.i(TAG, IntLogFormatter.a("getLastError, result=", result));
    return result;
  }
  
  private native byte[] getWhiteboardViewPortImpl(long renderHandle);

  /**
   * Returns null in three cases: the handle from ConfContextHolder.m().b().f() is 0, the native
   * call yields null or zero bytes, or the bytes fail to parse. Only the parse failure is logged
   * as an error.
   */
  public ConfAppProtos.CloudDocViewPortInfo getWhiteboardViewPort() {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, LongLogFormatter.a("getWhiteboardViewPort, renderHandle=", renderHandle));
    if (renderHandle != 0) {
      byte[] buffer = getWhiteboardViewPortImpl(renderHandle);
      // Unlike the find methods, an empty array counts as no result instead of being parsed into a
      // default message.
      if (buffer == null || buffer.length == 0) {
        return null;
      }
      try {
        ConfAppProtos.CloudDocViewPortInfo res = ConfAppProtos.CloudDocViewPortInfo.parseFrom(buffer);
        ZMLog.i(TAG, "getWhiteboardViewPort, parse CloudDocViewPortInfo =%s", res);
        return res;
      } catch (InvalidProtocolBufferException e) {
        ZMLog.e(TAG, "getWhiteboardViewPort, parse CloudDocViewPortInfo failed!");
      }
    }
    return null;
  }

  private native boolean isAllCanGrabShareImpl();
  public boolean isAllCanGrabShare() {
    boolean result = isAllCanGrabShareImpl();
    ZMLog.i(TAG, AvatarLogFormatter.a("isAllCanGrabShare, result=", result));
    return result;
  }

  private native boolean isDisableInMeetingWhiteboardImpl();
  public boolean isDisableInMeetingWhiteboard() {
    boolean result = isDisableInMeetingWhiteboardImpl();
    ZMLog.i(TAG, AvatarLogFormatter.a("isDisableInMeetingWhiteboard, result=", result));
    return result;
  }

  private native boolean isLockShareImpl();
  public boolean isLockShare() {
    boolean result = isLockShareImpl();
    ZMLog.i(TAG, AvatarLogFormatter.a("isLockShare, result=", result));
    return result;
  }

  private native boolean isPresentingWhiteboardImpl();
  public boolean isPresentingWhiteboard() {
    ZMLog.i(TAG, "isPresentingWhiteboard");
    boolean result = isPresentingWhiteboardImpl();
    ZMLog.i(TAG, AvatarLogFormatter.a("isPresentingWhiteboard, result=", result));
    return result;
  }

  private native boolean newCloudWhiteboardImpl(String docName, byte[] option);
  /**
   * Asks native code to create a cloud whiteboard named docName with the share option built below,
   * and returns the native success flag.
   */
  public boolean newCloudWhiteboard(String docName, int privilege, boolean bMakePermanent, String templateId) {
    ZMLog.i(TAG, "newCloudWhiteboard, docName=%s, privilege=%d bMakePermanent=%s templateId=%s", docName, privilege, bMakePermanent, templateId);
    // privilege goes into the role field. Generated protobuf setters reject null strings, so a
    // null templateId makes setTemplateId throw NullPointerException.
    ConfAppProtos.CloudDocShareOption option = ConfAppProtos.CloudDocShareOption.newBuilder()
        .setBMakePermanent(bMakePermanent)
        .setRole(privilege)
        .setTemplateId(templateId)
        .build();
    boolean result = newCloudWhiteboardImpl(StringUtils.p(docName), option.toByteArray());
    ZMLog.i(TAG, AvatarLogFormatter.a("newCloudWhiteboard, result=", result));
    return result;
  }

  private native void registerSinkImpl();
  public void registerSink() {
    ZMLog.i(TAG, "registerCloudDocumentSink");
    registerSinkImpl();
  }

  private native boolean resetCloudWhiteboardContentImpl(long renderHandle);

  /**
   * Resets content for the handle from ConfContextHolder.m().b().f(). Unlike the view-port and
   * subscription methods, a zero handle is not checked and is passed to native code as is.
   */
  public boolean resetCloudWhiteboardContent() {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, LongLogFormatter.a("resetCloudWhiteboardContent, mRenderHandle=", renderHandle));
    ThreadUtils.a("resetCloudWhiteboardContent");
    boolean result = resetCloudWhiteboardContentImpl(renderHandle);
    ZMLog.i(TAG, AvatarLogFormatter.a("resetCloudWhiteboardContent, result=", result));
    return result;
  }

  private native boolean searchCloudWhiteboardOrTemplateImpl(boolean isTemplate, byte[] params);

  /**
   * Starts a paged, sorted search and returns only the native flag for the request. All five
   * arguments are copied unchanged, and searchKey must be non-null for its protobuf setter.
   */
  public boolean searchCloudWhiteboard(int pageSize, int pageNumber, int sortBy, boolean sortAsc, String searchKey) {
    ZMLog.i(TAG, "searchCloudWhiteboard, pageSize=%d,pageNumber=%d,sortBy=%d,sortAsc=%b,searchKey=%s",
        pageSize,
        pageNumber,
        sortBy,
        sortAsc,
        searchKey
    );
    ConfAppProtos.SearchCloudWhiteboardParams params = ConfAppProtos.SearchCloudWhiteboardParams.newBuilder()
        .setPageSize(pageSize)
        .setPageNumber(pageNumber)
        .setSortBy(sortBy)
        .setSortAsc(sortAsc)
        .setSearchKey(searchKey)
        .build();

    // false is the isTemplate flag of the shared native entry; searchTemplates sends identical
    // parameters with true.
    boolean result = searchCloudWhiteboardOrTemplateImpl(false, params.toByteArray());
    ZMLog.i(TAG, AvatarLogFormatter.a("searchCloudWhiteboard, result=", result));
    return result;
  }

  public boolean searchTemplates(int pageSize, int pageNumber, int sortBy, boolean sortAsc, String searchKey) {
    ZMLog.i(TAG, "searchTemplates, pageSize=%d,pageNumber=%d,sortBy=%d,sortAsc=%b,searchKey=%s",
        pageSize,
        pageNumber,
        sortBy,
        sortAsc,
        searchKey
    );

    ConfAppProtos.SearchCloudWhiteboardParams params = ConfAppProtos.SearchCloudWhiteboardParams.newBuilder()
        .setPageSize(pageSize)
        .setPageNumber(pageNumber)
        .setSortBy(sortBy)
        .setSortAsc(sortAsc)
        .setSearchKey(searchKey)
        .build();

    boolean result = searchCloudWhiteboardOrTemplateImpl(true, params.toByteArray());
    ZMLog.i(TAG, AvatarLogFormatter.a("searchTemplates, result=", result));
    return result;
  }

  private native boolean setAndroidJniImpl(byte[] buffer);

  /**
   * Packs the view, window, render and sink handles, the start bar height, and the screen-share
   * and high-DPI flags into one AnnoJniParams message for native code.
   */
  public void setAndroidJni(long viewHandle, long windowJni, long feedbackRender,
                            long contentRender, long uiSink,
                            long startbarHeight, boolean bShareScreen, boolean bHDpi) {
    ZMLog.i(TAG, "setAndroidJni");

    ConfAppProtos.AnnoJniParams value = ConfAppProtos.AnnoJniParams.newBuilder()
        .setViewHandle(viewHandle)
        .setWindowJni(windowJni)
        .setFeedbackRender(feedbackRender)
        .setContentRender(contentRender)
        .setUiSink(uiSink)
        .setStartbarHeight(startbarHeight)
        .setBShareScreen(bShareScreen)
        .setBHDpi(bHDpi)
        .build();

    // The native boolean result is dropped, so callers cannot tell whether the handles were
    // accepted.
    setAndroidJniImpl(value.toByteArray());
  }

  private native boolean setDisplayWndImpl(byte[] buffer);
  /**
   * Returns false without native work when the handle is 0. Otherwise the rectangle edges are sent
   * unchanged, not turned into a size as in createWhiteboardView.
   */
  public boolean setDisplayWnd(int left, int top, int right, int bottom) {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, "setDisplayWnd, mRenderHandle=%d, left=%d, top=%d, right=%d, bottom=%d", renderHandle, left, top, right, bottom);

    if (renderHandle == 0) {
      return false;
    }

    // The same render handle fills both the window and the display-window fields.
    ConfAppProtos.DisplayWndParams value = ConfAppProtos.DisplayWndParams.newBuilder()
        .setHWnd(renderHandle)
        .setHDisplayWnd(renderHandle)
        .setLeft(left)
        .setTop(top)
        .setRight(right)
        .setBottom(bottom)
        .build();

    boolean result = setDisplayWndImpl(value.toByteArray());
    ZMLog.i(TAG, AvatarLogFormatter.a("setDisplayWnd, result=", result));
    return result;
  }

  private native int setWhiteboardViewPortImpl(long renderHandle, byte[] info);
  /**
   * With handle 0 nothing happens and info is not touched. Otherwise info must be non-null because
   * it is serialized. The native int result is ignored.
   */
  public void setWhiteboardViewPort(ConfAppProtos.CloudDocViewPortInfo info) {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, "setWhiteboardViewPort, renderHandle=%s, info=%s", renderHandle, info);
    if (renderHandle != 0) {
      setWhiteboardViewPortImpl(renderHandle, info.toByteArray());
    }
  }

  private native boolean startShareCloudWhiteboardImpl(String docId, byte[] option);

  /**
   * Shares an existing whiteboard by id with the same option layout as newCloudWhiteboard:
   * privilege as role, plus the permanent flag and the template id, which must not be null.
   */
  public boolean startShareCloudWhiteboard(String docId, int privilege, boolean bMakePermanent, String templateId) {
    ZMLog.i(TAG, "startShareCloudWhiteboard, docId=%s, privilege=%d bMakePermanent=%s templateId=%s", docId, privilege, bMakePermanent, templateId);
    ConfAppProtos.CloudDocShareOption option = ConfAppProtos.CloudDocShareOption.newBuilder()
        .setBMakePermanent(bMakePermanent)
        .setRole(privilege)
        .setTemplateId(templateId)
        .build();
    boolean result = startShareCloudWhiteboardImpl(StringUtils.p(docId), option.toByteArray());
    ZMLog.i(TAG, AvatarLogFormatter.a("startShareCloudWhiteboard, result=", result));
    return result;
  }

  private native boolean stopAllCloudWhiteboardImpl();
  public boolean stopAllCloudWhiteboard() {
    boolean result = stopAllCloudWhiteboardImpl();
    ZMLog.i(TAG, AvatarLogFormatter.a("stopAllCloudWhiteboard, result=", result));
    return result;
  }

  private native boolean stopShareCloudWhiteboardImpl(String docId);
  public boolean stopShareCloudWhiteboard(String docId) {
    ZMLog.i(TAG, StringConcatHelper.a("stopShareCloudWhiteboard, docId=", docId));
    boolean result = stopShareCloudWhiteboardImpl(StringUtils.p(docId));
    ZMLog.i(TAG, AvatarLogFormatter.a("stopShareCloudWhiteboard, result=", result));
    return result;
  }

  private native boolean subCloudWhiteboardContentImpl(long renderHandle, String docId);
  /**
   * Returns false before any native call when StringUtils.j reports true for docId or the handle
   * is 0. docId is then passed as given, without StringUtils.p.
   */
  public boolean subCloudWhiteboardContent(String docId) {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, "subCloudWhiteboardContent, mRenderHandle=%d, docId=%s", renderHandle, docId);

    if (StringUtils.j(docId) || renderHandle == 0) {
      return false;
    }
    boolean result = subCloudWhiteboardContentImpl(renderHandle, docId);
    ZMLog.i(TAG, AvatarLogFormatter.a("subCloudWhiteboardContent, result=", result));
    return result;
  }

  private native boolean unSubCloudWhiteboardContentImpl(long renderHandle, String docId);
  /**
   * Only a zero handle is rejected here. docId is not checked with StringUtils.j and goes through
   * StringUtils.p before the native call.
   */
  public boolean unSubCloudWhiteboardContent(String docId) {
    long renderHandle = ConfContextHolder.m().b().f();
    ZMLog.i(TAG, "unSubCloudWhiteboardContent, mRenderHandle=%d, docId=%s", renderHandle, docId);

    if (renderHandle == 0) {
      return false;
    }
    boolean result = unSubCloudWhiteboardContentImpl(renderHandle, StringUtils.p(docId));
    ZMLog.i(TAG, AvatarLogFormatter.a("unSubCloudWhiteboardContent, result=", result));
    return result;
  }
}
