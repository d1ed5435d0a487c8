/*
 * Turns touch gestures into brush-like handwriting, stamping a scaled node bitmap along each
 * stroke and handing a cropped, shrunk image of the writing to a listener once input pauses. Touch
 * events record StrokePoint lists, with width derived from pen speed, and post a copy of the
 * current path to the handler. The handler stamps the points onto a screen-sized main bitmap that
 * onDraw shows, and grows dirtyRect to cover them. One second after the pen lifts with no new
 * touch, the handler replays every stroke at scaleFactor into three layered bitmaps, crops the
 * result, notifies the listener and clears all state.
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

public class ChatViewWriteOverlayInput1 extends View {
	
	/**
	 * All strokes since the last reset, one point list per pen-down; cleared by the handler's
	 * finish message.
	 */
	private List<List<StrokePoint>> strokes = new ArrayList<List<StrokePoint>>();
	
	private Paint bufferPaint;
	private Paint midPaint;
	private Paint darkPaint;
	private Paint lightPaint;
	private Bitmap mainBitmap;
	private Canvas mainCanvas;
	/**
	 * Most recent stamped point; each drawPoint call moves it, and both limitWidth and the next
	 * line or curve start from it.
	 */
	private StrokePoint lastDrawnPoint;
	private Bitmap nodeBitmap;
	private Bitmap midBitmap;
	private Bitmap darkBitmap;
	private Bitmap lightBitmap;
	private Canvas midCanvas;
	private Canvas darkCanvas;
	private Canvas lightCanvas;
	private Rect nodeRect;
	private int penSize;
	private int speedLimit;
	private float widthDelta;
	private float minWidth;
	private float maxWidth;
	private float lastX;
	private float lastY;
	private long lastTime;
	private int nodeWidth;
	private int screenWidth;
	private int screenHeight;
	/**
	 * When true, drawPoint stamps onto the three temporary layer canvases instead of the main
	 * buffer; only renderToLayers sets it, for the duration of a capture.
	 */
	private boolean drawingToLayers;
	private float speed;
	/**
	 * Union of stamped point bounds in view coordinates, with a 0 left or top read as not yet set;
	 * its left edge shifts x when strokes are captured.
	 */
	private Rect dirtyRect = new Rect();
	private OnDrawFinishListener onDrawFinishListener;
	private ArrayList<StrokePoint> currentPath;   // 当前画笔笔迹的画点集合
	/**
	 * The no-argument Handler posts to the looper of the thread that constructs the view, so
	 * drawing and the finish step run there in queue order after the touch event that posted them.
	 */
	protected Handler handler = new Handler() {
		@Override
 		public void handleMessage(Message msg) {
 			super.handleMessage(msg);
 			switch (msg.what) {
			case 0:     // 笔迹结束后清空缓存
				if(onDrawFinishListener != null) {
					// captureStroke rescales and shifts the stored points in place, so the
					// listener receives the list in capture coordinates; the list is cleared right
					// after the callback returns, so a listener that keeps it must copy it.
					Bitmap bitmap = captureStroke();
					onDrawFinishListener.onDrawFinish(bitmap, strokes);
				}
				// A fresh main bitmap erases the on-screen ink, and a new dirtyRect restarts the
				// union from zero.
				initBuffers();
				strokes.clear();
				dirtyRect = new Rect();
				invalidate();
				break;
			case 1:    // 绘制收到的画点
				ArrayList<StrokePoint> points = (ArrayList<StrokePoint>) msg.obj;
				if(points == null || points.isEmpty())
					break;
				// arg1 marks the pen-up message and arg2 the first point of a stroke, matching
				// what postPoints packs.
				boolean isUpPoint = msg.arg1 == 1;
				boolean isFirstPoint = msg.arg2 == 1;
				StrokePoint point = points.get(points.size() - 1);
				drawPoints(isUpPoint, points);   // 画点
				// On pen-up the dirty rect is grown around the final touch position at full
				// penSize, since drawSegments may end the ink at a different point than the last
				// stored one.
				if(isUpPoint)
					point = new StrokePoint(lastX, lastY, penSize, 0);
				updateDirtyRect(point, isFirstPoint);  // 更新脏区域
				break;
			default:
				break;
			}
 		}
 	};
 	/**
 	 * Shrink factor for the captured image; for example, a 1080x1920 screen gives a 162x288
 	 * capture bitmap.
 	 */
 	private float scaleFactor = 0.15f;
	
	/**
	 * 在画布上完成笔记后触发
	 */
	public interface OnDrawFinishListener{
		/**
		 * 笔迹完成后触发
		 * @param bitmap 一笔书写完成的bitmap
		 * @param strokePoints 一笔书写完成后的所有画点数据
		 */
		void onDrawFinish(Bitmap bitmap, List<List<StrokePoint>> strokePoints);
	}
	
	public ChatViewWriteOverlayInput1(Context context) {
		super(context);
		init();
	}
	
	public ChatViewWriteOverlayInput1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		initPaint();
		initScreenSize();
		initBuffers();
	}
	
	private void initPaint() {
		bufferPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		bufferPaint.setAlpha(200);
	}
	
	/**
	 * Sized to the whole display rather than the view, so strokes anywhere on screen fit; also
	 * decodes the node drawable at a quarter of its native size as the stamp.
	 */
	private void initBuffers() {
		mainBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.ARGB_8888);
		mainCanvas = new Canvas(mainBitmap);
		// Sets anti-aliasing and bitmap filtering on every draw into the main buffer.
		mainCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		mainCanvas.drawColor(Color.TRANSPARENT);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// A bounds-only decode reads the native size, which sets nodeWidth and the stamp rectangle
		// before the real decode is scaled to them.
		BitmapFactory.decodeResource(getResources(), R.drawable.chat_doodle_icon_node, opts);
		nodeWidth = opts.outWidth / 4;
		int scaleHeight = opts.outHeight / 4;
		nodeRect = new Rect(0, 0, nodeWidth, scaleHeight);
		nodeBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.chat_doodle_icon_node), nodeWidth, scaleHeight, true);
		invalidate();
	}
	
	private void initScreenSize() {
		screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
		screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
		setSeize(40);   // 设置笔尖大小
	}
	
	public void setOnDrawFinishListener(OnDrawFinishListener listener) {
		this.onDrawFinishListener = listener;
	}
	
	/**
	 * The pen-up points are drawn at once, while the finish message waits one second; any touch in
	 * that time removes it, so several strokes can end up in one capture.
	 */
	private void finishStroke() {
		postPoints(true, currentPath, false);
		handler.sendEmptyMessageDelayed(0, 1000);
	}
	
	private void updateDirtyRect(StrokePoint point, boolean isFirstPoint) {
		// The point's square footprint at full width is merged into dirtyRect; right and bottom
		// are clamped to the view size.
		RectF bounds = boundsOf(point, 1f);
		if(isFirstPoint && dirtyRect.left == 0)
			dirtyRect.left = (int) Math.max(bounds.left, 0);
		else if(bounds.left >= 0)
			dirtyRect.left = (int) Math.min(dirtyRect.left, bounds.left);
		dirtyRect.right = (int) Math.max(dirtyRect.right, bounds.right);
		dirtyRect.right = Math.min(dirtyRect.right, getWidth());
		if(dirtyRect.top == 0)
			dirtyRect.top = (int) bounds.top;
		else
			dirtyRect.top = (int) Math.min(dirtyRect.top, bounds.top);
		dirtyRect.bottom = (int) Math.max(dirtyRect.bottom, bounds.bottom);
		dirtyRect.bottom = Math.min(dirtyRect.bottom, getHeight());
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(mainBitmap, 0, 0, bufferPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Cancels a pending finish so the writing continues the same capture.
		handler.removeMessages(0);
		float x = event.getX();
		float y = event.getY();
		boolean result = false;
		// Only ACTION_DOWN returns true, which makes the view receive the rest of the gesture.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:   // 笔迹开始
			result = startStroke(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			extendStroke(x, y, lastX, lastY);
			break;
		case MotionEvent.ACTION_UP:   // 笔迹结束，画笔抬起
			finishStroke();
			break;
		default:
			break;
		}
		// Updated after handling so extendStroke sees the previous position and a queued pen-up
		// message reads the final one.
		lastX = x;
		lastY = y;
		return result;
	}
	
	private boolean startStroke(float x, float y) {
		// With zero distance and time, computeWidth treats speed as 0, so every stroke starts at
		// maxWidth.
		float width = computeWidth(0, 0);
		StrokePoint point = new StrokePoint(x, y, width, 0);
		currentPath = new ArrayList<StrokePoint>();
		strokes.add(currentPath);
		currentPath.add(point);
		lastTime = System.currentTimeMillis();
		postPoints(false, currentPath, true);
		return true;
	}
	
	/**
	 * 发送所有画点到主线程，并完成点的绘制
	 * @param isUpPoint 是否是笔迹抬起的点
	 * @param points 画笔的画点集合
	 * @param isFirstPoint 是否是第一个画点
	 */
	private void postPoints(boolean isUpPoint, ArrayList<StrokePoint> points, boolean isFirstPoint) {
		// The handler gets a snapshot, so points added later by touch events do not change a
		// message that is already queued.
		ArrayList<StrokePoint> pathPoints = new ArrayList<StrokePoint>();
		pathPoints.addAll(points);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = pathPoints;
		msg.arg1 = isUpPoint ? 1 : 0;
		msg.arg2 = isFirstPoint ? 1 : 0;
		handler.sendMessage(msg);
	}

	private void extendStroke(float x, float y, float lastX, float lastY) {
		long time = System.currentTimeMillis();
		// Moves of at most 1px on both axes are ignored and lastTime is kept, so the elapsed time
		// keeps growing until a real move arrives.
		if(Math.abs(x - lastX)>1 || Math.abs(y - lastY)>1) {   // 当位移大于1时，画新画点
			float distance = distance(lastX, lastY, x, y);
			float width = computeWidth(distance, time - lastTime);
			StrokePoint nextPoint = new StrokePoint(x, y, width, distance);
			// nextPoint is not yet in currentPath here, so smoothWidth compares it with the last
			// three stored widths.
			smoothWidth(width, nextPoint);
			currentPath.add(nextPoint);
			postPoints(false, currentPath, false);
			lastTime = time;
		}
	}
	
	private void smoothWidth(float width, StrokePoint nextPoint) {
		// When the last three widths form a dip or a peak, the new width is pushed past the oldest
		// of them to stop zig-zag; for example, widths 30, 25, 28 and a new 26 become 31.
		int size = currentPath.size();
		if(size > 2) {
			float currentWidth = currentPath.get(size - 1).width;
			float lastWidth = currentPath.get(size - 2).width;
			float lastFirstWidth = currentPath.get(size - 3).width;
			if(currentWidth >= lastWidth) {
				if(lastWidth < lastFirstWidth && lastFirstWidth > width) {
					nextPoint.width = lastFirstWidth + 1;
				}
			} else {
				if(lastWidth > lastFirstWidth && lastFirstWidth < width) {
					nextPoint.width = lastFirstWidth - 1;
				}
			}
		}
	}

	private float computeWidth(float distance, float time) {
		// Speed is 1000 * distance / (nodeWidth * ms); if nodeWidth is 10, a 15.5px move in 100ms
		// gives 15.5.
		if(time == 0)
			speed = 0;
		else
			speed = 1000 * distance / (nodeWidth * time);
		float width = 0f;
		if(speed < 1)     // 速度过慢，直接用最粗的笔尖画
			width = maxWidth;
		else if(speed > speedLimit)  // 速度过快，直接用最细的笔尖画
			width = minWidth;
		else  // 根据运行速度，计算笔尖
			width = maxWidth - (speed - 1) / (speedLimit - 1) * (maxWidth - minWidth);
		return width;
	}
	
	private void drawPoints(boolean isUpPoint, ArrayList<StrokePoint> points) {
		int size = points.size();
		if(size == 1) {  // 画第一个画点，画点前没有上画点可以参照
			StrokePoint now = points.get(0);
			drawPoint(now);
		} else {             // 不是第一个画点
			drawSegments(size, isUpPoint, points);   // 画出画点的线段
		}
	}

	/**
	 * 限制画笔的粗或细，模拟真实毛笔画的效果
	 * @param lastDrawnPoint 上一个画点
	 * @param now 现在的画点
	 * @param isUpPoint 是不是笔抬起后的画点
	 */
	private void limitWidth(StrokePoint lastDrawnPoint, StrokePoint now, boolean isUpPoint) {
		float deltaWidth = now.width - lastDrawnPoint.width;   
		// Allowed width change per point is speed/2, at least 1 and at most widthDelta; at speed 4
		// with penSize 40 the limit is 2, so 30 to 40 becomes 32.
		float limit = Math.max(speed / 2, 1);
		limit = Math.min(widthDelta, limit);
		if(deltaWidth > limit)
			now.width = lastDrawnPoint.width + limit;
		else if(deltaWidth < -limit)
			now.width = lastDrawnPoint.width - limit;
		if(isUpPoint) {
			// penSize * 2 / 3 is integer math, 26 for penSize 40; a thin last point ends the
			// stroke at width 2, otherwise it narrows by 1.
			if(lastDrawnPoint.width < (penSize * 2 / 3))    // 如果上一个画点相对较小的话，当前画点也设小
				now.width = 2;
			else
				now.width = lastDrawnPoint.width - 1;
		}
	}

	/**
	 * 绘画线段
	 * @param size 画点的个数
	 * @param isUpPoint 是不是笔抬起后的画点
	 * @param points 当前画笔的画点集合
	 */
	private void drawSegments(int size, boolean isUpPoint, ArrayList<StrokePoint> points) {
		StrokePoint now = points.get(size - 1);
		// Clamps the newest point's width against the last stamp before it is used as a target.
		limitWidth(lastDrawnPoint, now, isUpPoint);  
		if(size == 2) {   // 有两个画点
			if(!isUpPoint) {   // 不是最后一个画点
				// With only two points the line stops halfway at the last width; the next message
				// curves on from that midpoint.
				now = midpoint(lastDrawnPoint, now);
				now.width = lastDrawnPoint.width;
			}
			drawLine(lastDrawnPoint, now, isUpPoint);
		} else {         // 不止两个画点
			// With three or more points a quadratic curve runs from the last stamp to the midpoint
			// of the two newest points, with the previous point as control.
			StrokePoint lastPoint = points.get(size - 2);
			StrokePoint upPoint = now;
			now = midpoint(lastPoint, now);
			StrokePoint control = new StrokePoint(lastPoint.x, lastPoint.y, lastPoint.width, lastPoint.distance);
			drawCurve(lastDrawnPoint, now, control);
			if(isUpPoint)  // 笔抬起后再按直线绘制一段
				drawLine(lastDrawnPoint, upPoint, isUpPoint);
		}
	}
	
	/**
	 * 绘制曲线
	 * @param start 曲线的起点
	 * @param end 曲线的终点
	 * @param control 曲线的控制点
	 */
	private void drawCurve(StrokePoint start, StrokePoint end, StrokePoint control) {
		ArrayList<StrokePoint> curve = new ArrayList<StrokePoint>();
		// Eleven samples give ten short lines joined end to end.
		int total = 10;
		for(int i=0;i<total+1;i++) {
			StrokePoint p = quadraticPoint(start, end, control, total, i);
			curve.add(p);
		}
		for(int i=1;i<total+1;i++) {
			drawLine(curve.get(i-1), curve.get(i), false);
		}
	}
	
	/**
	 * 用于绘制3点中间的端点，即控制点
	 * @param p0 画点1
	 * @param p1 画点2
	 * @return 3点中的中间画点，用于绘制3点构成的圆滑曲线
	 */
	private StrokePoint midpoint(StrokePoint p0, StrokePoint p1) {
		StrokePoint p = new StrokePoint((p0.x+p1.x)/2.0f, (p0.y+p1.y)/2.0f, (p0.width+p1.width)/2.0f, 0);
		return p;
	}

	/**
	 * .绘制直线的思想：
	 * 首先判断画点是否在同一个位置，如果不再，计算位移值，和宽度变化值
	 * 根据需求计算出此线段需要的画点个数。得到每一个画点的三个属性 x,y,width
	 * 然后调用drawPoint画点
	 * @param lastDrawnPoint 上一个画点
	 * @param now 现在的画点
	 * @param isUpPoint 是不是笔抬起后的画点
	 */
	private void drawLine(StrokePoint lastDrawnPoint, StrokePoint now, boolean isUpPoint) {
		float deltaX = now.x - lastDrawnPoint.x;  
		float deltaY = now.y - lastDrawnPoint.y;
		if(deltaX != 0 || deltaY != 0) {
			float deltaWidth = now.width - lastDrawnPoint.width;   
			float limit = Math.max(Math.abs(deltaX), Math.abs(deltaY));   // 取位移较大一个作为限制值
			// Steps follow the longer axis, at least 3; a 6x2 move gives 6 stamps, or 40 when
			// drawing layers at a 0.15 scale, keeping the scaled ink dense.
			int total = Math.max(3,(int)(limit/(drawingToLayers?(1.0f*scaleFactor):1f)));  // 在图层绘制的点尽量密集些
			for(int i = 0; i < total; i++) {
				// Dividing by total-1 makes i=0 and i=total-1 land on both end points, which are
				// both stamped.
				float x = lastDrawnPoint.x + i*deltaX/(total-1);   
				float y = lastDrawnPoint.y + i*deltaY/(total-1); 
				float width = lastDrawnPoint.width + i*deltaWidth/(total-1); 
				StrokePoint p = new StrokePoint(x, y, width, 0);
				drawPoint(p);
			}
		}
	}

	/**
	 * 通过点绘制抛物线的方法，如下：
	 * P = (1−t)^2 P0 + 2t(1−t)P1 + (t^2) P2, t∈[0,1]
	 * 计算画点的三个属性即x,y轴的坐标与宽度
	 * @param start 曲线的起点 
	 * @param end 曲线的终点 
	 * @param control 曲线的控制点
	 * @param total 通过总的画点个数
	 * @param now 当前第几个画点
	 * @return 抛物线导计算的画点
	 */
	private StrokePoint quadraticPoint(StrokePoint start, StrokePoint end, StrokePoint control, int total, int now) {
		// t runs from 0 to 1 in total steps, so sample 5 of 10 is the curve's middle.
		float t = (float)now/total;
		float x = (1-t)*(1-t)*start.x+2*t*(1-t)*control.x+t*t*end.x;
		float y = (1-t)*(1-t)*start.y+2*t*(1-t)*control.y+t*t*end.y;
		float width = (1-t)*start.width+(1-t)*t*control.width+t*t*end.width;
		StrokePoint p = new StrokePoint(x, y, width, 0);
		return p;
	}
	
	/**
	 * 绘制画点
	 * @param p 画点对象
	 */
	private void drawPoint(StrokePoint p) {
		// Stamps are skipped until the node bitmap exists and while it is recycled.
		if (nodeBitmap == null || nodeBitmap.isRecycled() || nodeRect == null || p == null) return;
		// Each layer gets a smaller stamp, 1.0, 0.8 and 0.6 of the width, so overlapping alphas
		// give a darker core.
		if(drawingToLayers) {    // 在绘制图片的时候，每个画点都往各图层画布上绘制
			lightCanvas.drawBitmap(nodeBitmap, nodeRect, boundsOf(p, 1.0f), lightPaint);
	        midCanvas.drawBitmap(nodeBitmap, nodeRect, boundsOf(p, 0.8f), midPaint);
	        darkCanvas.drawBitmap(nodeBitmap, nodeRect, boundsOf(p, 0.6f), darkPaint);
		}else {
			mainCanvas.drawBitmap(nodeBitmap, nodeRect, boundsOf(p, 1.0f), bufferPaint);  // 画到主缓冲区
			invalidate();    
		}
		// Set in both modes, so a capture leaves it at a scaled point.
		lastDrawnPoint = p;    // 更新最后一个画点
	}
	
	/**
	 * 画根据画点的坐标计算矩形
	 * @param point 画笔的坐标
	 * @param rate 坐标系扩大的比例
	 * @return 根据画点计算的矩形
	 */
	private RectF boundsOf(StrokePoint point, float rate) {
		// A square of side width * rate centred on the point.
		float offset = point.width / 2 * rate;
		float left = point.x - offset;
		float right = point.x + offset;
		float top = point.y - offset;
		float bottom = point.y + offset;
		RectF rect = new RectF(left, top, right, bottom);
		return rect;
	}
	
	protected float distance(float x1, float y1, float x2, float y2) {
		float dx = x2-x1;
		float dy = y2-y1;
		float distance = (float)Math.sqrt(dx*dx+dy*dy);
		return distance;
	}
	
	/**
	 * 设置笔尖的大小
	 * @param size 大小 
	 */
	public void setSeize(int size) {
		// For size 40: speedLimit 30, widthDelta about 5.71, maxWidth 40 and minWidth about 13.33.
		penSize = size;
		speedLimit = (size * 3 / 4);
		widthDelta = penSize * (1.0f / 7.0f);
		maxWidth = penSize * 1.0f;
		minWidth = penSize * (1.0f / 3.0f);
	}
	
	/**
	 * 捕捉笔迹信息
	 * @return 笔迹书写的图片
	 */
	private Bitmap captureStroke() {
		// Reset to false at the end of renderToLayers.
		drawingToLayers = true;
		// 生成位图，主画布的字迹按指定比例缩减
		int scaleWidth = (int) (screenWidth*scaleFactor);
		int scaleHeight = (int) (screenHeight*scaleFactor);
		Bitmap bitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// 按比例绘制字迹
		renderToLayers(canvas, scaleFactor);
		// Rebinds the main canvas to the existing main bitmap.
		mainCanvas.setBitmap(mainBitmap);
		// 将图片裁剪到可以储存的字迹的最小面积
		int top, bottom, left, right;
		// Sentinels outside the bitmap so the first inked pixel sets all four edges.
		top = screenHeight;
		bottom = -1; 
		left = screenWidth;
		right = -1; 
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Scans every pixel of the small bitmap for non-transparent ones to find the ink's
		// bounding box.
		for(int i=0;i<w;i++)
			for(int j=0;j<h;j++){
				int pix = bitmap.getPixel(i, j);
				if(pix != Color.TRANSPARENT){
					if(left > i)
						left = i;
					if(right < i)
						right = i;
					if(top > j)
						top = j;
					if(bottom < j)
						bottom = j;
				}
			}
		top = Math.max(0, top);
		left = Math.max(0, left);
		bottom = Math.min(bottom, bitmap.getHeight());
		right = Math.min(right, bitmap.getWidth());
		// right and bottom are the last inked pixel indexes, so the crop includes the last
		// column and row.
		return Bitmap.createBitmap(bitmap, left, top, right - left + 1, bottom - top + 1);
	}
	
	/**
	 * 画图
	 * @param canvas 画图的画面
	 * @param zoom 放缩的比例
	 */
	private void renderToLayers(Canvas canvas, float zoom) {
		// Sizes come from scaleFactor, so they match the capture bitmap that captureStroke passes
		// in.
		int scaleWidth = (int) (screenWidth*scaleFactor);
		int scaleHeight = (int) (screenHeight*scaleFactor);
		lightPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		lightPaint.setAlpha(100);
		lightBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
		lightCanvas = new Canvas(lightBitmap);
		midPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		midPaint.setAlpha(140);
		midBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
		midCanvas = new Canvas(midBitmap);
		darkPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
		darkPaint.setAlpha(255);
		darkBitmap = Bitmap.createBitmap(scaleWidth, scaleHeight, Bitmap.Config.ARGB_8888);
		darkCanvas = new Canvas(darkBitmap);
		// Each point is scaled in place, with x moved left by dirtyRect.left first; after this the
		// stored strokes are in capture coordinates.
		synchronized (strokes) {
			for(List<StrokePoint> points : strokes) {
				for(int i = 0; i < points.size(); i++) {
					StrokePoint point = points.get(i);
					point.width = point.width*zoom;
					point.x = (point.x - dirtyRect.left)*zoom;
					point.y = point.y*zoom;
					point.distance = point.distance*zoom;
				}
				int size = points.size();
				if(size == 0)
					continue;
				else if(size == 1) {
					StrokePoint now = points.get(0);
					// Replays each stroke with the live scheme: first point, a line to the
					// midpoint of the first two, then curves between successive midpoints with
					// each raw point as control.
					drawPoint(now);
				} else if(size == 2) {
					StrokePoint first = points.get(0);
					StrokePoint next = points.get(1);
					StrokePoint now = midpoint(first, next);
					drawPoint(first);
					drawLine(first, now, false);   // 绘制直线画为直线
				} else {
					StrokePoint first = points.get(0);
					StrokePoint next = points.get(1);
					StrokePoint now = midpoint(first, next);
					drawPoint(first);
					drawLine(first, now, false);  // 绘制直线画为直线
					for(int i = 2; i < size; i++) {
						StrokePoint lastLast = next;
						StrokePoint last = now;
						StrokePoint nextNext = points.get(i);
						now = midpoint(lastLast, nextNext);
						StrokePoint control = lastLast;   // 控制点
						StrokePoint lastPoint = last;
						// Eleven samples per curve from t=0 to t=1, each joined to the one before
						// by drawLine.
						for(int j=0;j<11;j++) {
							StrokePoint p = quadraticPoint(last, now, control, 10, j);  // 画曲线点
							drawLine(lastPoint, p, false);   // 因为太短，当作直线画
							lastPoint = p;
						}
						next = nextNext;
					}
				}
			}
		}
		// Layers are merged light, then mid, then dark, each with its own paint alpha, onto the
		// capture bitmap.
		canvas.drawBitmap(lightBitmap, 0, 0, lightPaint);
		canvas.drawBitmap(midBitmap, 0, 0, midPaint);
		canvas.drawBitmap(darkBitmap, 0, 0, darkPaint);
		// The layer bitmaps are recycled and their canvases dropped once merged; drawingToLayers
		// goes back to false so drawPoint uses the main buffer again.
		HandwriteUtils.recycleBitmap(lightBitmap);
		HandwriteUtils.recycleBitmap(midBitmap);
		HandwriteUtils.recycleBitmap(darkBitmap);
		lightCanvas = null;
		midCanvas = null;
		darkCanvas = null;
		drawingToLayers = false;
	}
}
