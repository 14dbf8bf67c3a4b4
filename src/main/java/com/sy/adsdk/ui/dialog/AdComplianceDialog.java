/*
 * Builds its whole layout in code in onCreate: a white vertical column with a 48 dp title bar
 * above a WebView of fixed 420 dp height. Title and URL are fixed at construction. The WebView is
 * kept in webView so dismiss can destroy it before the dialog goes away.
 */
package com.sy.adsdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.adsdk.R;
import com.sy.adsdk.internal.DensityUtils;
import com.sy.adsdk.internal.Logger;

/**
 * Shows one compliance page (app function, permissions or privacy) in a WebView under a title bar
 * with a close button. Opened by the compliance links through {@code launcher.show}.
 */
public final class AdComplianceDialog extends Dialog {
    /**
     * One shared, stateless instance, so callers need no dialog object to open a page.
     */
    public static final Launcher launcher = new Launcher();

    public final String title;
    public final String url;
    public WebView webView;

    public AdComplianceDialog(Context context, String title, String url) {
        super(context);
        this.title = title;
        this.url = url;
        // Must run before setContentView, which onCreate calls later. It removes the system title
        // so only the custom bar shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtils.dp2px(12);
        bar.setPadding(padding, 0, padding, 0);
        TextView titleView = new TextView(context);
        titleView.setText(this.title);
        titleView.setTextSize(16);
        titleView.setTextColor(context.getResources().getColor(R.color.syad_color_black));
        // Width 0 with weight 1 makes the title take all the space the close text leaves.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        TextView closeView = new TextView(context);
        closeView.setText("关闭");
        closeView.setTextSize(14);
        closeView.setTextColor(context.getResources().getColor(R.color.syad_color_blue));
        // Goes through the overridden dismiss, so the page's WebView is destroyed too.
        closeView.setOnClickListener(v -> dismiss());
        bar.addView(closeView);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(48)));

        WebView web = new WebView(context);
        // Links inside the page open in the same view instead of leaving the app.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(this.url);
        this.webView = web;
        root.addView(web, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(420)));
        setContentView(root);
    }

    @Override
    public void dismiss() {
        // Clearing the field makes a second dismiss skip destroy on an already destroyed view.
        if (this.webView != null) {
            this.webView.destroy();
            this.webView = null;
        }
        super.dismiss();
    }

    public static final class Launcher {
        /** A link without a page opens nothing; a context that can't hold a dialog is only logged. */
        public void show(Context context, String title, String url) {
            // A null or empty URL returns before any dialog exists. A null title is still allowed.
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            try {
                new AdComplianceDialog(context, title, url).show();
            } catch (Throwable t) {
                Logger.INSTANCE.logException(t);
            }
        }
    }
}
