/*
 * Stand-in for the meeting host's default JS interface handler (renamed us.zoom.proguard.DefaultJsInterfaceHandler):
 * a message is JSON {"id", "cmd", "data"}; "getAppId" answers the web view's app id, "echo" answers the data sent,
 * any other command answers an error "unsupported"; the answer goes back to the page as event "callback" with the
 * message's id. A message that is not JSON is dropped.
 */
package us.zoom.proguard;

import org.json.JSONException;
import org.json.JSONObject;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public class DefaultJsInterfaceHandler implements JsInterfaceHandler {
    @Override
    public JsRequestParams onMessage(ZmSafeWebView webView, String message) {
        try {
            JSONObject in = new JSONObject(message);
            JSONObject out = new JSONObject().put("id", in.opt("id"));
            String cmd = in.optString("cmd");
            if ("getAppId".equals(cmd)) out.put("result", webView.getAppId() == null ? JSONObject.NULL : webView.getAppId());
            else if ("echo".equals(cmd)) out.put("result", in.opt("data"));
            else out.put("error", "unsupported");
            return new JsRequestParams(webView.getWebViewId(), "callback", out.toString());
        } catch (JSONException e) {
            return null;
        }
    }
}
