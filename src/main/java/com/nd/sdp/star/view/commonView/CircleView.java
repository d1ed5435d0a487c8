/*
 * Draws a filled ellipse in the div_line colour that fills the view's bounds; it is a circle when
 * the view is square.
 */
package com.nd.sdp.star.view.commonView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.nd.sdp.star.R;

public class CircleView extends View {
    private Context mContext;
    private final int WHOLE_CIRCLE_DEGREE = 360;
    private Paint paint = new Paint();
    private RectF oval2 = new RectF(0, 0, 0, 0);

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CircleView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);//设置抗锯齿
        // The colour is looked up again on every draw through the context saved at construction.
        paint.setColor(mContext.getResources().getColor(R.color.div_line));
        // The oval is reset to the current size on each draw, so a resize needs no extra handling.
        oval2.set(0, (float) 0, getWidth(), getHeight());
        // A 360-degree sweep with useCenter true fills the whole oval; the paint's default fill
        // style gives a solid shape.
        canvas.drawArc(oval2, 0, WHOLE_CIRCLE_DEGREE, true, paint);
    }
}
