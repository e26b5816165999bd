/*
 * Stand-in for the meeting host's JS interface handler (renamed us.zoom.proguard.JsInterfaceHandler): answers a
 * message the page sent through the bridge with a request back to that page, or null.
 */
package us.zoom.proguard;

import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public interface JsInterfaceHandler {
    JsRequestParams onMessage(ZmSafeWebView webView, String message);
}
