// Part of the stand-in for the com.zcolin.gui UI library, which no registry here serves: a small
// package-private Drawable that draws the few glyphs the stand-in widgets need (an arrow ">", a
// clear "x" in a circle, an eye that is crossed out while a password is hidden).
package com.zcolin.gui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

final class GuiGlyph extends Drawable {

    static final int ARROW      = 0;
    static final int CLEAR      = 1;
    static final int EYE_OPEN   = 2;
    static final int EYE_CLOSED = 3;

    private final int   type;
    private final int   size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    GuiGlyph(int type, int sizePx, int color) {
        this.type = type;
        this.size = sizePx;
        paint.setColor(color);
        paint.setStrokeWidth(Math.max(2f, sizePx / 10f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width(), h = b.height();
        float l = b.left, t = b.top;
        switch (type) {
            case ARROW: {
                Path path = new Path();
                path.moveTo(l + w * 0.35f, t + h * 0.2f);
                path.lineTo(l + w * 0.7f, t + h * 0.5f);
                path.lineTo(l + w * 0.35f, t + h * 0.8f);
                canvas.drawPath(path, paint);
                break;
            }
            case CLEAR: {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(w, h) * 0.45f, paint);
                int color = paint.getColor();
                paint.setColor(0xFFFFFFFF);
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawLine(l + w * 0.33f, t + h * 0.33f, l + w * 0.67f, t + h * 0.67f, paint);
                canvas.drawLine(l + w * 0.67f, t + h * 0.33f, l + w * 0.33f, t + h * 0.67f, paint);
                paint.setColor(color);
                break;
            }
            default: {
                RectF eye = new RectF(l + w * 0.1f, t + h * 0.28f, l + w * 0.9f, t + h * 0.72f);
                canvas.drawOval(eye, paint);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), Math.min(w, h) * 0.12f, paint);
                if (type == EYE_CLOSED) {
                    canvas.drawLine(l + w * 0.15f, t + h * 0.85f, l + w * 0.85f, t + h * 0.15f, paint);
                }
                break;
            }
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
