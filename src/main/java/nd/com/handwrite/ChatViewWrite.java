/*
 * Lays out a stack of handwritten character bitmaps, spaces and line breaks into rows, and draws
 * them with a blinking cursor over a centered background image or a plain color. It also renders
 * the same content into a bitmap for sending. All sizes come from the screen width at
 * construction. cursorX/cursorY are recomputed on every draw by drawTexts, and addText uses them
 * to decide whether a new item still fits, so its fit checks use the layout of the last completed
 * draw. A Timer flips cursor visibility about once a second and requests a redraw through
 * postInvalidate. getBitmapOnSend repeats the layout on an offscreen canvas; with no background it
 * crops to the used rows, or, for a single row, rescales the items to screen width.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

public class ChatViewWrite extends View {

	public ChatViewWrite(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ChatViewWrite(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ChatViewWrite(Context context) {
		super(context);
		init();
	}

	/*
	 * 初始化布局信息
	 */
	private void init() {
		computeSizes();
		initPaint();
	}

	/**
	 * This initializer runs before the constructor body calls init(), and computeSizes then
	 * replaces it with a width-based inset.
	 */
	private Rect padding = new Rect(15, 31, 15, 20);

	/*
	 * 一些尺寸信息
	 */
	private void computeSizes() {
		// Example with width 1080: charHeight 154, spaceWidth 90, charSpace 7, rowGap 28,
		// left/right padding 22, top/bottom padding 30. The earlier values of 25 and 5 are
		// overwritten.
		int width = getContext().getResources().getDisplayMetrics().widthPixels;
		rowGap = 25;
		charSpace = 5;
		charHeight = width / 7;
		spaceWidth = width / 12;
		charSpace = spaceWidth / 12;
		rowGap = charSpace * 4;
		padding = new Rect(width / 48, width / 36, width / 48, width / 36);
		cursorX = padding.left;
		cursorY = padding.top;
	}

	/**
	 * Pen position after the last laid-out item. drawTexts writes it, exceedsWidth and
	 * exceedsHeight read it, and saveState stores it.
	 */
	private float cursorX, cursorY;

	private int charHeight;
	private int charSpace;
	private int rowGap;
	private int spaceWidth;

	private Paint paint;

	private int cursorColor = 0xff00ff00;
	private int bgColor = 0xffffffff;

	private void initPaint() {
		paint = new Paint();
		paint.setColor(bgColor);
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		texts = new Stack<ChatWriteHandText>();
	}

	/**
	 * Written by the timer thread, and set to true by addText for a space.
	 */
	boolean drawCursor;
	private Timer timer;
	private CursorBlinkTask cursorTask;

	private void startCursorTimer() {
		drawCursor = false;
		timer = new Timer();
		cursorTask = new CursorBlinkTask();
		// The first tick comes after 100 ms and then one every second. Because drawCursor starts
		// false, the first tick makes the cursor visible.
		timer.schedule(cursorTask, 100, 1000);
	}

	/**
	 * Keeps at most one timer. release() nulls it, so a later call starts a fresh one.
	 */
	public void ensureCursorTimer() {
		if (timer == null) {
			startCursorTimer();
		}
	}

	private Stack<ChatWriteHandText> texts;

	/**
	 * Returns false only when the item needs a new row and no row is left. A null item returns
	 * true and adds nothing. A line break always checks height, while characters and spaces check
	 * height only when they overflow the current row. The checks use cursor values from the last
	 * draw, so several adds made before a redraw all see the same position.
	 */
	public boolean addText(ChatWriteHandText text) {

		if (text != null) {
			switch (text.getType()) {
				case ENTER:
					if (exceedsHeight()) {
						return false;
					}
					break;
				case TEXT:
					if (exceedsWidth(text.getBitmap().getWidth())) {
						if (exceedsHeight()) {
							return false;
						}
					}
					break;
				case SKIP:
					if (exceedsWidth(spaceWidth)) {
						if (exceedsHeight()) {
							return false;
						}
					}
					drawCursor = true;
					break;

			}

			texts.add(text);
			notifyChanged("addText");
		}

		return true;
	}

	private boolean exceedsWidth(int addingWidth) {
		// Example: view width 1080, cursorX 900, item 150 wide gives 900+150+22+7 = 1079, which is
		// less than 1080, so the item fits.
		return cursorX + addingWidth + padding.right + charSpace >= getWidth();
	}

	private boolean exceedsHeight() {
		// Requires room for the current row plus one more. Example: cursorY 30 gives 30+308+28 =
		// 366, which must not exceed the view height.
		return cursorY + charHeight * 2 + rowGap > getHeight();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawBackground(canvas);
		drawTexts(canvas, true);
	}

	private Bitmap background;

	protected void drawBackground(Canvas canvas) {
		// Centered. A bitmap larger than the view gets negative offsets and is clipped evenly on
		// both sides.
		if (background != null && !background.isRecycled()) {// 画背景
			canvas.drawBitmap(background, (getWidth() - background.getWidth()) / 2, (getHeight() - background.getHeight()) / 2, null);
		} else {
			canvas.drawColor(bgColor);// 没有就绘制白色背景
		}
	}

	private int rowCount;

	/**
	 * Lays everything out again from the top-left corner on each pass. Each item advances the pen
	 * by its width plus charSpace. exceedsWidth reads cursorX, which at that point holds the pen
	 * position left by the previous item.
	 */
	protected void drawTexts(Canvas canvas, boolean cursor) {
		int left = padding.left, top = padding.top;

		int index = 0, count = texts.size(), row = 0;
		cursorX = left;
		cursorY = top;
		while (index < count) {
			ChatWriteHandText v = texts.get(index);
			switch (v.getType()) {
				case ENTER:
					top = rowTop(++row);
					left = padding.left;
					break;
				case TEXT:
					Matrix matrix = new Matrix();
					Bitmap bmp = v.getBitmap();

					if (bmp != null) {
						if (exceedsWidth(bmp.getWidth())) {
							top = rowTop(++row);
							left = padding.left;
						}

						// Centers the bitmap vertically in the row. Example: charHeight 154 and
						// bitmap height 100 give an offset of 27.
						int vTop = (charHeight - bmp.getHeight()) / 2 + top;
						matrix.postTranslate(left, vTop);
						canvas.drawBitmap(bmp, matrix, paint);
						left += bmp.getWidth() + charSpace;
					}
					break;
				case SKIP:
					// A space that overflows wraps to a new row without advancing, so it takes no
					// width on that row.
					if (exceedsWidth(spaceWidth)) {
						left = padding.left;
						top = rowTop(++row);
					} else {
						left += spaceWidth + charSpace;
					}
					break;
			}
			// Must be updated for every item, so the next iteration's width test and later addText
			// calls see this position.
			cursorX = left;
			cursorY = top;
			index++;
		}

		if (cursor && drawCursor) {
			paint.setColor(cursorColor);
			canvas.drawLine(left, top, left, top + charHeight, paint);
		}
		// Counts row breaks, so 0 means everything fits on one row. getBitmapOnSend relies on
		// this.
		rowCount = row;
	}

	private int rowTop(int row) {
		// Example: row 2 gives 30 + (154+28)*2 = 394.
		return padding.top + (charHeight + rowGap) * row;
	}

	/**
	 * Unlike release(), this leaves item bitmaps unrecycled and the timer running.
	 */
	public void clearAll() {
		if (texts.size() > 0) {
			texts.clear();
		}
		HandwriteUtils.recycleBitmap(background);
		background = null;
		notifyChanged("removeAllText");
	}

	public ChatWriteHandText removeLastText() {
		ChatWriteHandText lastText = null;
		if (texts.size() > 0) {
			// Removes the most recently added item.
			lastText = texts.remove(texts.size() - 1);
			notifyChanged("removeCaretText");
		}
		return lastText;
	}

	/**
	 * generate joined image when user click the send button
	 *
	 */
	public Bitmap getBitmapOnSend() {
		Bitmap bitmap = null;
		try {
			// Full view size. An OutOfMemoryError here or below is caught and yields null.
			bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas mCanvas = new Canvas(bitmap);
			PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			mCanvas.setDrawFilter(pfdf);
			mCanvas.drawColor(bgColor);
			drawBackground(mCanvas);
			if (texts.size() > 0) {
				// Passes false so no cursor line is drawn. The call also refreshes cursorY and
				// rowCount, which the cropping below reads.
				drawTexts(mCanvas, false);
			}

			if (background == null || background.isRecycled()) {// 如果是空背景，要截取有效像素
				if (rowCount == 0) {
					bitmap = getBigBitmap();
				} else {
					// Keeps the height down to the bottom of the last row plus one gap. Example:
					// cursorY 212 gives 212+154+28 = 394, capped at the bitmap height.
					int height = (int) Math.min(bitmap.getHeight(), cursorY + charHeight + rowGap);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), height);
				}
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
			HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_low_memory_send);
			bitmap = null;
		}
		return bitmap;
	}

	/**
	 * 只有一行时，把文字按屏幕宽度缩放后绘制成一张图片
	 */
	private Bitmap getBigBitmap() {
		// remove trailing non-text items
		for (int i = texts.size() - 1; i >= 0; --i) {
			// Removes trailing spaces and line breaks from the live stack itself, so the view
			// loses them as well.
			ChatWriteHandText handText = texts.get(i);
			if (handText.getType() != ChatWriteTextType.TEXT) {
				texts.remove(i);
			} else {
				break;
			}
		}

		// Total width is the sum of item widths with charSpace between them. Example: 100, then a
		// space of 90, then 120 gives 100+7+90+7+120 = 324.
		int tempWidth = 0, tempMaxHeight = 0;
		for (ChatWriteHandText h : texts) {
			int tempCharWidth;
			if (h.getType() == ChatWriteTextType.TEXT) {
				tempCharWidth = h.getBitmap().getWidth();
				tempMaxHeight = Math.max(tempMaxHeight, h.getBitmap().getHeight());
			} else {
				tempCharWidth = spaceWidth;
			}

			if (tempWidth == 0) {
				tempWidth += tempCharWidth;// first char
			} else {
				tempWidth += (charSpace + tempCharWidth);
			}
		}

		// Scales the row to fill the screen width minus two gaps. Example: 1066/324 ≈ 3.29, so a
		// tallest bitmap of 110 becomes 361. If the result is taller than it is wide, the height
		// is capped and the ratio recomputed from it.
		int expectWidth = getResources().getDisplayMetrics().widthPixels - charSpace * 2, expectHeight;
		float ratio = (expectWidth / (1.0f * tempWidth));
		expectHeight = (int) (tempMaxHeight * ratio);

		if (expectHeight > expectWidth) {
			expectHeight = expectWidth;
			ratio = (expectWidth / (tempMaxHeight * 1.0f));
		}

		// The scaled gap is split in half on each side of every item.
		int tempCharSpace = (int) (charSpace * ratio);

		// build big bitmap
		Bitmap newBitmap = Bitmap.createBitmap(getResources().getDisplayMetrics().widthPixels, expectHeight, Bitmap.Config.ARGB_8888);
		Canvas bigCanvas = new Canvas(newBitmap);
		bigCanvas.drawColor(0xffffffff);
		PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
		bigCanvas.setDrawFilter(pfdf);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

		// node
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first decode reads only the dimensions. The node image is then decoded again at a
		// quarter of that size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.chat_doodle_icon_node, options);

		int mNodeWidth = options.outWidth / 4;
		int mNodeHeight = options.outHeight / 4;
		Rect tempDstRect = new Rect(0, 0, mNodeWidth, mNodeHeight);
		Bitmap mNode = Bitmap.createScaledBitmap(
			BitmapFactory.decodeResource(getResources(), R.drawable.chat_doodle_icon_node), mNodeWidth, mNodeHeight, true);

		// Each item gets a full-height area as wide as its scaled width. That area is stored on
		// the item before drawTo receives the node image and its destination rect.
		int currentLeft = tempCharSpace / 2;
		for (ChatWriteHandText h : texts) {
			Rect mDrawArea = new Rect();
			mDrawArea.left = currentLeft;
			mDrawArea.top = 0;
			mDrawArea.bottom = expectHeight;
			if (h.getType() == ChatWriteTextType.TEXT) {
				mDrawArea.right = (int) (h.getBitmap().getWidth() * ratio) + currentLeft;
			} else {
				mDrawArea.right = (int) (spaceWidth * ratio) + currentLeft;
			}
			h.setDrawArea(mDrawArea);
			h.drawTo(bigCanvas, mNode, tempDstRect, paint);
			currentLeft = mDrawArea.right + tempCharSpace / 2;
		}

		// release
		mNode.recycle();

		return newBitmap;
	}

	/**
	 * Recycles each item bitmap, empties the stack, resets the cursor and cancels the timer.
	 * ensureCursorTimer can restart the timer later.
	 */
	public void release() {
		HandwriteUtils.recycleBitmap(background);
		background = null;
		cursorX = padding.left;
		cursorY = padding.top;

		for (ChatWriteHandText text : texts) {
			Bitmap bitmap = text.getBitmap();
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}

		texts.clear();

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		cursorTask = null;
	}

	public void setBgBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			background = bitmap;
			notifyChanged("setBgBitmap");
		}
	}

	private void notifyChanged(String action) {
		// postInvalidate is used because the timer calls this from a background thread.
		postInvalidate();
	}

	/*--------------------------------------------------------- inner class ------------------------------------------------*/
	class CursorBlinkTask extends TimerTask {

		public CursorBlinkTask() {
		}

		@Override
		public void run() {
			if (drawCursor) {
				drawCursor = false;
			} else {
				drawCursor = true;
			}
			notifyChanged("mDrawCursorTimer");
		}
	}

	/**
	 * True when any character item exists or a background is set.
	 */
	public boolean hasContent() {
		boolean r = true;
		// 抽取一个可以代表有内容的text 中的TEXT，或者背景
		for (ChatWriteHandText text : texts) {
			if (text.getType() == ChatWriteTextType.TEXT) {
				return r;
			}
		}
		return background != null;
	}

	public void saveState(Bundle outState) {
		if (outState != null) {
			// The list key is written only when non-empty. An empty state therefore leaves the
			// current items in place on restore.
			if (!texts.isEmpty()) {
				ArrayList<ChatWriteHandText> array = new ArrayList<ChatWriteHandText>();
				array.addAll(texts);
				outState.putParcelableArrayList("STACKS", array);
			}
			outState.putInt("ROW", rowCount);
			outState.putFloat("TOP", cursorY);
			outState.putFloat("LEFT", cursorX);
		}
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Cursor values are restored only when the row key was saved.
			if (savedInstanceState.containsKey("ROW")) {
				rowCount = savedInstanceState.getInt("ROW");
				cursorX = savedInstanceState.getFloat("LEFT");
				cursorY = savedInstanceState.getFloat("TOP");
			}

			if (savedInstanceState.containsKey("STACKS")) {
				texts.clear();
				ArrayList<ChatWriteHandText> array = savedInstanceState.getParcelableArrayList("STACKS");
				texts.addAll(array);
			}
		}
	}
}
