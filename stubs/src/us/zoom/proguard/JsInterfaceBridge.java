/*
 * Stand-in for the meeting host's JS bridge object (renamed us.zoom.proguard.JsInterfaceBridge): added to a safe web
 * view under its name; the page's postMessage goes to the client's interface handler, whose answer the client sends
 * back to the page. It answers on the main thread, where the web view lives.
 */
package us.zoom.proguard;

import android.webkit.JavascriptInterface;
import us.zoom.uicommon.safeweb.ZmJsClient;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public class JsInterfaceBridge {
    public static final String DEFAULT_NAME = "zoomJsBridge";
    private final String name;
    private final ZmJsClient client;
    private final ZmSafeWebView webView;

    public JsInterfaceBridge(ZmJsClient client, ZmSafeWebView webView) {
        this(DEFAULT_NAME, client, webView);
    }

    public JsInterfaceBridge(String name, ZmJsClient client, ZmSafeWebView webView) {
        this.name = name;
        this.client = client;
        this.webView = webView;
    }

    public String getName() { return name; }

    @JavascriptInterface
    public void postMessage(final String message) {
        MainThreadPoster.post(() -> {
            JsRequestParams answer = client.getJsInterfaceHandler() == null ? null
                    : client.getJsInterfaceHandler().onMessage(webView, message);
            if (answer != null) client.handleRequest(answer);
        });
    }
}
