/*
 * A touch-drawn canvas view. Each touch sequence builds a pen or eraser stroke out of smoothed
 * quad segments and draws it into an off-screen ARGB_4444 stroke bitmap. onDraw shows the
 * background color while blank; otherwise it draws a centered background bitmap under the stroke
 * layer. getBitmapOnSend flattens the background color, background bitmap and strokes into a new
 * bitmap for sending. clear, reset and release rebuild or free the bitmaps, and the blank flag
 * decides what is drawn and what hasDrawing reports.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class ChatViewScrawl extends View {

	/**
	 * True until a touch arrives or setBgBitmap gets a bitmap; hasDrawing returns its inverse.
	 */
	private boolean blank = true;

	/**
	 * Finished strokes are drawn into this persistent layer.
	 */
	private Bitmap strokeBitmap;

	private Canvas strokeCanvas;

	private Bitmap sendBitmap;
	private Canvas sendCanvas;

	private Bitmap bgBitmap;
	/**
	 * Size of the stroke bitmap, set by readScreenSize.
	 */
	private int viewWidth;
	private int viewHeight;

	/**
	 * 0 means pen; any other value makes new strokes erasers.
	 */
	private int eraserMode = 0;
	private int brushSize = 12;
	private int brushColor = Color.RED;

	private int bgColor = Color.WHITE;

	private float lastX;
	private float lastY;
	/**
	 * Each finished stroke is appended here in endStroke, and release empties the list.
	 */
	private ArrayList<Stroke> strokes = new ArrayList<Stroke>();
	private Stroke currentStroke = null;

	public ChatViewScrawl(Context context) {
		super(context);
		initialize();
	}

	public ChatViewScrawl(Context context, AttributeSet atts) {
		super(context, atts);

		initialize();

	}

	private void initialize() {
		readScreenSize();
		createBitmaps();
	}

	/**
	 * Before layout, both dimensions are 0, so the full display size is used instead of the view
	 * size.
	 */
	private void readScreenSize() {
		if (getWidth() == 0 && getHeight() == 0) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			this.viewWidth = dm.widthPixels;
			this.viewHeight = dm.heightPixels;
		} else {
			this.viewWidth = getWidth();
			this.viewHeight = getHeight();
		}
	}

	public void reset() {
		createBitmaps();
	}

	private void createBitmaps() {
		// Turns on anti-aliasing and bitmap filtering for everything drawn on the stroke canvas.
		PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		try {
			strokeBitmap = Bitmap.createBitmap(viewWidth,
					viewHeight, Bitmap.Config.ARGB_4444);
			strokeCanvas = new Canvas(strokeBitmap);
			strokeCanvas.setDrawFilter(pfd);
		} catch (Exception e) {
			System.gc();
			if (strokeBitmap == null) {
				strokeBitmap = Bitmap.createBitmap(viewWidth,
						viewHeight, Bitmap.Config.ARGB_4444);
				strokeCanvas = new Canvas(strokeBitmap);
				strokeCanvas.setDrawFilter(pfd);
			}
		}
	}

	/**
	 * Frees the background and send bitmaps and starts a fresh empty stroke layer.
	 */
	public void clear() {
		blank = true;
		HandwriteUtils.recycleBitmap(bgBitmap);
		bgBitmap = null;
		HandwriteUtils.recycleBitmap(sendBitmap);
		sendBitmap = null;

		createBitmaps();
		postInvalidate();
	}

	private void beginStroke(float x, float y) {
		lastX = x;
		lastY = y;

		setCurAction(x, y);
	}

	/**
	 * Starts a new stroke at the point with the current size and color; the mode picks pen or
	 * eraser.
	 */
	public void setCurAction(float x, float y) {
		if (eraserMode == 0) {
			currentStroke = new PenStroke(x, y, brushSize, brushColor);
		} else {
			currentStroke = new EraserStroke(x, y, brushSize, brushColor);
		}
	}

	private void moveStroke(float x, float y) {
		float dx = Math.abs(x - lastX);
		float dy = Math.abs(y - lastY);
		// Moves under 2 px on both axes are ignored and lastX/lastY stay put, so small moves add
		// up until one axis crosses 2 px.
		if (dx < 2 && dy < 2) {

		} else {
			// The segment ends halfway to the new point. For example, last (10,10) and new (15,11)
			// add a quad with control (10,10) ending at (12.5,10.5).
			float nx = ((lastX + x) / 2);
			float ny = ((lastY + y) / 2);
			currentStroke.addQuad(lastX, lastY, nx, ny);
			lastX = x;
			lastY = y;

		}
	}

	private void endStroke(float x, float y) {
		if (currentStroke != null) {
			currentStroke.addPoint(x, y);
			// The finished stroke is drawn permanently into strokeCanvas before it is dropped as
			// the current stroke.
			currentStroke.draw(strokeCanvas);
			strokes.add(currentStroke);
			currentStroke = null;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event == null) {
			return false;
		}

		// Any touch event, even a lone down, marks the view as drawn on.
		blank = false;
		float x = event.getX();
		float y = event.getY();
		// Actions other than down, up and move fall through and only return true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			beginStroke(x, y);
			invalidate();
			break;
		}
		case MotionEvent.ACTION_UP: {
			endStroke(x, y);
			invalidate();
			break;
		}
		case MotionEvent.ACTION_MOVE:
			moveStroke(x, y);
			invalidate();
			break;
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (blank) { // 空白的时候画背景色
			canvas.drawColor(bgColor);
		} else {
			if (bgBitmap != null && !bgBitmap.isRecycled()) {
				// Centers the background. For example, a view 1080 wide and a bitmap 800 wide give
				// an x offset of 140.
				canvas.drawBitmap(bgBitmap,
						(getWidth() - bgBitmap.getWidth()) / 2,
						(getHeight() - bgBitmap.getHeight()) / 2, null);
			}
			if (currentStroke != null) {
				// The in-progress stroke is drawn into strokeCanvas on every frame so it shows
				// before the finger lifts.
				currentStroke.draw(strokeCanvas);
			}

			canvas.drawBitmap(strokeBitmap, 0, 0, null);
		}
	}

	/**
	 * 发送时画到这个bitmap
	 */
	public Bitmap getBitmapOnSend() {
		Bitmap bitmap = null;
		try {
			// Width comes from viewWidth, but height comes from the current view height.
			sendBitmap = Bitmap.createBitmap(viewWidth,
					this.getHeight(), Bitmap.Config.ARGB_4444);
			sendCanvas = new Canvas(sendBitmap);
			sendCanvas.drawColor(bgColor);
			if (bgBitmap != null && !bgBitmap.isRecycled()) {
				sendCanvas.drawBitmap(bgBitmap,
						(getWidth() - bgBitmap.getWidth()) / 2,
						(getHeight() - bgBitmap.getHeight()) / 2, null);
			}
			sendCanvas.drawBitmap(strokeBitmap, 0, 0, null);
			bitmap = sendBitmap;
		} catch (OutOfMemoryError e) {
			HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_low_memory_send);
		}
		return bitmap;
	}

	public void setEraserModule(int mode) {
		this.eraserMode = mode;
	}

	/**
	 * @param mCurrentSize
	 *            the mCurrentSize to set
	 */
	public void setCurrentSize(int mCurrentSize) {
		this.brushSize = mCurrentSize;
	}

	/**
	 * @param mCurrentColor
	 *            the mCurrentColor to set
	 */
	public void setCurrentColor(int mCurrentColor) {
		this.brushColor = mCurrentColor;
	}

	public void setBgBitmap(Bitmap bitmap) {
		// A null bitmap is ignored and the blank flag is left unchanged.
		if (bitmap != null) {
			blank = false;
			bgBitmap = bitmap;
			invalidate();
		}
	}

	public void release() {
		// All three bitmaps are recycled and the canvases are nulled; reset() rebuilds the stroke
		// layer and its canvas.
		HandwriteUtils.recycleBitmap(strokeBitmap);
		HandwriteUtils.recycleBitmap(bgBitmap);
		HandwriteUtils.recycleBitmap(sendBitmap);
		strokeCanvas = null;
		sendCanvas = null;
		currentStroke = null;
		blank = true;
		strokes.clear();
		invalidate();
	}

	public boolean hasDrawing() {
		return !blank;
	}

	public void setSavedBitmap(Bitmap bitmap) {
		// Unlike setBgBitmap, this accepts null and does not touch the blank flag.
		bgBitmap = bitmap;
		invalidate();
	}

}
