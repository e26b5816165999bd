/*
 * Stand-in for the meeting host's built JS call (renamed us.zoom.proguard.JsScript): the script and the web view it
 * goes to; a script that could not be built is not evaluated.
 */
package us.zoom.proguard;

public class JsScript {
    private final String script;
    private final String webViewId;

    public JsScript(String script, String webViewId) {
        this.script = script;
        this.webViewId = webViewId;
    }

    public String getScript() { return script; }
    public String getWebViewId() { return webViewId; }
    public boolean shouldEvaluate() { return script != null; }
}
