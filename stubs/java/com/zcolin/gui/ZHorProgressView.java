// Stand-in for com.zcolin.gui.ZHorProgressView of the com.zcolin.gui UI library, which no registry
// here serves. Own code written from the callers: a horizontal progress bar drawn in code with its
// text on it; text style 0 shows no text, 1 a percentage, 2 "progress/max" (e.g. "1/12").
package com.zcolin.gui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向进度条
 */
public class ZHorProgressView extends View {

    private final Paint trackPaint    = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect          = new RectF();
    private int         progressTextStyle;
    private int         maxProgress   = 100;
    private int         progress;

    public ZHorProgressView(Context context) {
        this(context, null);
    }

    public ZHorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        progressPaint.setColor(Color.parseColor("#90CAF9"));
        textPaint.setColor(Color.parseColor("#212121"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(GuiViews.dp(context, 11));
    }

    /**
     * 进度文字样式：0 不显示，1 百分比，2 进度/最大值
     */
    public ZHorProgressView setProgressTextStyle(int style) {
        this.progressTextStyle = style;
        invalidate();
        return this;
    }

    public ZHorProgressView setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
        return this;
    }

    public ZHorProgressView setProgress(int progress) {
        this.progress = progress;
        invalidate();
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(GuiViews.dp(getContext(), 16), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2;
        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float ratio = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, progress / (float) maxProgress));
        if (ratio > 0) {
            rect.set(left, top, left + (right - left) * ratio, bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }

        String text = getProgressText(ratio);
        if (text != null) {
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            float baseline = (top + bottom) / 2 - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(text, (left + right) / 2, baseline, textPaint);
        }
    }

    private String getProgressText(float ratio) {
        if (progressTextStyle == 1) {
            return Math.round(ratio * 100) + "%";
        } else if (progressTextStyle == 2) {
            return progress + "/" + maxProgress;
        }
        return null;
    }
}
