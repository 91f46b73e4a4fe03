/*
 * Draws a ring: a full grey background circle, a progress arc that starts at twelve o'clock and
 * sweeps clockwise, and the rounded percentage centred inside. setProgress clamps the value to
 * 0–100 and redraws; setProgressWithAnimation drives that same setter through an ObjectAnimator.
 */
package com.pelvolin.lighthouse.common.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvolin.frame.util.DisplayUtil;

/**
 * 圆环进度图：灰色底环上画出进度（0~100）的圆弧，中间显示百分比
 */
public class CircleChart extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval  = new RectF();

    private int   roundColor    = Color.parseColor("#e5e5e5");
    private int   progressColor = Color.parseColor("#C8141E");
    private int   textColor     = Color.parseColor("#222222");
    private float roundWidth;
    private float textSize;

    /**
     * 进度，0~100
     */
    private float progress;

    public CircleChart(Context context) {
        this(context, null);
    }

    public CircleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are fixed at 8dp and 18sp and converted to pixels once, when
        // the view is constructed.
        roundWidth = DisplayUtil.dip2px(context, 8);
        textSize = DisplayUtil.sp2px(context, 18);
    }

    /**
     * 设置进度（0~100），不带动画
     */
    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 从0开始以动画方式走到progress（0~100）
     */
    public void setProgressWithAnimation(float progress) {
        // The property name "progress" makes ObjectAnimator call setProgress on every frame, so
        // each value is clamped and redrawn. The animation always starts from 0.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0, progress);
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Insets the ring by half the stroke width so it fits within the smaller side. For
        // example, a 200x300 view with a 24px stroke gives radius 88, centred at (100, 150).
        float radius = size / 2f - roundWidth / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(roundColor);
        canvas.drawArc(oval, 0, 360, false, paint);

        paint.setColor(progressColor);
        // -90 degrees is twelve o'clock; a progress of 25 sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);

        String text = Math.round(progress) + "%";
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Moves the baseline down by half of ascent+descent so the text is vertically centred on
        // cy.
        float baseline = cy - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, cx - paint.measureText(text) / 2f, baseline, paint);
    }
}
