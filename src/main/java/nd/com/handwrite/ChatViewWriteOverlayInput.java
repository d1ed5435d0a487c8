/*
 * Captures finger handwriting as variable-width ink on a screen-sized off-screen bitmap that
 * onDraw copies to the view. Touch events turn into StrokePoints whose width shrinks as the finger
 * speeds up. Each point update posts a snapshot of the stroke to the handler, which stamps a
 * scaled node bitmap along straight lines or quadratic curves. One second after the last lift with
 * no new touch, the listener receives the bitmap and all strokes, and the canvas and stroke list
 * are reset.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ChatViewWriteOverlayInput extends View {

	/**
	 * Canvas对应的Bitmap
	 */
	private Bitmap cacheBitmap;

	/**
	 * 内存中的画板
	 */
	private Canvas cacheCanvas;

	/**
	 * 画笔的粗细、速度范围
	 */
	private int seize;

	private int seizeThreshold;
	private float widthStep, maxWidth, minWidth;

	/**
	 * 画笔
	 */
	
	private Paint paint;

	/**
	 * 结点
	 */
	private Rect nodeRect;
	private Bitmap nodeBitmap;
	private int nodeWidth = 0;
	/**
	 * The last stamp that drawPoint drew; drawSegment starts each new line or curve from here, so
	 * it carries across messages and strokes.
	 */
	private StrokePoint lastPoint;

	private DrawFinishListener drawFinishListener;

	private ArrayList<StrokePoint> currentPoints;

	/**
	 * Holds every stroke since the last reset; a new touch cancels the pending reset, so several
	 * strokes can build up before the listener gets them.
	 */
	private List<List<StrokePoint>> strokes = new ArrayList<List<StrokePoint>>();

	/**
	 * 标示从哪里绘图
	 */
	private float lastX;

	private float lastY;

	private long lastTime;

	/**
	 * Written by calcWidth and read later by smoothWidth, so it holds the speed of the most recent
	 * calculation.
	 */
	private float speed;
	private int screenWidth, screenHeight;

	/**
	 * Zero in a side means "not set yet"; handler message 0 replaces it with an empty Rect.
	 */
	private Rect dirtyRect = new Rect();

	public ChatViewWriteOverlayInput(Context context) {
		super(context);
		init();
	}

	public ChatViewWriteOverlayInput(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		initPaint();  
		initScreen();
		initNode();
	}

	private void initPaint() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		paint.setAlpha(200);
	}

	private void initNode() {
		createCanvas();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),R.drawable.chat_doodle_icon_node, options);
		nodeWidth = options.outWidth / 4;
		int nodeHeight = options.outHeight / 4;
		nodeRect = new Rect(0, 0, nodeWidth, nodeHeight);
		nodeBitmap = Bitmap.createScaledBitmap(
				BitmapFactory.decodeResource(getResources(),R.drawable.chat_doodle_icon_node),
				nodeWidth, nodeHeight, true);
		invalidate();
	}

	private void createCanvas() {
		// Before layout the width is zero and nothing is made, so onDraw builds the canvas on its
		// first call. The bitmap is sized to the display, not to the view.
		if (getWidth() != 0) {
			cacheBitmap = Bitmap.createBitmap(screenWidth, (int) screenHeight,
					Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
			cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			cacheCanvas.drawColor(Color.TRANSPARENT);
		}
	}

	private void initScreen() {
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		setSeize(40);
	}

	public void refresh() {
		initNode();
	}

	public void setOnDrawFinishListener(DrawFinishListener drawFinishListener) {
		this.drawFinishListener = drawFinishListener;
	}

	private void finishStroke() {
		sendPoints(true, currentPoints, false);
		handler.sendEmptyMessageDelayed(0, 1000);
	}

	/**
	 * Grows the rectangle to take in the point's square, with right and bottom clamped to the view
	 * size. For width 20 at (100,50), the square is (90,40,110,60).
	 */
	private void updateDirtyRect(StrokePoint point, boolean isFirst) {
		RectF rect = toRect(point, 1.0f);
		if (isFirst && dirtyRect.left == 0) {
			dirtyRect.left = (int) Math.max(rect.left, 0);
		} else if (rect.left >= 0) {
			dirtyRect.left = (int) Math.min(dirtyRect.left, rect.left);
		}
		dirtyRect.right = (int) Math.max(dirtyRect.right, rect.right);
		dirtyRect.right = Math.min(dirtyRect.right, getWidth());
		if (dirtyRect.top == 0) {
			dirtyRect.top = (int) rect.top;
		} else {
			dirtyRect.top = (int) Math.min(dirtyRect.top, rect.top);
		}
		dirtyRect.bottom = (int) Math.max(dirtyRect.bottom, rect.bottom);
		dirtyRect.bottom = Math.min(dirtyRect.bottom, getHeight());
	}

	/**
	 * 重写onDraw()方法绘制
	 */
	@Override
	public void onDraw(Canvas canvas) {
		if (cacheBitmap == null || cacheBitmap.isRecycled()) {
			createCanvas();
		}
		canvas.drawBitmap(cacheBitmap, 0, 0, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Removing the delayed reset means a stroke begun within a second of the last lift adds to
		// the same drawing.
		handler.removeMessages(0);
		float eventX = event.getX();
		float eventY = event.getY();
		boolean ret = false;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN returns true, which claims the gesture so the MOVE and UP events
			// that follow arrive here.
			ret = startStroke(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			continueStroke(eventX, eventY, lastX, lastY);
			break;
		case MotionEvent.ACTION_UP:
			finishStroke();
			break;
		}
		// These are stored after the switch, so continueStroke gets the coordinates of the
		// previous event.
		lastX = eventX;
		lastY = eventY;
		return ret;
	}

	private boolean startStroke(float x, float y) {
		float width = calcWidth(0, 0);
		StrokePoint point = new StrokePoint(x, y, width, 0);
		currentPoints = new ArrayList<StrokePoint>();
		strokes.add(currentPoints);
		currentPoints.add(point);
		lastTime = System.currentTimeMillis();
		sendPoints(false, currentPoints, true);
		return true;
	}

	private void sendPoints(boolean isFinishStroke,
			ArrayList<StrokePoint> pointsToSend, boolean isFirst) {
		// The list is copied so points added later do not change a message still waiting in the
		// queue. The StrokePoint objects are still shared, so width changes made while drawing
		// also show in currentPoints.
		ArrayList<StrokePoint> currentPoints = new ArrayList<StrokePoint>();
		currentPoints.addAll(pointsToSend);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = currentPoints;
		msg.arg1 = isFinishStroke ? 1 : 0;
		msg.arg2 = isFirst ? 1 : 0;
		handler.sendMessage(msg);
	}

	private void continueStroke(float x, float y, float lastX, float lastY) {
		long currentTime = System.currentTimeMillis();
		// Moves of one pixel or less on both axes are dropped, and lastTime stays unchanged for
		// them.
		if (Math.abs(x - lastX) > 1 || Math.abs(y - lastY) > 1) {
			float distance = distance(lastX, lastY, x, y);
			long time = currentTime - lastTime;
			float width = calcWidth(distance, time);
			StrokePoint point = new StrokePoint(x, y, width, distance);
			adjustWidth(width, point);
			currentPoints.add(point);
			sendPoints(false, currentPoints, false);
			lastTime = currentTime;
		}
	}

	/**
	 * Looks at the three newest stored widths before the new point is added. If they dipped and
	 * then rose, and the new width would fall below the oldest of them, the new width becomes that
	 * oldest width plus 1. In the mirror case it becomes that width minus 1. This damps zig-zag
	 * widths.
	 */
	private void adjustWidth(float width, StrokePoint point) {
		int numPoints = currentPoints.size();
		if (numPoints > 2) {

			float lastLastWidth = currentPoints.get(numPoints - 1).width;
			float lastLastLastWidth = currentPoints.get(numPoints - 2).width;
			float lastLastLastLastWidth = currentPoints.get(numPoints - 3).width;

			if (lastLastWidth >= lastLastLastWidth) {
				if (lastLastLastWidth < lastLastLastLastWidth
						&& lastLastLastLastWidth > width) {
					point.width = lastLastLastLastWidth + 1;
				}
			} else {
				if (lastLastLastWidth > lastLastLastLastWidth
						&& lastLastLastLastWidth < width) {
					point.width = lastLastLastLastWidth - 1;
				}
			}
		}
	}

	private float calcWidth(float distance, float time) {
		float width = 0;
		if (time == 0) {
			speed = 0;
		} else {
			// Speed is distance per second in units of the node width. The width falls linearly
			// from maxWidth at speed 1 to minWidth at seizeThreshold. With seize 40 the range is
			// 40 to 13.33 over speeds 1 to 30, and speed 15.5 gives 40 − 14.5/29 × 26.67 = 26.67.
			speed = (distance * 1000) / (nodeWidth * time);
		}
		if (speed < 1) {
			width = maxWidth;
		} else if (speed > seizeThreshold) {
			width = minWidth;
		} else {
			width = (maxWidth - (speed - 1) / (seizeThreshold - 1)
					* (maxWidth - minWidth));
		}
		return width;
	}

	private void drawPoints(boolean isFinishStroke,
			ArrayList<StrokePoint> pointsToDraw) {
		int numPoints = pointsToDraw.size();
		if (numPoints == 1) {
			StrokePoint point = pointsToDraw.get(0);
			drawPoint(point);
		} else {
			drawSegment(numPoints, isFinishStroke, pointsToDraw);
		}
	}

	private void smoothWidth(StrokePoint lastPoint, StrokePoint point,
			boolean isFinishStroke) {
		float changeWidth = point.width - lastPoint.width;
		// The change is limited to min(widthStep, max(speed/2, 1)). At speed 4 the limit is 2, so
		// a jump from 30 to 40 becomes 32.
		float maxChangeWidth = Math.max(speed / 2, 1);
		maxChangeWidth = Math.min(widthStep, maxChangeWidth);
		if (changeWidth > maxChangeWidth) {
			point.width = lastPoint.width + maxChangeWidth;
		} else if (changeWidth < -maxChangeWidth) {
			point.width = lastPoint.width - maxChangeWidth;
		}
		// The end of a stroke tapers. If the previous width is below seize*2/3 (integer 26 for
		// 40), the width drops to 2; otherwise it goes down by 1.
		if (isFinishStroke) {
			if (lastPoint.width < seize * 2 / 3) {
				point.width = 2;
			} else {
				point.width = lastPoint.width - 1;
			}
		}
	}

	private void drawSegment(int numPoints, boolean isFinishStroke,
			ArrayList<StrokePoint> pointsToDraw) {

		StrokePoint point = pointsToDraw.get(numPoints - 1);
		smoothWidth(lastPoint, point, isFinishStroke);

		// With two points and the stroke still going, the line stops at the midpoint and keeps the
		// previous width. The rest is drawn when the next point arrives.
		if (numPoints == 2) {
			if (!isFinishStroke) {
				point = midPoint(lastPoint, point);
				point.width = lastPoint.width;
			}
			drawLine(lastPoint, point, isFinishStroke);
		} else {
			StrokePoint lastLastPoint = pointsToDraw.get(numPoints - 2);
			StrokePoint endPoint = point;
			// The curve runs from the last stamp to the midpoint of the two newest points, with
			// the older of the two as its control point. Joining curves at midpoints keeps the
			// path smooth.
			point = midPoint(lastLastPoint, point);
			StrokePoint controlPoint = new StrokePoint(lastLastPoint.x,
					lastLastPoint.y, lastLastPoint.width, lastLastPoint.distance);
			drawCurve(lastPoint, point, controlPoint);
			// On finish, the straight line from the curve end to the last touch point closes the stroke.
			if (isFinishStroke) {
				drawLine(lastPoint, endPoint, isFinishStroke);
			}
		}
	}

	private void drawCurve(StrokePoint lastPoint2, StrokePoint point2,	StrokePoint controlPoint) {
		ArrayList<StrokePoint> bazierPoints = new ArrayList<StrokePoint>();
		// The curve is sampled at 11 values of t and joined by 10 straight pieces.
		int numSegments = 10;
		for (int i = 0; i < numSegments + 1; i++) {
			StrokePoint p = quadPoint(lastPoint2, point2, controlPoint,
					numSegments, i);
			bazierPoints.add(p);
		}
		for (int i = 1; i < numSegments + 1; i++) {
			drawLine(bazierPoints.get(i - 1), bazierPoints.get(i), false);
		}
	}

	private StrokePoint midPoint(StrokePoint p, StrokePoint p2) {
		StrokePoint point = new StrokePoint((p.x + p2.x) / 2,(p.y + p2.y) / 2,(p.width + p2.width) / 2, 0);
		return point;
	}

	private void drawLine(StrokePoint lastPoint2, StrokePoint point2,boolean isFinishStroke) {
		float disX = point2.x - lastPoint2.x;
		float disY = point2.y - lastPoint2.y;
		if (disX == 0 && disY == 0) {
			return;
		}
		float disWidth = point2.width - lastPoint2.width;
		// There is about one stamp per pixel along the longer axis, with at least three. Both ends
		// are included: for dx=10, dy=4 there are 10 stamps at steps of 10/9 in x.
		int numSegments = Math.max(NUM_MIN,(int) (Math.max(Math.abs(disX), Math.abs(disY)) / 1));
		for (int i = 0; i < numSegments; i++) {
			float x = lastPoint2.x + i * disX / (numSegments - 1);
			float y = lastPoint2.y + i * disY / (numSegments - 1);
			float w = lastPoint2.width + i * disWidth / (numSegments - 1);
			StrokePoint p = new StrokePoint(x, y, w, 0);
			drawPoint(p);
		}
	}
	private final static int NUM_MIN = 3;
	private StrokePoint quadPoint(StrokePoint point, StrokePoint point2,StrokePoint point3, int numSegments, int i) {
		float t = (float) i / (float) numSegments;
		float x = (1 - t) * (1 - t) * point.x + 2 * t * (1 - t) * point3.x + t
				* t * point2.x;
		float y = (1 - t) * (1 - t) * point.y + 2 * t * (1 - t) * point3.y + t
				* t * point2.y;
		// The width uses the weights (1−t), t(1−t) and t² as written. It equals the start width at
		// t=0 and the end width at t=1; at t=0.5 it is 0.5·start + 0.25·control + 0.25·end.
		float w = (1 - t) * point.width + (1 - t) * t * point3.width + t
				* t * point2.width;
		StrokePoint p = new StrokePoint(x, y, w, 0);
		return p;
	}

	private void drawPoint(StrokePoint p) {
		// Nothing is drawn and lastPoint stays the same while the node bitmap is missing or
		// recycled.
		if (nodeBitmap!=null && !nodeBitmap.isRecycled()&&nodeRect!=null) {
			if (p != null) {
				RectF rect = toRect(p, 1.0f);
				// The whole scaled node bitmap is stretched into a square as wide as the point's
				// width, centred on the point.
				cacheCanvas.drawBitmap(nodeBitmap, nodeRect, rect, paint);
				this.invalidate();
				lastPoint = p;

			}
		}
	}

	private RectF toRect(StrokePoint p, float ratio) {
		float halfW = p.width / 2 * ratio;
		float left = p.x - halfW;
		float right = p.x + halfW;
		float top = p.y - halfW;
		float bottom = p.y + halfW;
		RectF rect = new RectF(left, top, right, bottom);
		return rect;
	}

	// 距离
	protected float distance(float preX, float preY, float x, float y) {
		float distance = 0f;
		float disX = x - preX;
		float disY = y - preY;
		distance = (float) Math.sqrt(disX * disX + disY * disY);
		return distance;
	}

	/**
	 * With seize 40: seizeThreshold 30 (integer division), widthStep ≈ 5.71, maxWidth 40, minWidth
	 * ≈ 13.33.
	 */
	public void setSeize(int seize) {
		this.seize = seize;
		this.seizeThreshold = seize * 3 / 4;
		this.widthStep = seize * ((float) 1 / (float) 7);
		this.maxWidth = seize * 1.0f;
		this.minWidth = seize * ((float) 1 / (float) 3);
	}

	public void recycle() {
		HandwriteUtils.recycleBitmap(cacheBitmap);
		HandwriteUtils.recycleBitmap(nodeBitmap);
		cacheCanvas = null;

		// Both message kinds are removed so no queued draw or reset runs after the bitmaps are
		// recycled.
		handler.removeMessages(0);
		handler.removeMessages(1);
	}

	/**
	 * A Handler made with no arguments is bound to the Looper of the thread that creates the view,
	 * so drawing and resets run there, in posting order.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (drawFinishListener != null) {
					drawFinishListener.onFinish(cacheBitmap, strokes);
				}
				// initNode makes a new empty cache bitmap, which clears the drawing after the
				// listener has been given the old one.
				initNode();
				strokes.clear();
				dirtyRect = new Rect();
				invalidate();
				break;
			case 1:
				@SuppressWarnings("unchecked")
				ArrayList<StrokePoint> currentPoints = (ArrayList<StrokePoint>) msg.obj;
				if (currentPoints != null && !currentPoints.isEmpty()) {
					boolean isFinishStroke = msg.arg1 == 1;
					StrokePoint lastPoint = currentPoints.get(currentPoints
							.size() - 1);
					drawPoints(isFinishStroke, currentPoints);
					boolean isFirst = msg.arg2 == 1;
					if (isFinishStroke){
						// When a stroke finishes, the dirty area is widened around the last touch
						// position, using the full seize as the width.
						lastPoint = new StrokePoint(lastX, lastY, seize, 0);
					}
					updateDirtyRect(lastPoint, isFirst);
				}
				break;
			}
		}
	};

	public interface DrawFinishListener {
		/**
		 * 当绘制完成后返回绘制结果
		 * 
		 * @param bitmap
		 * @param strokes
		 */
		public void onFinish(Bitmap bitmap, List<List<StrokePoint>> strokes);
	}
}
