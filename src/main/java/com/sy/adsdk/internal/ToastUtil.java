/*
 * Shows short custom-styled toasts with a 2-second throttle. show2 puts each toast on the main
 * thread and cancels the previous one, which it tracks through a weak reference. On API 25 and
 * below, the toast's internal handler is swapped for a wrapper that logs exceptions thrown while
 * dispatching its messages; the reflection fields it needs are resolved in the static initializer.
 * If building or showing the custom toast fails, a plain system toast is shown instead.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Objects;

public final class ToastUtil {
    public static final ToastUtil instance = new ToastUtil();
    /**
     * Both fields stay null if reflection fails, and patchToastHandler then does nothing.
     */
    public static Field tnField;
    public static Field handlerField;

    static {
        try {
            tnField = Toast.class.getDeclaredField("mTN");
            if (tnField != null) {
                tnField.setAccessible(true); 
            }
            handlerField = tnField != null ? tnField.getType().getDeclaredField("mHandler") : null;
            if (handlerField != null) {
                handlerField.setAccessible(true);
            }
        } catch (Throwable t) { }
    }

    public static WeakReference<Toast> lastToast;
    /**
     * Time of the last accepted call in milliseconds. Calls within 2000 ms of it are dropped: a
     * call 1500 ms later is ignored, and one 2000 ms later is shown.
     */
    public static long lastToastTime = 0L;

    public final void show2(@NotNull Context context, @NotNull String message) {
        try {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastToastTime < 2000L) {
                Logger.INSTANCE.logTagged("AdToast", "Toast 显示过于频繁，已忽略");
            } else {
                // The timestamp is updated before the toast is shown, so a failed show still
                // starts the throttle window.
                lastToastTime = currentTime;
                cancelLastToast();
                if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper())) {
                    // Duration 0 is Toast.LENGTH_SHORT. Off the main thread, the same call is
                    // posted to a main-looper Handler through ShowToastRunnable.
                    showToast(context, message, 0);
                } else {
                    (new Handler(Looper.getMainLooper())).post(new ShowToastRunnable(context, message, 0));
                }
            }
        } catch (Throwable t) { }
    }

    public final void showToast(Context context, String message, int duration) {
        try {
            Toast toast = createToast(context, message, duration);
            if (Build.VERSION.SDK_INT <= 25) {
                patchToastHandler(toast);
            }
            toast.show();
            // A weak reference does not keep the toast or its context reachable.
            lastToast = new WeakReference<Toast>(toast);
        } catch (Throwable t) {
            Logger.INSTANCE.logTagged("AdToast", "显示 Toast 失败: " + t.getMessage());
            try {
                Toast.makeText(context, message, duration).show();
            } catch (Throwable ex) {
                Logger.INSTANCE.logTagged("AdToast", "系统 Toast 也失败: " + ex.getMessage());
            }
        }
    }

    public final Toast createToast(Context context, String message, int duration) {
        Toast toast = new Toast(context);
        TextView textView = new TextView(context);
        textView.setText(message);
        // -1 is opaque white as an ARGB int. Gravity 17 below is Gravity.CENTER, so the toast sits
        // at screen center.
        textView.setTextColor(-1);
        textView.setTextSize(14.0F);
        textView.setGravity(Gravity.CENTER);
        DensityUtils density = DensityUtils.INSTANCE;
        textView.setPadding(density.dp2px(16), density.dp2px(8),
                density.dp2px(16), density.dp2px(8));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.argb(220, 0, 0, 0));
        background.setCornerRadius(density.dp2pxF(10.0F));
        textView.setBackgroundDrawable(background);
        toast.setView(textView);
        toast.setDuration(duration);
        toast.setGravity(17, 0, 0);
        return toast;
    }

    // Wraps the toast's internal handler so exceptions thrown while handling its messages are caught
    public final void patchToastHandler(Toast toast) {
        try {
            if (tnField != null) { 
                Object mTN = tnField.get(toast);
                if (handlerField != null) { 
                    Object originalHandler = handlerField.get(mTN);
                    Handler handler = originalHandler instanceof Handler ? (Handler) originalHandler : null;
                    if (handler != null) { 
                        handlerField.set(mTN, new ToastUtil.SafeToastHandler(handler));
                    }
                }
            }
        } catch (Throwable t) {
            Logger.INSTANCE.logTagged("AdToast", "修复 Toast 崩溃失败: " + t.getMessage());
        }
    }

    public final void cancelLastToast() {
        try {
            Reference ref = lastToast;
            Toast it = ref != null ? (Toast) ref.get() : null;
            if (it != null) it.cancel();
        } catch (Throwable t) {
            Logger.INSTANCE.logTagged("AdToast", "取消 Toast 失败: " + t.getMessage());
        } finally {
            // Cleared in finally so a stale reference is never reused, even when cancel throws.
            lastToast = null;
        }
    }

    public static final class SafeToastHandler extends Handler {
        @NotNull
        public final Handler originalHandler;

        public SafeToastHandler(@NotNull Handler originalHandler) {
            // Binds to the calling thread's looper. On a thread without one, requireNonNull throws
            // and patchToastHandler catches it, which leaves the original handler in place.
            super(Objects.requireNonNull(Looper.myLooper()));
            this.originalHandler = originalHandler;
        }

        /**
         * Messages without their own callback reach handleMessage below, which delegates to the
         * original handler. Either way, an exception is logged instead of reaching the looper.
         */
        public void dispatchMessage(@NotNull Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Throwable t) {
                Logger.INSTANCE.logTagged("AdToast", "Toast Handler 分发消息异常: " + t.getMessage());
            }
        }

        public void handleMessage(@NotNull Message msg) {
            try {
                this.originalHandler.handleMessage(msg);
            } catch (Throwable t) {
                Logger.INSTANCE.logTagged("AdToast", "Toast Handler 处理消息异常: " + t.getMessage());
            }
        }
    }
}
