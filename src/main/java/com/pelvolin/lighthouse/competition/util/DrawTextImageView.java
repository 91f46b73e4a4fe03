/*
 * Draws a fixed piece of text wrapped to the canvas width, using a paint configured from the
 * constructor arguments. The StaticLayout is built on the first onDraw and reused afterwards, so
 * the text and paint are fixed from then on.
 */
package com.pelvolin.lighthouse.competition.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

public class DrawTextImageView extends View {
    private TextPaint paint;
    private final CharSequence charSequence;
    /**
     * 文本排版布局对象
     */
    private StaticLayout mTextLayout;


    public DrawTextImageView(Context context, CharSequence charSequence, float textSize, int color, float strokeWidth) {
        super(context);
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        this.charSequence = charSequence;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mTextLayout == null) {
            // The width comes from the first canvas and is kept, so a later size change does not
            // rewrap the text. Lines get the font's own height plus 2 extra pixels of spacing.
            mTextLayout = new StaticLayout(charSequence, paint, canvas.getWidth(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 2.0F, false);
        }

        // Empty text still gets a layout built above, but nothing is drawn.
        if (!TextUtils.isEmpty(charSequence)) {
            canvas.save();
            canvas.translate(0, 0);
            //文本排版布局绘制在画布上
            mTextLayout.draw(canvas);
            canvas.restore();
        }
    }
}
