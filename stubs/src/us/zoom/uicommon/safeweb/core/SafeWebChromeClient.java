/*
 * Stand-in for the meeting host's safe chrome client (us.zoom.uicommon.safeweb.core.SafeWebChromeClient).
 */
package us.zoom.uicommon.safeweb.core;

import android.webkit.WebChromeClient;

public class SafeWebChromeClient extends WebChromeClient {
}
