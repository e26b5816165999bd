/*
 * Stand-in for the meeting host's safe web view client (us.zoom.uicommon.safeweb.core.SafeWebClient): a WebViewClient
 * over the builder's web-client parameters.
 */
package us.zoom.uicommon.safeweb.core;

import android.webkit.WebViewClient;

public class SafeWebClient extends WebViewClient {
}
