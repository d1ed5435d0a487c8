/*
 * Holds one finished handwriting entry, its image and its stroke points, can send it through a
 * Parcel, and redraws the strokes scaled to fit a target area. Parcels hold the type value, then
 * the bitmap, then, for TEXT only, a string form of the strokes that the private constructor
 * parses back in the same order. drawTo scales the points to fill the area's width, centres them,
 * and stamps a node bitmap along lines and quadratic curves much as the writing view does.
 */
package nd.com.handwrite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 写完字迹后，让用户看到的笔画。
 */
public class ChatWriteHandText implements Parcelable{
	
	private ChatWriteTextType type;
	private Bitmap bitmap;
	/**
	 * The outer list is new, but the point lists and points come from the caller and are changed
	 * in place by drawTo.
	 */
	private List<List<StrokePoint>> strokes = new ArrayList<List<StrokePoint>>();
	private Rect drawArea;
	
	public ChatWriteHandText(Bitmap bitmap, List<List<StrokePoint>> strokes) {
		this.bitmap = bitmap;
		this.type = ChatWriteTextType.TEXT;
		this.strokes.addAll(strokes);
	}

	private ChatWriteHandText(Parcel in) {
		// Reads in the same order writeToParcel writes: type value, bitmap, then the stroke string
		// for TEXT.
		this.type = ChatWriteTextType.getType(in.readInt());
		this.bitmap = in.readParcelable(ChatWriteHandText.class.getClassLoader());
		if (type == ChatWriteTextType.TEXT) {
			String pathData = in.readString();
			parsePathData(pathData);
		} 
	}
	
	public ChatWriteHandText(ChatWriteTextType type) {
		this.type = type;
	}
	
	public ChatWriteTextType getType() {
		return type;
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public static final Parcelable.Creator<ChatWriteHandText> CREATOR = new Parcelable.Creator<ChatWriteHandText>() {

		@Override
		public ChatWriteHandText createFromParcel(Parcel in) {
			return new ChatWriteHandText(in);
		}

		@Override
		public ChatWriteHandText[] newArray(int size) {
			return new ChatWriteHandText[size];
		}

	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Types other than TEXT carry only the type value and bitmap.
		dest.writeInt(type.getValue());
		dest.writeParcelable(bitmap, flags);
		if (type == ChatWriteTextType.TEXT) {
			dest.writeString(serialize());
		} 
	}
	
	private String serialize() {
		// Points are joined by ";" and strokes by "-", each point in its toString form; the reader
		// parses each with StrokePoint.fromJson, and empty strokes are skipped.
		StringBuilder results = new StringBuilder();
		for (List<StrokePoint> chatWritePathPoints : strokes) {
			if (chatWritePathPoints.isEmpty())
				continue;
			StringBuilder builder = new StringBuilder("");
			for (StrokePoint chatWritePathPoint : chatWritePathPoints) {
				builder.append(chatWritePathPoint.toString()).append(";");
			}
			// Drops the trailing ";" and adds the stroke separator.
			results.append(builder.substring(0, builder.length() - 1)).append("-");
		}
		// With no non-empty stroke results is empty and an empty string is returned.
		return results.length() == 0 ? "" : results.substring(0, results.length() - 1);
	}
	
	private void parsePathData(String pathData) {
		strokes.clear();
		// Empty pieces between separators are skipped, so no empty stroke lists are added.
		String[] data = pathData.split("-");
		if (data == null || data.length == 0)
			return;
		for (String str : data) {
			if (TextUtils.isEmpty(str))
				continue;
			String[] _data = str.split(";");
			if (_data == null || _data.length == 0)
				continue;
			ArrayList<StrokePoint> list = new ArrayList<StrokePoint>();
			for (String strPoint : _data) {
				StrokePoint point = StrokePoint.fromJson(strPoint);
				list.add(point);
			}
			strokes.add(list);
		}
	}
	
	public void setDrawArea(Rect drawArea) {
		this.drawArea = drawArea;
	}
	
	public void drawTo(Canvas canvas, Bitmap node, Rect nodeRect,  Paint paint) {
		if(strokes == null || strokes.isEmpty()) {   // 没有笔迹时绘制一张空白位图
			// drawArea must be set first; with no strokes, a blank bitmap of its size is drawn.
			Bitmap temp = Bitmap.createBitmap(drawArea.width(), drawArea.height(), Bitmap.Config.ALPHA_8);
			canvas.drawBitmap(temp, drawArea.left, drawArea.top, new Paint());
			return;
		}
		
		// 获取所有笔迹的边界，用于计算缩放比例
		Rect bounds = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		// Bounds of all raw point centres, used to find the zoom.
		for(List<StrokePoint> points : strokes) {
			for(int i = 0; i < points.size(); i++) {
				StrokePoint point = points.get(i);
				bounds.left = (int) Math.min(bounds.left, point.x);
				bounds.top = (int) Math.min(bounds.top, point.y);
				bounds.right = (int) Math.max(bounds.right, point.x);
				bounds.bottom = (int) Math.max(bounds.bottom, point.y);
			}
		}
		
		// 根据笔迹实际宽度和要写字的宽度算出放大比例
		int boundWidth = bounds.width() + nodeRect.width();   // 加上笔尖宽度，矫正字迹
		int boundHeight = bounds.height() + nodeRect.height();   // 加上笔尖高度，矫正字迹
		// Only width sets the zoom: a 200px area, 80px of ink and a 20px node give a zoom of 2.
		float zoom = drawArea.width() / (boundWidth * 1.0f);
		
		// 放大笔迹后，找出笔迹的实际范围，将其居中后绘制
		Rect scaledArea = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);
		for(List<StrokePoint> points : strokes) {
			for(int i = 0; i < points.size(); i++) {
				StrokePoint point = points.get(i);
				// Points are moved to the area's top-left and scaled in place, so another drawTo
				// call starts from these values.
				point.x = (point.x - bounds.left)*zoom+drawArea.left;
				// x gets drawArea.left and y gets drawArea.top here; the centring step below adds
				// only the half-gap.
				point.y = (point.y - bounds.top)*zoom+drawArea.top;
				point.width = point.width*zoom;
				point.distance = point.distance*zoom;
				scaledArea.left = (int) Math.min(scaledArea.left, point.x);
				scaledArea.top = (int) Math.min(scaledArea.top, point.y);
				scaledArea.right = (int) Math.max(scaledArea.right, point.x);
				scaledArea.bottom = (int) Math.max(scaledArea.bottom, point.y);
			}
		}
		
		int height = scaledArea.height();
		int width = scaledArea.width();
		// Half of the leftover space on each axis centres the ink; 160px of ink in 200px shifts it
		// by 20.
		int offsetY = (drawArea.height() - height)/2;
		int offsetX = (drawArea.width() - width)/2;
		for(List<StrokePoint> points : strokes) {
			for(int i = 0; i < points.size(); i++) {
				StrokePoint point = points.get(i);
				point.x = point.x + offsetX;
				point.y = point.y + offsetY;
			}
			int size = points.size();
			if(size == 0)
				continue;
			else if(size == 1) {
				StrokePoint now = points.get(0);
				drawPoint(now, node, nodeRect, canvas, paint);
			} else if(size == 2) {
				StrokePoint first = points.get(0);
				StrokePoint next = points.get(1);
				StrokePoint now = midpoint(first, next);
				drawPoint(first, node, nodeRect, canvas, paint);
				drawSegment(first, now, node, nodeRect, canvas, paint, zoom);   // 绘制直线画为直线
			} else {
				// Same replay as the view: first point, line to the first midpoint, then curves
				// between midpoints with each raw point as control.
				StrokePoint first = points.get(0);
				StrokePoint next = points.get(1);
				StrokePoint now = midpoint(first, next);
				drawPoint(first, node, nodeRect, canvas, paint);
				drawSegment(first, now, node, nodeRect, canvas, paint, zoom);  // 绘制直线画为直线
				for(int i = 2; i < size; i++) {
					StrokePoint lastLast = next;
					StrokePoint last = now;
					StrokePoint nextNext = points.get(i);
					now = midpoint(lastLast, nextNext);
					StrokePoint control = lastLast;   // 控制点
					StrokePoint lastPoint = last;
					for(int j=0;j<11;j++) {
						StrokePoint p = quadraticPoint(last, now, control, 10, j);  // 画曲线点
						drawSegment(lastPoint, p, node, nodeRect, canvas, paint, zoom);   // 因为太短，当作直线画
						lastPoint = p;
					}
					next = nextNext;
				}
			}
		}
	}
	
