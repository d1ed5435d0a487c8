/*
 * Defines an eraser stroke whose path is drawn with DST_OUT, which clears the pixels beneath it
 * instead of painting, so erased areas turn transparent on a layer with alpha.
 */
package nd.com.handwrite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

class EraserStroke extends Stroke {

	EraserStroke() {
		path = new Path();
		width = 1;
	}

	EraserStroke(float startX, float startY, int eraserSize, int eraserColor) {
		super(eraserColor);

		width = eraserSize;
		path.reset();
		path.moveTo(startX, startY);
	}

	@Override
	public void draw(Canvas canvas) {
		paint.setAntiAlias(true);
		paint.setDither(false);
		// Under DST_OUT only the source alpha counts, so opaque white clears fully and the stored
		// eraserColor plays no part.
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(width);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		canvas.drawPath(path, paint);
	}

}
