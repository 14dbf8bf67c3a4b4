/*
 * Clickable span for the 隐私 segment; a tap opens the compliance dialog titled "App隐私" with the
 * info's privacyUrl through ComplianceView.openDialog.
 */
package com.sy.adsdk.internal;

import android.view.View;

public final class PrivacyClickSpan extends ComplianceView.ComplianceSpan {
    public final ComplianceView view;
    public final ComplianceView.ComplianceInfo info;

    public PrivacyClickSpan(ComplianceView view, ComplianceView.ComplianceInfo info) {
        // Binds the enclosing ComplianceView that the inner ComplianceSpan needs.
        view.super();
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        ComplianceView.openDialog(this.view, "App隐私", this.info.privacyUrl);
    }
}
