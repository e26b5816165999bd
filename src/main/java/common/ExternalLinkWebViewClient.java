/*
 * Decides how a WebView handles a requested URL. URLs starting with http load normally. Market
 * links and other schemes are handed to an installed app through ACTION_VIEW intents. Intent URIs
 * are parsed and launched, or they fall back to their browser_fallback_url or to a store page.
 * Returning true stops the WebView from loading the URL itself.
 */
package common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

import velnenix.com.flyy.helpers.FlyyFonts;

public class ExternalLinkWebViewClient extends WebViewClient {
    public Context context;
    public WebView webView;

    public ExternalLinkWebViewClient(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Any URL beginning with http, including https, is left to the default WebView handling.
        if(url.startsWith("http")){
            return super.shouldOverrideUrlLoading(view, url);
        }else if(url.startsWith("market://")){
            try {
                Intent i = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(url));
                context.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
                FlyyFonts.showToast(context,"No App found to handle this request");
            }
            return true;
        }
        else {
            Uri uri = Uri.parse(url);
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
            // Any other scheme opens directly when some installed activity can handle the plain
            // ACTION_VIEW intent.
            if (intent.resolveActivity(packageManager) != null) {
                try {
                    // geo URIs are pinned to one fixed maps package before launch.
                    if(url.startsWith("geo")){
                        intent.setPackage("com.google.android.apps.maps");
                    }
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    FlyyFonts.showToast(context,"No App found to handle this request.");
                }

                return true;
            } else if (url.startsWith("intent://")) {
                Intent intent1 = null;
                try {
                    intent1 = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent1.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing the component and selector makes resolution implicit, and the
                    // BROWSABLE category limits matches to activities that accept browsable
                    // intents.
                    intent1.setComponent(null);
                    intent1.setSelector(null);
                    ComponentName name = intent1.resolveActivity(context.getPackageManager());
                    if (name != null) {
                        context.startActivity(intent1);
                        return true;
                    } else {
                        // With no handler, the browser_fallback_url extra is tried: market links
                        // open the store and network URLs load in this WebView; any other fallback
                        // falls through.
                        String fallbackUrl = intent1.getStringExtra("browser_fallback_url");
                        if (fallbackUrl != null) {
                            if(fallbackUrl.startsWith("market://")){
                                Intent i = new Intent(Intent.ACTION_VIEW)
                                        .setData(Uri.parse(fallbackUrl));
                                context.startActivity(i);
                                return true;
                            }else if (URLUtil.isNetworkUrl(fallbackUrl)) {
                                webView.loadUrl(fallbackUrl);
                                return true;
                            }
                        } else {
                            // Without a fallback, the store page for the intent's package is
                            // opened if some activity can show it.
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent1.getPackage()));
                            if (marketIntent.resolveActivity(packageManager) != null) {
                                context.startActivity(marketIntent);
                                return true;
                            }
                        }
                    }
                } catch (URISyntaxException e) {
                    FlyyFonts.showToast(context,"Something is wrong with this Action");
                }
            }

            if (url.contains("android://") && !url.startsWith("android://")) {
                return true;
            }

            // Any remaining non-network URL is consumed, so the WebView does not try to load an
            // unknown scheme.
            if (!URLUtil.isNetworkUrl(url)) {
                return true;
            }
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
