/*
 * Tests the compliance row that ComplianceView builds from ComplianceInfo: developer, version,
 * then function, permission and privacy items joined by ｜, plus a filing item when filing is not
 * empty. Clicking the permission span opens AdComplianceDialog, titled with the app name followed
 * by the permission label, and loads the permission URL into its WebView. The last test reaches
 * the same row through a served download banner loaded with ViewsTestKit from the local server.
 */
package com.sy.adsdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import com.sy.adsdk.standin.SyStandInServer;
import com.sy.adsdk.ui.dialog.AdComplianceDialog;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A compliance link opens AdComplianceDialog on the link's page. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SyStandInServer server = new SyStandInServer();

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Arguments in order: app name, package, version, description URL, privacy URL, permission
     * URL, developer, filing.
     */
    private static ComplianceView.ComplianceInfo info(String filing) {
        return new ComplianceView.ComplianceInfo("App", "com.example.app", "1.0", "http://127.0.0.1/desc",
                "http://127.0.0.1/privacy", "http://127.0.0.1/permission", "Dev", filing);
    }

    @Test
    public void permissionLinkOpensTheDialogOnThePermissionPage() {
        ComplianceView view = new ComplianceView(activity);
        // An empty filing adds no filing item.
        view.setComplianceInfo(info(""));
        Spanned text = (Spanned) view.complianceText.getText();
        assertEquals("Dev｜1.0｜功能｜权限｜隐私", text.toString());
        PermissionClickSpan[] spans = text.getSpans(0, text.length(), PermissionClickSpan.class);
        assertEquals(1, spans.length);
        // The only PermissionClickSpan starts exactly at the permission label.
        assertEquals(text.toString().indexOf("权限"), text.getSpanStart(spans[0]));

        spans[0].onClick(view.complianceText);

        AdComplianceDialog dialog = (AdComplianceDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("App权限", dialog.title);
        assertEquals("http://127.0.0.1/permission", shadowOf(dialog.webView).getLastLoadedUrl());
    }

    @Test
    public void filingAddsAnItemWithoutLinkAndNullInfoKeepsTheText() {
        ComplianceView view = new ComplianceView(activity);
        view.setComplianceInfo(info("ICP-1"));
        Spanned text = (Spanned) view.complianceText.getText();
        assertEquals("Dev｜1.0｜功能｜权限｜隐私｜备案", text.toString());
        // Six items but three clickable spans: function, permission and privacy; developer,
        // version and filing carry no link.
        assertEquals(3, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // A null info leaves the previous text as it was.
        view.setComplianceInfo(null);
        assertEquals("Dev｜1.0｜功能｜权限｜隐私｜备案", view.complianceText.getText().toString());
    }

    @Test
    public void aServedDownloadBannerShowsItsAppsRowWhosePermissionLinkOpens() throws Exception {
        server.start();
        // actionType 2 with an adApp block, on top of the shared ad JSON, gives a banner that
        // carries the app's compliance details.
        JSONObject json = AdxRequestTest.ad(server.baseUrl(), "b1", 100).put("actionType", 2).put("adApp", new JSONObject()
                .put("appName", "App").put("packageName", "com.example.app").put("appVersion", "1.0").put("developer", "Dev")
                .put("permissionUrl", "http://127.0.0.1/permission").put("privacyUrl", "http://127.0.0.1/privacy"));
        BannerImageLeftTextView banner = new BannerImageLeftTextView(activity, null);
        activity.setContentView(banner);
        banner.setData((BannerAd) ViewsTestKit.INSTANCE.load(server, 3, json));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));   // shown
        ComplianceView view = banner.getComplianceView();
        Spanned text = (Spanned) view.complianceText.getText();
        assertEquals("Dev｜1.0｜功能｜权限｜隐私", text.toString());

        // The span is clicked directly on the banner's own ComplianceView, so the dialog comes
        // from the served data's permission URL.
        text.getSpans(0, text.length(), PermissionClickSpan.class)[0].onClick(view.complianceText);

        AdComplianceDialog dialog = (AdComplianceDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1/permission", shadowOf(dialog.webView).getLastLoadedUrl());
    }
}
