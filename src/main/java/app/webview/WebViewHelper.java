/*
 * Configures a WebView for scripted pages and, after each finished page load, passes the view to
 * startSession. setupWebView applies the settings, then installs a WebViewClient whose callbacks
 * mostly defer to the defaults, except that SSL errors cancel the load and onPageFinished calls
 * startSession. startSession builds an object through the d_2 call chain and passes it with the
 * view to f_2.c. Both methods swallow every Throwable, so a failure leaves the view partly
 * configured instead of propagating to the caller.
 */
package app.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cu.a_2;

import pt.f_2;

import st.d_2;

public class WebViewHelper {

    public static String TAG = "WebviewUtil";

    public static void startSession(final WebView webView) {
        try {
            // The chain receives two 1000 arguments and a callback whose two methods do nothing;
            // the object it returns goes to f_2.c together with the same view.
            final var itemBase = d_2.f().g(1000).j(1000).d(new a_2.c_2() {
                @Override
                public void a(d_2 item) {

                }

                @Override
                public void b(d_2 item) {

                }
            });
            f_2.c(itemBase, webView);
        } catch (Throwable ignored) {
        }
    }

    public static void setupWebView(final WebView webView, final String userAgent) {
        try {
            final WebSettings settings = webView.getSettings();
            // JavaScript and DOM storage are switched on so pages can run scripts and keep local
            // storage, while geolocation, zoom and extra windows stay off.
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            // A wide viewport makes the WebView honor the width set by the page's viewport meta
            // tag.
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);

            // A null or empty userAgent keeps the WebView's default agent string.
            if (!TextUtils.isEmpty(userAgent)) {
                settings.setUserAgentString(userAgent);
            }

            settings.setLoadsImagesAutomatically(true);
            f_2.c_2.a(webView, true);
            try {
                // Plain-http subresources are never loaded into secure pages; the inner try keeps
                // a failure here from skipping the WebViewClient setup below.
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            } catch (Throwable ignored) {
            }
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onLoadResource(final WebView view, final String url) {
                    super.onLoadResource(view, url);
                }

                @Override
                public void onPageFinished(final WebView view, final String url) {
                    super.onPageFinished(view, url);
                    // startSession receives the webView captured at setup rather than the
                    // callback's view argument; the two are the same object while this client
                    // stays attached to that view.
                    startSession(webView);
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }

                @Override
                public void onReceivedHttpError(final WebView view, final WebResourceRequest request, final WebResourceResponse errorResponse) {
                    super.onReceivedHttpError(view, request, errorResponse);
                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
                    // Cancelling aborts any load whose certificate fails validation instead of
                    // proceeding with it.
                    handler.cancel();
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(final WebView view, final WebResourceRequest request) {
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Returning false keeps every navigation inside this WebView instead of
                    // handing the URL to another handler.
                    return false;
                }

                @Override
                public void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }
            });
        } catch (Throwable ignored) {
        }
    }

}
