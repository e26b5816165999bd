/*
 * Takes a web view from a WebViewPoolInActivity in a ZMActivity host, and builds a ZmJsClient tied
 * to the host's lifecycle with a JsInterfaceBridge installed on the web view. Each step is checked
 * through the script the web view shadow last evaluated: an event pushed to the page, a page
 * request answered through the bridge, and a request for an unknown web view. It also checks that
 * recycling detaches the view and clears it before the pool hands the same instance out again.
 */
package us.zoom.uicommon.safeweb

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.StandIn
import us.zoom.proguard.JsInterfaceBridge
import us.zoom.proguard.JsRequestParams
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.uicommon.safeweb.core.WebViewPoolInActivity

/** A pooled safe web view in its host screen talks to its page through the JS client and bridge. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmSafeWebViewTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun pageMessagesAreAnsweredAndARecycledViewIsReusedClean() {
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        val pool = WebViewPoolInActivity(host)
        val web = pool.obtainWebView("help")
        web.appId = "app-7"
        host.setContentView(web)
        val client = ZmJsClient.Builder().setLifecycleOwner(host).build()
        web.setJsInterface(JsInterfaceBridge(client, web))

        // Attaching with a "ready" request evaluates the event script at once, so no looper run is
        // needed before reading it.
        client.attachWebView(web, JsRequestParams(null, "ready", "{}"))
        assertEquals("window.zoomJsEvent(\"ready\",{})", shadowOf(web).lastEvaluatedJavascript)

        // The bridge is fetched under its default name, the same way the page would reach it.
        val bridge = shadowOf(web).getJavascriptInterface(JsInterfaceBridge.DEFAULT_NAME) as JsInterfaceBridge
        bridge.postMessage("""{"id":3,"cmd":"getAppId"}""")
        // The answer is posted to the main looper, so it is run before reading. The callback
        // echoes the request id 3 with the appId set earlier.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("window.zoomJsEvent(\"callback\",{\"id\":3,\"result\":\"app-7\"})", shadowOf(web).lastEvaluatedJavascript)

        // Recycling removes the view from its parent, drops the JS interface and clears appId. The
        // next obtain, even under another key, returns the same instance.
        pool.recycleWebView(web)
        assertNull(web.parent)
        assertNull(shadowOf(web).getJavascriptInterface(JsInterfaceBridge.DEFAULT_NAME))
        assertNull(web.appId)
        assertSame(web, pool.obtainWebView("other"))

        // A script for a web view the client does not know is dropped.
        client.handleRequest(JsRequestParams("unknown", "ping", "{}"))
        assertEquals("window.zoomJsEvent(\"callback\",{\"id\":3,\"result\":\"app-7\"})", shadowOf(web).lastEvaluatedJavascript)
    }
}
