/*
 * Subclasses WebView to give each instance a random UUID id, remember the JS interface names it
 * adds so all of them can be removed, and record the last vertical scroll position. Each view also
 * holds a BuilderParamsImpl that collects client, navigation, content and JS client parameters
 * plus a boolean flag. configureSettings turns off JavaScript, DOM storage, file and content
 * access and caching, and allows remote debugging only in debuggable builds. destroyWebView clears
 * clients, params and interfaces before destroying the view.
 */
package us.zoom.uicommon.safeweb.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.ChromeClientParams;
import us.zoom.proguard.ContentParams;
import us.zoom.proguard.JsInterfaceBridge;
import us.zoom.proguard.NavigationParams;
import us.zoom.proguard.WebClientParams;
import us.zoom.uicommon.safeweb.ZmJsClient;

public class ZmSafeWebView extends WebView {
    private static final String TAG = "ZmSafeWebView";
    /**
     * Created once per view and cleared in place by destroyWebView and by pool recycling, so code
     * holding this object sees the reset.
     */
    public BuilderParamsImpl builderParams;
    public String appId;

    /**
     * Names passed to addJavascriptInterface, kept so removeJsInterfaces can undo each one;
     * repeated names take a single entry.
     */
    private final Set<String> jsInterfaceNames;

    /**
     * Random UUID string fixed at construction; ZmJsClient uses it as the key for routing scripts
     * to this view.
     */
    public final String webViewId;
    /**
     * Last scrollY seen by onScrollChanged; 0 until the first scroll.
     */
    private int webScrollY;

    public static class BuilderParamsImpl implements BuilderParams {
        private ChromeClientParams chromeClientParams;
        private ContentParams contentParams;
        /**
         * Final, so the same flag object lasts as long as these params; clear only resets its
         * value.
         */
        private final ZmSafeWebView.BooleanFlag flag = new ZmSafeWebView.BooleanFlag();
        private ZmJsClient jsClient;
        private NavigationParams navigationParams;
        private WebClientParams webClientParams;

        public BuilderParamsImpl() {}

        @Override
        public ZmSafeWebView.BooleanFlag getFlag() {
            return flag;
        }

        /**
         * All references are dropped and the flag is reset.
         */
        public void clear() {
            navigationParams = null;
            flag.setValue(false);
            webClientParams = null;
            chromeClientParams = null;
            contentParams = null;
            jsClient = null;
        }

        public ContentParams getContentParams() {
            return contentParams;
        }

        public ZmJsClient getJsClient() {
            return jsClient;
        }

        public ChromeClientParams getChromeClientParams() {
            return chromeClientParams;
        }

        public WebClientParams getWebClientParams() {
            return webClientParams;
        }

        public NavigationParams getNavigationParams() {
            return navigationParams;
        }

        @Override
        public void setWebClientParams(final WebClientParams webClientParams) {
            this.webClientParams = webClientParams;
        }

        @Override
        public void setChromeClientParams(final ChromeClientParams chromeClientParams) {
            this.chromeClientParams = chromeClientParams;
        }

        @Override
        public void setNavigationParams(final NavigationParams navigationParams) {
            this.navigationParams = navigationParams;
        }

        @Override
        public void setContentParams(final ContentParams contentParams) {
            this.contentParams = contentParams;
        }

        @Override
        public void setJsClient(final ZmJsClient zmJsClient) {
            this.jsClient = zmJsClient;
        }
    }

    /**
     * Mutable boolean box starting at false, handed out by getFlag so callers can change it in
     * place.
     */
    public static class BooleanFlag {
        private boolean value = false;

        public BooleanFlag() {}

        public void setValue(final boolean value) {
            this.value = value;
        }

        public boolean getValue() {
            return this.value;
        }
    }

    /**
     * All four constructors repeat the same three initialisations, so a new field must be set in
     * each of them.
     */
    public ZmSafeWebView(Context context) {
        super(context);
        webViewId = UUID.randomUUID().toString();
        builderParams = new BuilderParamsImpl();
        jsInterfaceNames = new HashSet<>();
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        webViewId = UUID.randomUUID().toString();
        builderParams = new BuilderParamsImpl();
        jsInterfaceNames = new HashSet<>();
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        webViewId = UUID.randomUUID().toString();
        builderParams = new BuilderParamsImpl();
        jsInterfaceNames = new HashSet<>();
    }

    public ZmSafeWebView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        webViewId = UUID.randomUUID().toString();
        builderParams = new BuilderParamsImpl();
        jsInterfaceNames = new HashSet<>();
    }


    /**
     * The script runs asynchronously through evaluateJavascript; its string result is only logged.
     */
    public void callJavaScript(String script) {
        ZMLog.i(TAG, "Native Call JS with message=" + script);
        evaluateJavascript(script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                ZMLog.i(TAG, "evaluateJavascript result =" + value);
            }
        });
    }

    /**
     * Performs the same reset as pool recycling, then calls destroy, so the view cannot be used
     * afterwards. It does not detach the view from a parent.
     */
    public void destroyWebView() {
        removeAllViews();
        setWebViewClient(null);
        setWebChromeClient(null);
        this.builderParams.clear();
        removeJsInterfaces();
        clearCache(true);
        clearHistory();
        destroy();
    }

    /**
     * Null names are skipped, and clearing the set afterwards makes a second call do nothing.
     */
    public void removeJsInterfaces() {
        if (!this.jsInterfaceNames.isEmpty()) {
            for (String name : this.jsInterfaceNames) {
                if (name != null) {
                    removeJavascriptInterface(name);
                }
            }
            this.jsInterfaceNames.clear();
        }
    }

    /**
     * Cache mode 2 is WebSettings.LOAD_NO_CACHE, so content is always fetched from the network.
     */
    public void configureSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setSavePassword(false);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setCacheMode(2);
        settings.setDomStorageEnabled(false);
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Content debugging is a static, process-wide WebView setting, so it applies to every
        // WebView in the process and is on only when the app has FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    public String getAppId() {
        return this.appId;
    }

    public BuilderParamsImpl getBuilderParams() {
        return this.builderParams;
    }

    public int getWebScrollY() {
        return this.webScrollY;
    }

    public String getWebViewId() {
        return this.webViewId;
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * Returns whether a step back was taken; it returns false when there is no history, for
     * example right after clearHistory.
     */
    public boolean goBackIfPossible() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    @Override
    public void goBackOrForward(int steps) {
        super.goBackOrForward(steps);
    }

    /**
     * Super runs first so normal scroll handling happens, then scrollY is stored for
     * getWebScrollY.
     */
    @Override
    public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        super.onScrollChanged(scrollX, scrollY, oldScrollX, oldScrollY);
        this.webScrollY = scrollY;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * The name is recorded before the bridge is added so removeJsInterfaces can later remove it.
     */
    @SuppressLint({"JavascriptInterface"})
    public void setJsInterface(JsInterfaceBridge jsInterfaceBridge) {
        String name = jsInterfaceBridge.getName();
        this.jsInterfaceNames.add(name);
        addJavascriptInterface(jsInterfaceBridge, name);
    }

    /**
     * Passes straight to the WebView setter; pool recycling passes null here to drop the client.
     */
    public void setSafeWebChromeClient(SafeWebChromeClient safeWebChromeClient) {
        super.setWebChromeClient(safeWebChromeClient);
    }

    public void setSafeWebClient(SafeWebClient safeWebClient) {
        super.setWebViewClient(safeWebClient);
    }
}
