/*
 * Carries scripts from native code into one or more ZmSafeWebView instances. A Builder supplies
 * the interface and event handlers, which default to the Default implementations, and an optional
 * lifecycle owner. The client observes that owner and drops all views on ON_DESTROY. attachWebView
 * records a view both as the current target and by its id, then runs a request. handleRequest
 * turns request params into a JsScript through JsRequestBuilder. evaluateResult sends the script
 * to the view the script names, or to the current view when it names none.
 */
package us.zoom.uicommon.safeweb;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.DefaultJsInterfaceHandler;
import us.zoom.proguard.DefaultJsEventHandler;
import us.zoom.proguard.JsRequestBuilder;
import us.zoom.proguard.JsRequestParams;
import us.zoom.proguard.JsScript;
import us.zoom.proguard.JsInterfaceHandler;
import us.zoom.proguard.JsEventHandler;
import us.zoom.uicommon.safeweb.core.ZmSafeWebView;

public final class ZmJsClient implements LifecycleEventObserver {
    private static final String TAG = "ZmJsClient";
    /**
     * Not final because release nulls it once it has unregistered.
     */
    private LifecycleOwner lifecycleOwner;
    private final JsEventHandler jsEventHandler;
    private final JsInterfaceHandler jsInterfaceHandler;
    /**
     * Most recently attached view, used for scripts that carry no web view id; nulled when that
     * view is removed or on release.
     */
    private ZmSafeWebView webView;
    /**
     * Views keyed by getWebViewId; attaching a view whose id is already present replaces the
     * earlier entry.
     */
    private final Map<String, ZmSafeWebView> webViewsById = new HashMap<>();

    public static class Builder {
        private LifecycleOwner lifecycleOwner;
        private JsInterfaceHandler jsInterfaceHandler = new DefaultJsInterfaceHandler();
        private JsEventHandler jsEventHandler = new DefaultJsEventHandler();

        /**
         * Static accessors let the private ZmJsClient constructor read the builder's private
         * fields.
         */
        public static JsInterfaceHandler getJsInterfaceHandler(Builder builder) {
            return builder.jsInterfaceHandler;
        }

        public static JsEventHandler getJsEventHandler(Builder builder) {
            return builder.jsEventHandler;
        }

        public static LifecycleOwner getLifecycleOwner(Builder builder) {
            return builder.lifecycleOwner;
        }

        public Builder setJsInterfaceHandler(JsInterfaceHandler jsInterfaceHandler) {
            this.jsInterfaceHandler = jsInterfaceHandler;
            return this;
        }

        public Builder setJsEventHandler(JsEventHandler jsEventHandler) {
            this.jsEventHandler = jsEventHandler;
            return this;
        }

        public Builder setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            this.lifecycleOwner = lifecycleOwner;
            return this;
        }

        public ZmJsClient build() {
            return new ZmJsClient(this);
        }
    }

    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Only ON_DESTROY triggers release; every other lifecycle event is ignored.
        boolean isDestroy = true;
        if (event != Lifecycle.Event.ON_DESTROY) {
            isDestroy = false;
        }
        if (isDestroy) {
            release();
        }
    }

    /**
     * Without a lifecycle owner the client is never registered as an observer, so release is never
     * called automatically.
     */
    private ZmJsClient(Builder builder) {
        this.jsInterfaceHandler = Builder.getJsInterfaceHandler(builder);
        this.jsEventHandler = Builder.getJsEventHandler(builder);
        LifecycleOwner lifecycleOwner = Builder.getLifecycleOwner(builder);
        this.lifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    /**
     * The view is registered before handleRequest so a script built from these params can reach
     * it, either as the current view or by its id.
     */
    public void attachWebView(ZmSafeWebView zmSafeWebView, JsRequestParams jsRequestParams) {
        this.webView = zmSafeWebView;
        this.webViewsById.put(zmSafeWebView.getWebViewId(), zmSafeWebView);
        handleRequest(jsRequestParams);
    }

    public JsInterfaceHandler getJsInterfaceHandler() {
        return this.jsInterfaceHandler;
    }

    public JsEventHandler getJsEventHandler() {
        return this.jsEventHandler;
    }

    private JsRequestBuilder createRequest(JsRequestParams jsRequestParams) {
        return new JsRequestBuilder(this, jsRequestParams);
    }

    /**
     * A script whose shouldEvaluate is false is built but never sent.
     */
    public void handleRequest(JsRequestParams jsRequestParams) {
        JsScript jsScript = createRequest(jsRequestParams).build();
        if (jsScript.shouldEvaluate()) {
            handleResult(jsScript);
        }
    }

    public void handleResult(JsScript jsScript) {
        evaluateResult(null, jsScript);
    }

    /**
     * A view passed in takes priority over the script's own id. With null, a script id of null
     * picks the current view, while a non-null id is looked up in the map. An id that is not in
     * the map yields null, and the script is logged and dropped rather than sent to the current
     * view. A null script is only logged.
     */
    public void evaluateResult(ZmSafeWebView zmSafeWebView, JsScript jsScript) {
        if (zmSafeWebView == null) {
            String targetId = jsScript.getWebViewId();
            zmSafeWebView = targetId == null ? this.webView : this.webViewsById.get(targetId);
            if (zmSafeWebView == null) {
                ZMLog.e(TAG, "ZmSafeWebView is null");
                return;
            }
        }
        String script = jsScript.getScript();
        if (script == null) {
            ZMLog.e(TAG, "webJs is null");
        } else {
            zmSafeWebView.callJavaScript(script);
        }
    }

    /**
     * Removing an unknown id does nothing. If the removed id is the current view's id, the current
     * view is cleared too. Scripts without an id are then logged and dropped until another view is
     * attached.
     */
    public void removeWebView(String webViewId) {
        if (this.webViewsById.remove(webViewId) != null) {
            ZmSafeWebView zmSafeWebView = this.webView;
            if (zmSafeWebView == null || !TextUtils.equals(webViewId, zmSafeWebView.getWebViewId())) {
                return;
            }
            this.webView = null;
        }
    }

    /**
     * Removing the observer means no further lifecycle events reach this client after release.
     */
    private void release() {
        this.webView = null;
        this.webViewsById.clear();
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
            this.lifecycleOwner = null;
        }
    }
}
