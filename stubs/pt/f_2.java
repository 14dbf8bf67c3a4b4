// Stand-in for the webview support library's session host (shrunk name pt.f_2): keeps one session item per WebView.
package pt;

import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.Map;
import java.util.WeakHashMap;

import st.d_2;

public class f_2 {

    private static final Map<WebView, d_2> SESSIONS = new WeakHashMap<>();

    public static synchronized void c(d_2 item, WebView webView) {
        SESSIONS.put(webView, item);
    }

    public static synchronized d_2 sessionFor(WebView webView) {
        return SESSIONS.get(webView);
    }

    public static class c_2 {

        public static void a(WebView webView, boolean accept) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, accept);
        }
    }
}