	private void drawPoint(StrokePoint p, Bitmap node, Rect nodeRect, Canvas canvas, Paint paint) {
		if (node == null || node.isRecycled() || nodeRect == null || p == null) return;
        // Every stamp uses alpha 100 and changes the caller's paint.
        paint.setAlpha(100);
        RectF target = boundsOf(p, 1.0f);
		canvas.drawBitmap(node, nodeRect, target, paint);
	}

	private RectF boundsOf(StrokePoint point, float rate) {
		float offset = point.width / 2 * rate;
		float left = point.x - offset;
		float right = point.x + offset;
		float top = point.y - offset;
		float bottom = point.y + offset;
		RectF rect = new RectF(left, top, right, bottom);
		return rect;
	}

	private StrokePoint midpoint(StrokePoint p0, StrokePoint p1) {
		StrokePoint p = new StrokePoint((p0.x+p1.x)/2.0f, (p0.y+p1.y)/2.0f, (p0.width+p1.width)/2.0f, 0);
		return p;
	}

	private void drawSegment(StrokePoint lastDrawnPoint, StrokePoint now, Bitmap node, Rect nodeRect, Canvas canvas, Paint paint, float zoom) {
		float deltaX = now.x - lastDrawnPoint.x;  
		float deltaY = now.y - lastDrawnPoint.y;
		if(deltaX != 0 || deltaY != 0) {
			float deltaWidth = now.width - lastDrawnPoint.width;   
			float limit = Math.max(Math.abs(deltaX), Math.abs(deltaY));   // 取位移较大一个作为限制值
			float moveLimit = 1f*zoom;   
			// Stamp count follows the zoom: a 20px span at zoom 2 gives 10, never fewer than 3.
			int total = Math.max(3,(int)(limit/moveLimit));  // 按缩放比例决定画点的密度
			for(int i = 0; i < total; i++) {
				float x = lastDrawnPoint.x + i*deltaX/(total-1);   
				float y = lastDrawnPoint.y + i*deltaY/(total-1); 
				float width = lastDrawnPoint.width + i*deltaWidth/(total-1); 
				StrokePoint p = new StrokePoint(x, y, width, 0);
				drawPoint(p, node, nodeRect, canvas, paint);
			}
		}
	}

	private StrokePoint quadraticPoint(StrokePoint start, StrokePoint end, StrokePoint control, int total, int now) {
		// t steps from 0 to 1 across total samples.
		float t = (float)now/total;
		float x = (1-t)*(1-t)*start.x+2*t*(1-t)*control.x+t*t*end.x;
		float y = (1-t)*(1-t)*start.y+2*t*(1-t)*control.y+t*t*end.y;
		float width = (1-t)*start.width+(1-t)*t*control.width+t*t*end.width;
		StrokePoint p = new StrokePoint(x, y, width, 0);
		return p;
	}
	
	
}
