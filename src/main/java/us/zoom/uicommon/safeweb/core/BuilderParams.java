/*
 * Contract for collecting the parameters used when building a ZmSafeWebView: a shared boolean
 * flag, plus setters for web client, navigation, chrome client, content and JS client parameters.
 */
package us.zoom.uicommon.safeweb.core;

import us.zoom.proguard.ChromeClientParams;
import us.zoom.proguard.ContentParams;
import us.zoom.proguard.NavigationParams;
import us.zoom.proguard.WebClientParams;
import us.zoom.uicommon.safeweb.ZmJsClient;

public interface BuilderParams {
    ZmSafeWebView.BooleanFlag getFlag();

    void setWebClientParams(WebClientParams webClientParams);

    void setNavigationParams(NavigationParams navigationParams);

    void setChromeClientParams(ChromeClientParams chromeClientParams);

    void setContentParams(ContentParams contentParams);

    void setJsClient(ZmJsClient zmJsClient);
}
