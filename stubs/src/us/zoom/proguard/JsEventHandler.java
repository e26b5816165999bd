/*
 * Stand-in for the meeting host's JS event handler (renamed us.zoom.proguard.JsEventHandler): turns a request into the
 * script that hands it to the page, or null when there is nothing to send.
 */
package us.zoom.proguard;

public interface JsEventHandler {
    String buildScript(JsRequestParams params);
}
