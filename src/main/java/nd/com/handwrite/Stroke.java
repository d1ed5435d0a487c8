/*
 * Holds one stroke's path, width, colour and paint; callers extend the path with addPoint and
 * addQuad, and subclasses override draw, which does nothing here.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class Stroke {
    public float width;
    public int color;
    public Paint paint;
    public Path path;

    Stroke() {
        color = 0xff000000;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    Stroke(int color) {
        this.color = color;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        path = new Path();
    }

    public void draw(Canvas canvas) {

    }

    public void addPoint(float x, float y) {
        path.lineTo(x, y);
    }

    public void addQuad(float controlX, float controlY, float anchorX, float anchorY) {
        // Curves from the path's current end, bending toward the control point, and ends at the
        // anchor.
        path.quadTo(controlX, controlY, anchorX, anchorY);
    }
}
