/*
 * Keeps a pool of reusable PooledWebView instances for one activity. obtainWebView takes an idle
 * view, or creates one on a MutableContextWrapper of the activity, tags it and counts it as
 * active. Listeners are told when the active count reaches the pool size. recycleWebView resets
 * and detaches a view, then either returns it to the idle list or destroys it. Idle views are
 * destroyed on every trim-memory callback and when the activity is destroyed. poolLock guards the
 * idle list, and the listener list is guarded by itself.
 */
package us.zoom.uicommon.safeweb.core;

import android.content.ComponentCallbacks2;
import android.content.MutableContextWrapper;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import us.zoom.core.helper.ZMLog;
import us.zoom.proguard.MainThreadPoster;

public class WebViewPoolInActivity implements ComponentCallbacks2, DefaultLifecycleObserver {
    /**
     * Levels reported to PoolListener, from LEVEL_LOW (0) to LEVEL_CRITICAL (3), chosen by how far
     * the active count exceeds DEFAULT_POOL_SIZE.
     */
    public static final int LEVEL_CRITICAL = 3;
    /**
     * Caps the idle list and is the active-count threshold for listener notifications;
     * createDefaultPoolSize makes it 4.
     */
    private static final int DEFAULT_POOL_SIZE = createDefaultPoolSize();

    public static final int LEVEL_HIGH = 2;
    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 1;
    private static final String TAG = "WebViewPoolInActivity";
    private final FragmentActivity activity;
    private final List<PoolListener> poolListeners;
    /**
     * Holds idle views only; views handed out are not kept here. Recycling pushes to the front and
     * obtainWebView pops from the front, so the most recently recycled view is reused first.
     */
    private final LinkedList<PooledWebView> pooledWebViews;
    private final Object poolLock = new Object();
    /**
     * Number of views handed out and not yet recycled: obtainWebView increments it, and only
     * recycling a tagged view decrements it.
     */
    private int activeCount = 0;

    public interface PoolListener {
        void onPoolUsageChanged(int activeCount, int level);
    }

    public static class PooledWebView extends ZmSafeWebView {
        /**
         * Non-null while the view is handed out. obtainWebView sets it and recycling resets it to
         * null, so a repeat recycle of the same view is ignored.
         */
        private String tag;
        private final WebViewPoolInActivity owner;
        public PooledWebView(WebViewPoolInActivity pool, MutableContextWrapper mutableContextWrapper) {
            super(mutableContextWrapper);
            owner = pool;
        }

        private boolean isTagNull() {
            return tag == null;
        }

