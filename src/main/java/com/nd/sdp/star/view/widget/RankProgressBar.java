/*
 * Progress bar that draws an optional caption over itself. setText stores the string and
 * invalidates, and onDraw paints it after the bar, left-aligned and vertically centred.
 */
package com.nd.sdp.star.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class RankProgressBar extends ProgressBar {
    private String text;
    private Paint mPaint;

    public RankProgressBar(Context context) {
        super(context);
        init();
    }

    public RankProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RankProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private Rect rect = new Rect();

    private void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // Text size is in pixels (26 px), bold sans-serif, white.
        mPaint.setTextSize(26);
        Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
        mPaint.setTypeface(font);
    }

    public void setText(String desc) {
        this.text = desc;
        this.invalidate();
    }

    @Override
    protected synchronized void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // With no text set, only the bar is drawn.
        if (text == null)
            return;
        mPaint.getTextBounds(text, 0, text.length(), rect);
        int x = 30;
        // Text bounds are measured relative to the baseline, so centerY is usually negative. For
        // example, a height of 40 with bounds top -19 and bottom 1 gives centerY -9, so the
        // baseline lands at 20 + 9 = 29.
        int y = getHeight() / 2 - rect.centerY();
        canvas.drawText(text, x, y, mPaint);
    }
}
