/*
 * Positions video frames inside a TextureView with a transform matrix recomputed in onLayout. The
 * matrix is built from the measured view size and the videoWidth and videoHeight fields. No
 * transform is applied while either dimension is zero. A ScaleType (default CenterCrop) picks
 * between centring the video at its own pixel size and fitting it inside the view. Align (default
 * AlignCenter) sets the vertical position in fit mode. The setters request layout so the matrix is
 * rebuilt.
 */
package com.sy.adsdk.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.TextureView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.NoWhenBranchMatchedException;

/**
 * TextureView，支持代码控制显示区域
 *      支持居中模式（类似ImageView.ScaleType.CENTER）
 *      支持适应视图模式（类似ImageView.ScaleType.FIT_CENTER）
 */
public final class VideoTextureView extends TextureView {

    /**
     * Assigning these fields does not trigger layout by itself; the transform only changes on the
     * next onLayout.
     */
    public int videoWidth;//视频的宽
    public int videoHeight;//视频的高

    /**
     * Read only by updateTransformMatrix, so alignment affects only FitCenter. Values are matched
     * against the three INSTANCE singletons.
     */
    public abstract static class Align {
        public Align() {
        }

        public static final class AlignTop extends Align {

            public static final AlignTop INSTANCE = new AlignTop();

            public AlignTop() {
            }
        }

        public static final class AlignCenter extends Align {

            public static final AlignCenter INSTANCE = new AlignCenter();

            public AlignCenter() {
            }
        }

        public static final class AlignBottom extends Align {

            public static final AlignBottom INSTANCE = new AlignBottom();

            public AlignBottom() {
            }
        }
    }

    /**
     * CenterCrop keeps the video at its own pixel size, centred, so a larger video is cut at the
     * view edges and a smaller one leaves borders. FitCenter scales the whole video to fit the
     * view.
     */
    public abstract static class ScaleType {
        public ScaleType() {
        }

        public static final class CenterCrop extends ScaleType {

            public static final CenterCrop INSTANCE = new CenterCrop();

            public CenterCrop() {
            }
        }

        public static final class FitCenter extends ScaleType {

            public static final FitCenter INSTANCE = new FitCenter();

            public FitCenter() {
            }
        }
    }

    public ScaleType scaleType = ScaleType.CenterCrop.INSTANCE;
    /**
     * Reused across layouts; onLayout resets it each time before composing the new transform.
     */
    public final Matrix transformMatrix = new Matrix();

    public Align align = Align.AlignCenter.INSTANCE;

    public VideoTextureView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoTextureView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Scales by the limiting side so the whole video fits. As called from onLayout,
     * horizontalRatio is the video's aspect ratio and verticalRatio the view's. Example: view
     * 1080x1920, video 1920x1080: 1.78 > 0.56, so ratio = 1080/1920 = 0.5625 and the video becomes
     * 1080x607.5. deltaX is 0, and deltaY is 656.25 for center, 0 for top or 1312.5 for bottom.
     * The matrix is not reset here; this composes onto the preScale set up in onLayout.
     */
    public final void updateTransformMatrix(float viewWidth, float viewHeight, float horizontalRatio, float verticalRatio) {
        float ratio, newWidth, newHeight, deltaX, deltaY;

        //根据水平和竖直比例，得到更小的比例，用它来计算缩放后View的宽和高。
        if (horizontalRatio > verticalRatio) {
            ratio = viewWidth / videoWidth;
        } else {
            ratio = viewHeight / videoHeight;
        }

        //根据比例计算出新的宽和高
        newWidth = videoWidth * ratio;
        newHeight = videoHeight * ratio;

        //计算平移的距离，默认水平居中
        deltaX = (viewWidth - newWidth) / 2;

        //根据设置的对齐方式计算deltaY
        if (Align.AlignTop.INSTANCE.equals(align)) {//顶部
            deltaY = 0;
        } else if (Align.AlignCenter.INSTANCE.equals(align)) {//居中
            deltaY = (viewHeight - newHeight) / 2;
        } else if (Align.AlignBottom.INSTANCE.equals(align)) {//底部
            deltaY = viewHeight - newHeight;
        } else {
            // Align's equals is inherited identity, so any instance other than the three
            // singletons lands here. That includes one made through the public constructors. The
            // exception is caught in onLayout and no new transform is applied.
            throw new NoWhenBranchMatchedException();
        }

        //由于锚点是左上角，所以后缩放，然后平移位移到中心点
        transformMatrix.postScale(ratio, ratio);
        transformMatrix.postTranslate(deltaX, deltaY);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Logger.INSTANCE.log("onLayout changed=" + changed
                + ", left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom);

        try {

            // Guards the divisions by the video size in the aspect ratio and in preScale.
            if (videoWidth != 0 && videoHeight != 0) {

                float viewWidth = getMeasuredWidth();//View当前的宽
                float viewHeight = getMeasuredHeight();//View当前的高

                float videoRatio = (float) videoWidth / (float) videoHeight;//视频宽高比
                float viewRatio = viewWidth / viewHeight;//View宽高比

                Logger.INSTANCE.log("updateTransformMatrix viewWidth=" + viewWidth + ", viewHeight=" + viewHeight
                        + ", mVideoWidth=" + videoWidth + ", mVideoHeight=" + videoHeight + "， videoRatio=" + videoRatio + "，viewRatio=" + viewRatio);

                //重置transform矩阵
                transformMatrix.reset();
                //先还原为视频原始尺寸
                transformMatrix.preScale(videoWidth / viewWidth, videoHeight / viewHeight);

                // A ScaleType that is neither of these leaves only the preScale in effect.
                if (scaleType instanceof ScaleType.CenterCrop) {
                    //居中模式核心操作
                    float deltaX = viewWidth - videoWidth;//计算水平方向位移
                    float deltaY = (viewHeight - videoHeight) / 2;//计算垂直方向位移
                    transformMatrix.postTranslate(deltaX / 2, deltaY);//将图片中心移动到View中心
                } else if (scaleType instanceof ScaleType.FitCenter) {
                    //fitCenter核心操作
                    updateTransformMatrix(viewWidth, viewHeight, videoRatio, viewRatio);
                }

                //设置视频渲染变换
                setTransform(transformMatrix);
            }

        } catch (Throwable e) {
            // An exception before setTransform leaves the previously applied transform on screen.
            Logger.INSTANCE.logException(e);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger.INSTANCE.log("width=" + getMeasuredWidth() + ", height=" + getMeasuredHeight());
    }

    /**
     * A null align is ignored and the current alignment kept; otherwise requestLayout makes
     * onLayout rebuild the matrix.
     */
    public final void setAlign(@Nullable Align align) {
        if (align != null) {
            this.align = align;
            requestLayout();
        }
    }

    /**
     * requestLayout makes onLayout rebuild the matrix with the new mode.
     */
    public final void setScaleType(@NotNull ScaleType type) {
        scaleType = type;
        requestLayout();
    }
}
