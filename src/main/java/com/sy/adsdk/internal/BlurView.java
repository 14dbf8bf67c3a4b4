/*
 * Blurs through the platform RenderNode and RenderEffect APIs. blur records the bitmap into a node
 * and attaches a blur effect without changing the bitmap's pixels, and render draws that node on
 * hardware-accelerated canvases. On software canvases, render creates a SoftwareBlur on first use
 * from the stored context. It then blurs and draws the bitmap with the radius saved by the last
 * blur call, so setContext must run before the first software render.
 */
package com.sy.adsdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;

/** 基于 RenderEffect 的模糊实现（API 31+）：硬件加速画布直接绘制模糊 RenderNode，否则回退到软件模糊。 */
@TargetApi(value = 31)
public class BlurView implements BlurAlgorithm {

    public final RenderNode renderNode = new RenderNode("BlurViewNode");

    public int lastHeight;

    public int lastWidth;

    public Context context;

    public BlurAlgorithm fallbackBlur;

    public float blurRadius = 1.0F;

    @Override
    public float scaleFactor() {
        return 6.0F;
    }

    @Override
    public Bitmap blur(Bitmap bitmap, float radius) {
        blurRadius = radius;
        // The node's bounds are reset only when the bitmap size changes; a bitmap of the same size
        // reuses the previous position.
        if (bitmap.getHeight() != lastHeight || bitmap.getWidth() != lastWidth) {
            lastHeight = bitmap.getHeight();
            lastWidth = bitmap.getWidth();
            renderNode.setPosition(0, 0, lastWidth, lastHeight);
        }
        renderNode.beginRecording().drawBitmap(bitmap, 0.0F, 0.0F, null);
        renderNode.endRecording();
        renderNode.setRenderEffect(RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.MIRROR));
        // The input bitmap is returned as is; the blur exists only in the node's effect.
        return bitmap;
    }

    @Override
    public void render(Canvas canvas, Bitmap bitmap) {
        if (canvas.isHardwareAccelerated()) {
            canvas.drawRenderNode(renderNode);
        } else {
            if (fallbackBlur == null) {
                fallbackBlur = new SoftwareBlur(context);
            }
            fallbackBlur.blur(bitmap, blurRadius);
            fallbackBlur.render(canvas, bitmap);
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void destroy() {
        renderNode.discardDisplayList();
        BlurAlgorithm fallback = fallbackBlur;
        if (fallback != null) {
            fallback.destroy();
        }
    }

    @Override
    public boolean canModifyBitmap() {
        return true;
    }

    @Override
    public Bitmap.Config getSupportedBitmapConfig() {
        return Bitmap.Config.ARGB_8888;
    }
}
