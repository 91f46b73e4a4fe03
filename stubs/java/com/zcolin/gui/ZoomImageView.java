// Stand-in for com.zcolin.gui.ZoomImageView of the com.zcolin.gui UI library, which no registry here
// serves. Own code written from the callers: an ImageView that can be zoomed with two fingers or a
// double tap and dragged while zoomed (the image is drawn through a matrix built from the scale type
// that was asked for), and reports single taps to OnPhotoTapListener with the tap's position
// relative to the shown image (0..1).
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * 可缩放的图片
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE        = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix baseMatrix    = new Matrix();
    private final Matrix zoomMatrix    = new Matrix();
    private final Matrix drawMatrix    = new Matrix();
    private final RectF  displayRect   = new RectF();
    private ScaleType    wantedScaleType;
    private OnPhotoTapListener     onPhotoTapListener;
    private GestureDetector        gestureDetector;
    private ScaleGestureDetector   scaleGestureDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (wantedScaleType == null) {
            wantedScaleType = ScaleType.FIT_CENTER;
        }
        super.setScaleType(ScaleType.MATRIX);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener != null) {
                    RectF rect = getDisplayRect();
                    float x = rect.width() > 0 ? (e.getX() - rect.left) / rect.width() : 0;
                    float y = rect.height() > 0 ? (e.getY() - rect.top) / rect.height() : 0;
                    onPhotoTapListener.onPhotoTap(ZoomImageView.this, x, y);
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getZoomScale();
                float target = scale > 1.01f ? 1f / scale : DOUBLE_TAP_SCALE / scale;
                zoomMatrix.postScale(target, target, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getZoomScale() > 1.01f) {
                    zoomMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                }
                return true;
            }
        });
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getZoomScale();
                float factor = detector.getScaleFactor();
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /**
     * 设置图片未缩放时的显示方式；实际绘制始终使用矩阵
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == ScaleType.MATRIX) {
            return;
        }
        wantedScaleType = scaleType;
        super.setScaleType(ScaleType.MATRIX);
        updateBaseMatrix();
    }

    @Override
    public ScaleType getScaleType() {
        return wantedScaleType == null ? super.getScaleType() : wantedScaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateBaseMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateBaseMatrix();
    }

    @Override
    public void setImageURI(android.net.Uri uri) {
        super.setImageURI(uri);
        updateBaseMatrix();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            updateBaseMatrix();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureDetector == null) {
            return super.onTouchEvent(event);
        }
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时自己处理拖动，不让外层（如 ViewPager）拦截
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(getZoomScale() > 1.01f || event.getPointerCount() > 1);
        }
        return true;
    }

    private float getZoomScale() {
        float[] values = new float[9];
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void updateBaseMatrix() {
        if (zoomMatrix == null) {
            // 父类构造中调用时字段尚未初始化
            return;
        }
        Drawable drawable = getDrawable();
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        baseMatrix.reset();
        zoomMatrix.reset();
        if (drawable == null || viewW <= 0 || viewH <= 0 || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, viewW, viewH);
        ScaleType type = wantedScaleType == null ? ScaleType.FIT_CENTER : wantedScaleType;
        switch (type) {
            case FIT_XY:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            case FIT_START:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case CENTER:
                baseMatrix.setTranslate((viewW - dw) / 2, (viewH - dh) / 2);
                break;
            case CENTER_CROP: {
                float scale = Math.max(viewW / dw, viewH / dh);
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((viewW - dw * scale) / 2, (viewH - dh * scale) / 2);
                break;
            }
            case CENTER_INSIDE: {
                float scale = Math.min(1f, Math.min(viewW / dw, viewH / dh));
                baseMatrix.setScale(scale, scale);
                baseMatrix.postTranslate((viewW - dw * scale) / 2, (viewH - dh * scale) / 2);
                break;
            }
            default:
                baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
        applyMatrix();
    }

    private void applyMatrix() {
        keepInBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * 放大后不让图片边缘离开 View 的边（图片比 View 小的方向居中）
     */
    private void keepInBounds() {
        if (getZoomScale() < 1f) {
            zoomMatrix.reset();
        }
        RectF rect = getDisplayRect();
        if (rect.isEmpty()) {
            return;
        }
        float viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0, dy = 0;
        if (rect.width() <= viewW) {
            dx = (viewW - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < viewW) {
            dx = viewW - rect.right;
        }
        if (rect.height() <= viewH) {
            dy = (viewH - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewH) {
            dy = viewH - rect.bottom;
        }
        if (getZoomScale() > 1.01f) {
            zoomMatrix.postTranslate(dx, dy);
        }
    }

    /**
     * 图片当前在 View 中的显示区域
     */
    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            displayRect.setEmpty();
            return displayRect;
        }
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Matrix matrix = new Matrix(baseMatrix);
        matrix.postConcat(zoomMatrix);
        matrix.mapRect(displayRect);
        return displayRect;
    }

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