        /**
         * The error is logged and the destroying recycle is run on the main thread, where view
         * teardown belongs. The recycle also decrements the pool's active count.
         */
        @Override public void finalize() throws Throwable {
            if (!isTagNull()) {
                // A web view still holding a tag was never recycled; recycle it without reuse.
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        ZMLog.e(TAG, "please call recycleWebView manually. webview tag is " + tag);
                    }
                });
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        recycleWebViewWithFlag(owner, PooledWebView.this, false);
                    }
                });
            }
            super.finalize();
        }

        public void setPoolTag(String tag) {
            this.tag = tag;
        }

        public String getPoolTag(){
            return tag;
        }
    }

    public WebViewPoolInActivity(FragmentActivity fragmentActivity) {
        poolListeners = new ArrayList<>();
        pooledWebViews = new LinkedList<>();
        activity = fragmentActivity;
        // Registered on the application so trim-memory callbacks arrive, which keeps the pool
        // reachable from the application until the activity is destroyed.
        fragmentActivity.getApplication().registerComponentCallbacks(this);
        // The activity lifecycle observer supplies onDestroy, which undoes the application
        // registration.
        fragmentActivity.getLifecycle().addObserver(this);
    }

    /**
     * Static entry used by PooledWebView.finalize; passing reuse false makes the view be destroyed
     * instead of returned to the idle list.
     */
    public static void recycleWebViewWithFlag(WebViewPoolInActivity poolInActivity, ZmSafeWebView webView, boolean reuse) {
        poolInActivity.recycleWebViewInternal(webView, reuse);
    }

    public FragmentActivity getActivity() {
        return activity;
    }

    /**
     * Unregisters first so the application stops referencing the pool, then destroys every idle
     * view. Views still handed out are not touched.
     */
    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
        activity.getApplication().unregisterComponentCallbacks(this);
        releaseAll();
    }

    /**
     * Any trim level, including 0, destroys and empties the idle list; handed-out views and
     * activeCount are unchanged.
     */
    @Override
    public void onTrimMemory(final int level) {
        synchronized (poolLock) {
            for (ZmSafeWebView webView : pooledWebViews) {
                webView.destroy();
            }
            pooledWebViews.clear();
        }
    }

    /**
     * A listener already present is not added again, so each listener is notified once per event.
     */
    public void registerPoolListener(PoolListener listener) {
        synchronized (poolListeners) {
            if (!poolListeners.contains(listener)) {
                poolListeners.add(listener);
            }
        }
    }

    public void unregisterPoolListener(PoolListener listener) {
        synchronized (poolListeners) {
            poolListeners.remove(listener);
        }
    }

    /**
     * Returns null only when a new view cannot be created; that failure leaves activeCount
     * unchanged.
     */
    public PooledWebView obtainWebView(String tag) {
        PooledWebView pooledWebView = null;
        synchronized (poolLock) {
            final Iterator<PooledWebView> it = pooledWebViews.iterator();

            while (true) {
                if (it.hasNext()) {
                    final PooledWebView pooledWebViewNext = it.next();
                    if (tag.equals(pooledWebViewNext.getPoolTag())) {
                        pooledWebView = pooledWebViewNext;
                        pooledWebViews.remove(pooledWebViewNext);
                        break;
                    }
                } else {
                    break;
                }
            }

            // With no tag match, the front idle view is reused; with an empty idle list, a new
            // view is built on a MutableContextWrapper of the activity.
            if (pooledWebView == null) {
                if (pooledWebViews.size() > 0) {
                    pooledWebView = pooledWebViews.pop();
                } else {
                    try {
                        pooledWebView = new WebViewPoolInActivity.PooledWebView(this, new MutableContextWrapper(activity));
                    } catch (Throwable e) {
                        ZMLog.e(TAG, "create webview failed!!!", e);
                        return null;
                    }
                }
            }
        }
        // Settings are reapplied on every hand-out, so a reused view starts with the same
        // restricted settings as a new one.
        pooledWebView.setPoolTag(tag);
        pooledWebView.configureSettings();
        // Listeners get the count from before this view is added. With size 4: counts 0 to 3
        // notify nobody, 4 and 5 give LEVEL_MEDIUM, 6 and 7 give LEVEL_HIGH since 6 >= 4 * 1.5,
        // and 8 or more give LEVEL_CRITICAL.
        if (this.activeCount >= DEFAULT_POOL_SIZE) {
            for (PoolListener listener : poolListeners) {
                listener.onPoolUsageChanged(activeCount, activeCount >= DEFAULT_POOL_SIZE * 2 ? LEVEL_CRITICAL : activeCount >= DEFAULT_POOL_SIZE * 1.5 ? LEVEL_HIGH : activeCount >= DEFAULT_POOL_SIZE ? LEVEL_MEDIUM : LEVEL_LOW);
            }
        }
        activeCount++;
        ZMLog.d(TAG, "obtain webview from pool: " + pooledWebView);
        return pooledWebView;
    }

    public void recycleWebView(ZmSafeWebView webView) {
        recycleWebViewInternal(webView, true);
    }

    /**
     * Views not created by a pool are only logged. A view with a null tag is skipped, so it is not
     * counted down twice. A parent that is not a ViewGroup aborts before any reset, leaving the
     * view tagged and still counted as active.
     */
    private void recycleWebViewInternal(ZmSafeWebView webView, boolean reuse) {
        ZMLog.d(TAG, "recycle webview to pool: " + webView);

        if (!(webView instanceof WebViewPoolInActivity.PooledWebView)) {
            ZMLog.w(TAG, "recycle webveiw failed, this webview(" + webView + ") is not created from this pool.");
        } else {
            PooledWebView pooledWebView = (PooledWebView) webView;
            if (!pooledWebView.isTagNull()) {
                ViewParent parent = pooledWebView.getParent();
                if (parent != null) {
                    if (!(parent instanceof ViewGroup)) {
                        ZMLog.w(TAG, "recycle webview from a view parent but not a ViewGroup, the view parent is " + parent);
                        return;
                    }
                }
                // Content, clients, builder params, JS interfaces, cache and history are all
                // dropped, so the next holder gets a blank view with no earlier bridges or state.
                pooledWebView.setAppId(null);
                pooledWebView.stopLoading();
                pooledWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                pooledWebView.destroyDrawingCache();
                pooledWebView.removeAllViews();
                pooledWebView.setSafeWebClient(null);
                pooledWebView.setSafeWebChromeClient(null);
                pooledWebView.getBuilderParams().clear();
                pooledWebView.removeJsInterfaces();
                pooledWebView.clearCache(true);
                pooledWebView.clearHistory();
                // Detaching happens after the reset; the parent was already checked to be a
                // ViewGroup.
                if (parent != null) {
                    ((ViewGroup) parent).removeView(pooledWebView);
                }
                pooledWebView.setPoolTag(null);
                synchronized (poolLock) {
                    // For example, with 4 idle views already held, a fifth recycled view is
                    // destroyed. A view is also destroyed when reuse is false or the activity is
                    // destroyed. activeCount drops in every case.
                    if (pooledWebViews.size() < DEFAULT_POOL_SIZE && reuse && !activity.isDestroyed()) {
                        pooledWebViews.push(pooledWebView);
                    } else {
                        pooledWebView.destroy();
                    }
                    activeCount--;
                }
            }
        }
    }

    private void releaseAll() {
        synchronized (poolLock) {
            for (ZmSafeWebView zmSafeWebView : pooledWebViews) {
                zmSafeWebView.destroy();
            }
            pooledWebViews.clear();
        }
    }

    private static int createDefaultPoolSize() {
        return 4;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {}

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onCreate(lifecycleOwner);
    }

    @Override
    public void onLowMemory() {}

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onPause(lifecycleOwner);
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onResume(lifecycleOwner);
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStart(lifecycleOwner);
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        DefaultLifecycleObserver.super.onStop(lifecycleOwner);
    }
}
