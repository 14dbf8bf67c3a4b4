/*
 * Builds a horizontal row with a compliance text line on the left and an ad badge (icon plus
 * label) on the right, all created in code by the constructor. setComplianceInfo fills the text
 * from a ComplianceInfo and attaches clickable spans to the 功能, 权限 and 隐私 segments; each span
 * class calls the static openDialog with its own title and a URL taken from the info. The inner
 * ComplianceSpan reads this view's resources and textColor, so spans need a ComplianceView as
 * enclosing instance. Taps on the text outside any span go to the onComplianceClick hook.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.adsdk.R;
import com.sy.adsdk.ui.dialog.AdComplianceDialog;
import kotlin.jvm.internal.Intrinsics;

public class ComplianceView extends LinearLayout {
    public TextView complianceText;
    /**
     * Read once at construction and shared by the text view and every ComplianceSpan's draw state,
     * so the clickable segments keep the same color as the surrounding text.
     */
    public int textColor;
    public LinearLayout adIconContainer;
    public ImageView adIcon;
    public TextView adLabel;

    public ComplianceView(Context context) {
        this(context, null);
    }

    public ComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ComplianceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
        this.setGravity(Gravity.CENTER_VERTICAL);

        this.textColor = this.getResources().getColor(R.color.syad_compliance_text_color);

        TextView textView = new TextView(context);
        // Size is applied in raw pixels from the dimension resource, unlike setTextSize below,
        // which passes scaled-pixel units.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getResources().getDimensionPixelSize(R.dimen.syad_compliance_text_size));
        textView.setTextColor(this.textColor);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the spans would
        // draw but onClick would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight stops a tapped span from flashing a selection color.
        textView.setHighlightColor(textView.getResources().getColor(R.color.syad_color_transparent));
        this.complianceText = textView;
        // Zero width with weight 1 gives the text all the width left after the wrap-content badge,
        // so long text wraps instead of squeezing the badge.
        LayoutParams textParams = new LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        textParams.weight = 1;
        textParams.rightMargin = DensityUtils.INSTANCE.dp2px(16);
        this.addView(this.complianceText, textParams);

        // 广告图标容器
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(HORIZONTAL);
        LayoutParams iconContainerParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        linearLayout.setBackgroundResource(R.drawable.syad_bg_ad_icon_container);
        DensityUtils densityUtils = DensityUtils.INSTANCE;
        // 5dp horizontal and 2dp vertical padding between the badge background and the icon and
        // label inside it.
        linearLayout.setPadding(densityUtils.dp2px(5), densityUtils.dp2px(2), densityUtils.dp2px(5), densityUtils.dp2px(2));
        linearLayout.setGravity(Gravity.CENTER);
        this.adIconContainer = linearLayout;
        this.addView(linearLayout, iconContainerParams);

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.mipmap.syad_icon_ad);
        LayoutParams imageParams = new LayoutParams(
                DensityUtils.INSTANCE.dp2px(10), //图标宽度
                DensityUtils.INSTANCE.dp2px(10)  //图标高度
        );
        this.adIconContainer.addView(imageView, imageParams);
        this.adIcon = imageView;

        TextView labelView = new TextView(context);
        labelView.setText("广告");
        // The single-argument setTextSize uses scaled pixels, so the label is 8sp.
        labelView.setTextSize(8);
        labelView.setTextColor(this.getResources().getColor(R.color.syad_color_white));
        LayoutParams labelParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        labelParams.leftMargin = DensityUtils.INSTANCE.dp2px(3);
        this.adIconContainer.addView(labelView, labelParams);
        this.adLabel = labelView;
    }

    /**
     * Hook for taps on the text that miss every span; it does nothing here and is not final, so a
     * subclass may override it.
     */
    public void onComplianceClick() { }

    /**
     * Shared by the three span classes; logs the view's context, then passes that context with the
     * title and URL to the dialog launcher.
     */
    public static final void openDialog(ComplianceView view, String title, String url) {
        Logger.INSTANCE.log("context=" + view.getContext());
        Context context = view.getContext();
        AdComplianceDialog.launcher.show(context, title, url);
    }

    /**
     * Rebuilds the text and replaces the click listener on every call. A null info or null
     * appFiling throws inside the try, and the exception is logged while the previous text stays
     * shown; a null developer or version is simply printed as "null".
     */
    public final void setComplianceInfo(ComplianceInfo info) {
        try {
            String complianceTextStr;
            // Example: developer "A", version "1.0" and an empty appFiling give "A｜1.0｜功能｜权限｜隐私";
            // a non-empty appFiling appends "｜备案", which gets no span, and the appFiling value
            // itself is never shown.
            if(info.appFiling.length() == 0) {
                complianceTextStr = info.developer + '｜' + info.appVersion + "｜功能｜权限｜隐私";
            } else {
                complianceTextStr = info.developer + '｜' + info.appVersion + "｜功能｜权限｜隐私｜备案";
            }
            SpannableString complianceSpannable = new SpannableString(complianceTextStr);
            // indexOf returns the first match, so if developer or version contains 功能 the span
            // attaches there; the literal is always in the built string, so the index is never -1.
            int indexOfFunction = complianceTextStr.indexOf("功能");
            // The span covers exactly the two characters; in "A｜1.0｜功能…" that is indices 6 to 8,
            // end exclusive.
            complianceSpannable.setSpan(new FunctionClickSpan(this, info), indexOfFunction, indexOfFunction + "功能".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int indexOfPermission = complianceTextStr.indexOf("权限");
            complianceSpannable.setSpan(new PermissionClickSpan(this, info), indexOfPermission, indexOfPermission + "权限".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            int indexOfPrivacy = complianceTextStr.indexOf("隐私");
            complianceSpannable.setSpan(new PrivacyClickSpan(this, info), indexOfPrivacy, indexOfPrivacy + "隐私".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            this.complianceText.setText(complianceSpannable);
            // LinkMovementMethod selects a span when it is tapped and clears the selection to -1
            // when the tap lands elsewhere, so the hook runs only for taps outside the three
            // spans.
            this.complianceText.setOnClickListener(view -> {
                if(complianceText.getSelectionStart() == -1 && complianceText.getSelectionEnd() == -1) {
                    onComplianceClick();
                }
            });
        } catch (Throwable e) {
            Logger.INSTANCE.logException(e);
        }
    }

    public final void setNeedAdIcon(boolean needIcon) {
        // GONE rather than INVISIBLE, so a hidden badge gives its width back to the weighted text.
        this.adIconContainer.setVisibility(needIcon ? View.VISIBLE : GONE);
    }

    public final void setTextSize(int size) {
        // The int is taken as scaled pixels and replaces the pixel size set in the constructor.
        this.complianceText.setTextSize(size);
    }

    /**
     * Non-static inner class: it uses the enclosing view's resources and textColor, which is why
     * the span subclasses are built with view.super().
     */
    public abstract class ComplianceSpan extends ClickableSpan {
        public ComplianceSpan() {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.bgColor = getResources().getColor(R.color.syad_color_transparent);
            ds.setColor(textColor);
        }
    }

    /**
     * setComplianceInfo reads developer, appVersion and appFiling for the text, and the spans read
     * descUrl, permissionUrl and privacyUrl; appName and appPkgName are used only in equals,
     * hashCode and toString.
     */
    public static final class ComplianceInfo {
        public String appName;
        public String appPkgName;
        public String appVersion;
        public String descUrl;
        public String privacyUrl;
        public String permissionUrl;
        public String developer;
        public String appFiling;

        public ComplianceInfo(String appName, String appPkgName, String appVersion, String descUrl, String privacyUrl, String permissionUrl, String developer, String appFiling) {
            this.appName = appName;
            this.appPkgName = appPkgName;
            this.appVersion = appVersion;
            this.descUrl = descUrl;
            this.privacyUrl = privacyUrl;
            this.permissionUrl = permissionUrl;
            this.developer = developer;
            this.appFiling = appFiling;
        }

        @Override
        public String toString() {
            return "ComplianceInfo(appName=" + this.appName + ", appPkgName=" + this.appPkgName + ", appVersion=" + this.appVersion + ", descUrl=" + this.descUrl + ", privacyUrl=" + this.privacyUrl + ", permissionUrl=" + this.permissionUrl + ", developer=" + this.developer + ", appFiling=" + this.appFiling + ")";
        }

        @Override
        public int hashCode() {
            // A null field counts as 0; each field's hash is added to the running total, which is
            // then multiplied by 31, and the last field is added without a final multiply.
            int result = (this.appName != null ? this.appName.hashCode() : 0) * 31;
            result = (result + (this.appPkgName != null ? this.appPkgName.hashCode() : 0)) * 31;
            result = (result + (this.appVersion != null ? this.appVersion.hashCode() : 0)) * 31;
            result = (result + (this.descUrl != null ? this.descUrl.hashCode() : 0)) * 31;
            result = (result + (this.privacyUrl != null ? this.privacyUrl.hashCode() : 0)) * 31;
            result = (result + (this.permissionUrl != null ? this.permissionUrl.hashCode() : 0)) * 31;
            result = (result + (this.developer != null ? this.developer.hashCode() : 0)) * 31;
            return result + (this.appFiling != null ? this.appFiling.hashCode() : 0);
        }

        @Override
        public boolean equals(Object other) {
            // The same reference returns true at once; otherwise all eight fields must match by
            // null-safe comparison, so fields that are null in both objects count as equal.
            if (this != other) {
                if (other instanceof ComplianceInfo) {
                    ComplianceInfo that = (ComplianceInfo) other;
                    if (Intrinsics.areEqual(this.appName, that.appName) && Intrinsics.areEqual(this.appPkgName, that.appPkgName) && Intrinsics.areEqual(this.appVersion, that.appVersion) && Intrinsics.areEqual(this.descUrl, that.descUrl) && Intrinsics.areEqual(this.privacyUrl, that.privacyUrl) && Intrinsics.areEqual(this.permissionUrl, that.permissionUrl) && Intrinsics.areEqual(this.developer, that.developer) && Intrinsics.areEqual(this.appFiling, that.appFiling)) {
                        return true;
                    }
                }

                return false;
            } else {
                return true;
            }
        }
    }
}
