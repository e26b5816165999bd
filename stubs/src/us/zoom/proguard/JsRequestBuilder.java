/*
 * Stand-in for the meeting host's JS request builder (renamed us.zoom.proguard.JsRequestBuilder): the client's event
 * handler turns the request into a script for the request's web view.
 */
package us.zoom.proguard;

import us.zoom.uicommon.safeweb.ZmJsClient;

public class JsRequestBuilder {
    private final ZmJsClient client;
    private final JsRequestParams params;

    public JsRequestBuilder(ZmJsClient client, JsRequestParams params) {
        this.client = client;
        this.params = params;
    }

    public JsScript build() {
        JsEventHandler handler = client.getJsEventHandler();
        return new JsScript(handler == null || params == null ? null : handler.buildScript(params),
                params == null ? null : params.getWebViewId());
    }
}
