/*
 * Stand-in for the meeting host's JS request (renamed us.zoom.proguard.JsRequestParams): an event for the page, its
 * JSON data and the web view it is for (null: the client's last attached one).
 */
package us.zoom.proguard;

public class JsRequestParams {
    private final String webViewId;
    private final String event;
    private final String data;

    public JsRequestParams(String webViewId, String event, String data) {
        this.webViewId = webViewId;
        this.event = event;
        this.data = data;
    }

    public String getWebViewId() { return webViewId; }
    public String getEvent() { return event; }
    public String getData() { return data; }
}
