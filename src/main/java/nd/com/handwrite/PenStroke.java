/*
 * Defines a solid pen stroke drawn in its own colour and width, with round joins and caps so
 * segments meet and end smoothly.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

class PenStroke extends Stroke {

    /**
     * This form keeps Stroke's default black colour with width 1.
     */
    PenStroke() {
        path = new Path();
        width = 1;
    }

    PenStroke(float startX, float startY, float penSize, int penColor) {
        super(penColor);

        width = penSize;
        path.reset();
        path.moveTo(startX, startY);
    }

    @Override
    public void draw(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setDither(false);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);

        canvas.drawPath(path, paint);
    }

}
