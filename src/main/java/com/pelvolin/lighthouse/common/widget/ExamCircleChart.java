/*
 * Draws an exam score as a 270-degree gauge, with the score number, a "分" unit and a pass or fail
 * label in the centre. setProgress maps a 0–100 score to the sweep angle held in progress and sets
 * the text, and onDraw draws nothing until that text exists. The arc colour and the label come
 * from comparing score with passScore (default 60) using >=. setProgressWithAnimation animates
 * only the sweep angle, from 0 to its argument over 700 ms, and leaves score and text unchanged.
 */
package com.pelvolin.lighthouse.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.pelvolin.frame.util.DisplayUtil;

public class ExamCircleChart extends View {

    private Paint paint = new Paint();

    // 用于定义的圆弧的形状和大小的界限
    private RectF oval;

    // 圆环颜色
    private int roundColor;

    //通过时的圆环颜色
    private int roundProgressPassColor;

    //未通过时的圆环颜色
    private int roundProgressNoPassColor;

    // 中间进度百分比的字符串的颜色
    private int textColor;

    private float roundWidth;

    private int progressTextSize;

    private int unitTextSize;

    private int descriptionTextSize;

    // 进度圆弧的角度
    private double progress;

    // 分数
    private double score;

    private double passScore = 60;

    private String progressText;

    public ExamCircleChart(Context context) {
        this(context, null);
    }

    public ExamCircleChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExamCircleChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        oval = new RectF();
        roundColor = Color.parseColor("#8d8d8d");
        roundProgressPassColor = Color.parseColor("#00760E");
        roundProgressNoPassColor = Color.parseColor("#f94551");
        textColor = Color.BLACK;
        // Only the stroke width is converted from dip here; the text sizes stay in sp and are
        // converted on each draw.
        roundWidth = DisplayUtil.dip2px(getContext(), 3);
        progressTextSize = 16;
        unitTextSize = 10;
        descriptionTextSize = 10;
    }

    public ExamCircleChart setTextSize(int progressTextSize) {
        this.progressTextSize = progressTextSize;
        return this;
    }

    public ExamCircleChart setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * No invalidate here, so a new threshold shows on the next redraw.
     */
    public void setPassScore(double score) {
        this.passScore = score;
    }

    public void setProgress(double score) {
        this.score = score;
        // Example: score 80 gives 80 × 270 / 100 = 216 degrees, and 100 gives the full 270-degree
        // background arc.
        this.progress = (this.score * 270) / 100;
        // The text is truncated: score 59.9 shows "59", while the colour and label use the raw
        // value, and 59.9 < 60 means not passed.
        this.progressText = String.valueOf((int) this.score);
        invalidate();
    }

    /**
     * The argument is a sweep angle in degrees, not a score.
     */
    public void setProgressWithAnimation(float progress) {
        this.progress = progress;

        ValueAnimator animator = ValueAnimator.ofFloat(0, progress);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofFloat produces Float values, so the cast matches the animator's type.
                ExamCircleChart.this.progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(700);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    public double getProgress() {
        return this.progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.progressText == null) {
            return;
        }
        /**
         * 画最外层的大圆环
         */
        float centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is inset by half the stroke so the stroke stays inside the view.
        float radius = centre - roundWidth / 2; // 圆环的半径
        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        paint.setStrokeCap(Paint.Cap.ROUND); // 设置笔触为圆形
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // Angles run clockwise from 3 o'clock, so starting at -225 (lower left) and sweeping 270
        // ends at lower right, leaving a 90-degree gap at the bottom.
        canvas.drawArc(oval, -225, 270, false, paint); // 画圆环底色

        paint.setColor(score >= passScore ? this.roundProgressPassColor: this.roundProgressNoPassColor); // 设置进度的颜色
        oval.set(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // The progress arc uses the same start angle so it overlays the grey background arc.
        canvas.drawArc(oval, -225, (float) progress, false, paint); // 根据进度画圆弧

        /**
         * 绘制进度文字
         */
        paint.setStrokeWidth(0);
        paint.setTextSize(DisplayUtil.sp2px(getContext(), unitTextSize));
        paint.setTypeface(Typeface.DEFAULT); // 设置字体
        // The unit width is measured at the unit size first so the score can be shifted left by
        // half of it, centring score and unit together.
        float unitTextWidth = paint.measureText("分");

        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.sp2px(getContext(), progressTextSize)); // 设置字体大小
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        float textWidth = paint.measureText(progressText);
        float baseline = centre + 7;
        // Example: textWidth 40 and unitTextWidth 10 start the score at centre - 25, ending at
        // centre + 15; the unit is then drawn from centre + 20.
        canvas.drawText(progressText, centre - textWidth / 2 - unitTextWidth / 2, baseline, paint); // 画出中间进度文字

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.sp2px(getContext(), unitTextSize));
        paint.setTypeface(Typeface.DEFAULT); // 设置字体
        canvas.drawText("分", centre + textWidth / 2 , baseline, paint);

        String description;
        if(score >= passScore) {
            description = "通过";
        } else {
            description = "未通过";
        }
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(DisplayUtil.sp2px(getContext(), descriptionTextSize));
        paint.setTypeface(Typeface.DEFAULT); // 设置字体
        // The label is centred horizontally and placed below the score baseline.
        canvas.drawText(description, centre - paint.measureText(description) / 2, centre + 45, paint);
    }
}
