/*
 * Paints a rounded rectangle filled with the colour given at construction and outlined by a
 * 2-pixel light grey stroke. It is sized to the whole canvas, not to the drawable's bounds.
 */
package com.nd.android.sdp.im.boxparser.library.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class RoundDrawable extends Drawable {
    private Paint mPaint;
    private Paint mBorderPaint;

    public RoundDrawable(int pColor) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(pColor);
        mPaint.setStyle(Paint.Style.FILL);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(Color.parseColor("#e6e6e6"));
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2f);
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner radius is 15 raw canvas pixels in both x and y, not scaled by density. Fill
        // and border share one rectangle, so the outline sits on the fill's edge.
        int radius = 15;
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, mPaint);
        canvas.drawRoundRect(new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), radius, radius, mBorderPaint);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    @Override
    public int getOpacity() {
        return 1;
    }
}
