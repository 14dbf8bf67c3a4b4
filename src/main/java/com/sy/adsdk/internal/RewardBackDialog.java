/*
 * A dialog that cannot be cancelled and shows a countdown message. It reports the user's choice
 * through resultCallback, FALSE from the syad_tv_cancel view and TRUE from syad_tv_sure, then
 * dismisses itself. onCreate inflates the layout, binds titleView and sets the window width, so
 * titleView exists only after the dialog has been created. showCountdownTip first makes sure no
 * finishing or destroyed Activity backs the context, then calls show(), which runs onCreate, and
 * only then fills the text.
 */
package com.sy.adsdk.internal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sy.adsdk.R;

import kotlin.jvm.functions.Function1;

/**
 * 激励视频返回提示 Dialog
 */
public final class RewardBackDialog extends Dialog {

    @org.jetbrains.annotations.Nullable
    public Function1<? super Boolean, kotlin.Unit> resultCallback;
    public TextView titleView;

    public RewardBackDialog(@org.jetbrains.annotations.NotNull Context context) {
        super(context);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * 显示提示
     *
     * @param time 填入提示文案的时间
     * @return 是否已显示
     */
    public final boolean showCountdownTip(int time) {
        // Returns true only when the dialog was shown and its text was set. Any exception,
        // including one from show(), ends in false.
        try{
            Context context = getContext();
            if (context != null) {

                try {
                    // An Activity context must be neither finishing nor destroyed.
                    if(context instanceof Activity){
                        Activity activity = (Activity)context;
                        if (!(activity.isFinishing()) && !(activity.isDestroyed())) {
                            // Activity 可用，继续显示
                        }else {
                            return false;
                        }
                    }else if (context instanceof ContextWrapper){
                        // Unwraps getBaseContext() until the first Activity, and that Activity
                        // alone decides validity. A chain that ends without any Activity stays
                        // valid.
                        Context base = ((ContextWrapper) context).getBaseContext();
                        boolean isValid = true;
                        while (base != null) {
                            if (base instanceof Activity) {
                                if (((Activity) base).isFinishing() || ((Activity) base).isDestroyed()) {
                                    isValid = false;
                                    break;
                                }
                                break;
                            }

                            if (base instanceof ContextWrapper) {
                                base = ((ContextWrapper) base).getBaseContext();
                            } else {
                                base = null;
                            }
                        }
                        if (!isValid) {
                            return false;
                        }

                    }else{
                        // A context that is neither an Activity nor a ContextWrapper is refused.
                        return false;
                    }

                }catch (Throwable t) {
                    Logger.INSTANCE.logException(t);
                    return  false;
                }

                // The first show() triggers onCreate, which binds titleView; reading titleView
                // before this point would reach the throw below.
                show();
                // Formats time into the syad_reward_back_tip resource, which needs a placeholder
                // that accepts an int.
                String tip = getContext().getString(R.string.syad_reward_back_tip, time);
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tip, "context.getString(R.stri\u2026ad_reward_back_tip, time)");
                TextView textView = titleView;
                if (titleView == null) {
                    // This throws if the view was never bound; the outer catch then returns false
                    // even though the dialog is already showing.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mTvTitle");
                }
                textView.setText(tip);
                return true;

            }
            return false;

        }catch (Throwable t) {

        }
        return false;
    }



    @Override
    public void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final LayoutInflater layoutInflater = getLayoutInflater();
        setContentView(layoutInflater.inflate(R.layout.syad_dialog_reward_back_tip, null));
        final View tipsView = this.findViewById(R.id.syad_tv_reward_back_tips);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(tipsView, "findViewById(R.id.syad_tv_reward_back_tips)");
        titleView = (TextView) tipsView;

        View cancelView = findViewById(R.id.syad_tv_cancel);
        ((TextView) cancelView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The callback is read at click time, so it can be set after onCreate. When it is
                // null the choice is dropped but the dialog still closes.
                Function1<? super Boolean, kotlin.Unit> callback = RewardBackDialog.this.resultCallback;
                if (callback != null) {
                    callback.invoke(Boolean.FALSE);
                }

                try {
                    // Errors from dismiss are ignored so the click handler never throws.
                    RewardBackDialog.this.dismiss();
                } catch (Throwable ignored) {
                }

            }
        });

        View sureView = this.findViewById(R.id.syad_tv_sure);
        ((TextView) sureView).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Function1<? super Boolean, kotlin.Unit> callback = RewardBackDialog.this.resultCallback;
                if (callback != null) {
                    callback.invoke(Boolean.TRUE);
                }

                try {
                    RewardBackDialog.this.dismiss();
                } catch (Throwable ignored) {
                }

            }
        });

        final Window window = this.getWindow();
        if (window != null) {
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(window, "it");
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // 只修改宽度
            if (layoutParams != null) {
                int screenWidth = DeviceInfo.INSTANCE.getScreenWidth(this.getContext());
                // Width is the screen width minus DensityUtils.dp2px(80). Height is left as it is.
                layoutParams.width = screenWidth - DensityUtils.INSTANCE.dp2px(80);
            }

            window.setBackgroundDrawableResource(R.drawable.syad_bg_reward_back_dialog);
        }

        // Neither outside touches nor the back key close the dialog; it closes only through the
        // two buttons or a dismiss call in code.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }
}
