/*
 * Stand-in for the meeting host's default JS event handler (renamed us.zoom.proguard.DefaultJsEventHandler): the page
 * receives each event through its window.zoomJsEvent(name, data) function; a request without an event sends nothing.
 */
package us.zoom.proguard;

import org.json.JSONObject;

public class DefaultJsEventHandler implements JsEventHandler {
    @Override
    public String buildScript(JsRequestParams params) {
        if (params.getEvent() == null || params.getEvent().isEmpty()) return null;
        String data = params.getData() == null ? "null" : params.getData();
        return "window.zoomJsEvent(" + JSONObject.quote(params.getEvent()) + "," + data + ")";
    }
}
