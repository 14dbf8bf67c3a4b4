/*
 * Robolectric tests of WebViewHelper.setupWebView, which sets a WebView's settings and user agent
 * and installs a WebViewClient. The tests read the settings back, then call the installed client
 * directly through the shadow. The client must not override URL loading, must register a session
 * for the configured view when a page finishes, and must cancel on an SSL error. An empty user
 * agent keeps the default one.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pt.f_2;
import st.d_2;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {
    @Test
    public void setupWebViewConfiguresSettingsAndPageFinishStartsSession() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        WebView other = new WebView(RuntimeEnvironment.getApplication());
        WebViewHelper.setupWebView(view, "agent/1");
        WebSettings s = view.getSettings();
        assertTrue(s.getJavaScriptEnabled());
        assertTrue(s.getDomStorageEnabled());
        assertFalse(s.supportZoom());
        assertTrue(s.getUseWideViewPort());
        assertFalse(s.supportMultipleWindows());
        assertTrue(s.getLoadsImagesAutomatically());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, s.getMixedContentMode());
        assertEquals("agent/1", s.getUserAgentString());

        WebViewClient client = shadowOf(view).getWebViewClient();
        // false lets the WebView load the URL itself.
        assertFalse(client.shouldOverrideUrlLoading(view, "https://example.invalid/"));
        // No session exists for the view until a page finishes.
        assertNull(f_2.sessionFor(view));
        // The session goes to the configured view, not to the view the callback names.
        client.onPageFinished(other, "about:blank");
        d_2 item = f_2.sessionFor(view);
        assertEquals(1000, item.firstTimeout);
        assertEquals(1000, item.secondTimeout);
        assertNull(f_2.sessionFor(other));
    }

    @Test
    public void emptyUserAgentKeepsDefaultAndSslErrorCancels() {
        WebView view = new WebView(RuntimeEnvironment.getApplication());
        String before = view.getSettings().getUserAgentString();
        WebViewHelper.setupWebView(view, "");
        // An empty string is not applied, so the agent read before setup is kept.
        assertEquals(before, view.getSettings().getUserAgentString());
        boolean[] cancelled = {false, false};
        SslErrorHandler handler = new SslErrorHandler() {
            @Override public void cancel() { cancelled[0] = true; }
            @Override public void proceed() { cancelled[1] = true; }
        };
        // The error argument is null. The client cancels the handler and never proceeds.
        shadowOf(view).getWebViewClient().onReceivedSslError(view, handler, null);
        assertTrue(cancelled[0]);
        assertFalse(cancelled[1]);
    }
}
