/*
 * Clickable span for the 权限 segment; a tap opens the compliance dialog titled "App权限" with the
 * info's permissionUrl through ComplianceView.openDialog.
 */
package com.sy.adsdk.internal;

import android.view.View;

public final class PermissionClickSpan extends ComplianceView.ComplianceSpan {
    public final ComplianceView view;
    public final ComplianceView.ComplianceInfo info;

    public PermissionClickSpan(ComplianceView view, ComplianceView.ComplianceInfo info) {
        // Binds the enclosing ComplianceView that the inner ComplianceSpan needs.
        view.super();
        this.view = view;
        this.info = info;
    }

    @Override
    public void onClick(View widget) {
        ComplianceView.openDialog(this.view, "App权限", this.info.permissionUrl);
    }
}
