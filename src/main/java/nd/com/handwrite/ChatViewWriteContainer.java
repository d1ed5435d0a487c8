/*
 * A layout that inflates the handwriting panel: a ChatViewWrite display, an overlay that captures
 * pen strokes, and delete, line-break and space buttons. A finished stroke from the overlay is
 * shrunk to one seventh, cropped to its content and appended to the display as a character. The
 * buttons append space or line-break items, or remove the last item. HandWriteActionListener calls
 * are forwarded to the display and the overlay. The container keeps the current background path so
 * the same image is not decoded again.
 */
package nd.com.handwrite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public class ChatViewWriteContainer extends LinearLayout implements HandWriteActionListener {// 手写容器(删除键+view)
	private ChatViewWrite writeView;
	private ChatViewWriteOverlayInput overlayInput;
	/**
	 * Cleared by clearCanvas and undo, so the next onTextSend loads the background again.
	 */
	private String backgroundPath;// 手写背景路径

	public ChatViewWriteContainer(Context context) {
		super(context);
		initViews();
	}

	public ChatViewWriteContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.chat_view_write_container, this, true);
		findViewById(R.id.tv_chat_write_delete).setOnClickListener(deleteListener);
		findViewById(R.id.tv_chat_write_enter).setOnClickListener(enterListener);
		findViewById(R.id.tv_chat_write_space).setOnClickListener(spaceListener);

		writeView = (ChatViewWrite) findViewById(R.id.write_hand_write_view);
		overlayInput = (ChatViewWriteOverlayInput) findViewById(R.id.write_input_view);
		overlayInput.setOnDrawFinishListener(drawFinishListener);
	}

	@Override
	public void onMenuItemClick(Toolbar toolbar, MenuItem item) {
		toolbar.setTitle(R.string.chat_hand_write);
		if (item != null) {
			item.setIcon(R.drawable.chat_doodle_top_switch_to_scrawl);
			item.setTitle(R.string.chat_hand_write_scrawl);
		}
	}

	@Override
	public void onTextSend(String path, int topView) {
		// Ignores empty paths and the path already shown. The path is recorded only after a
		// successful decode. If decoding runs out of memory, a toast appears and the old
		// background stays.
		if (!TextUtils.isEmpty(path) && !path.equals(backgroundPath)) {
			try {
				Bitmap bg = HandwriteUtils.decodeForView(path, writeView, topView);
				if (bg != null) {
					backgroundPath = path;
					writeView.setBgBitmap(bg);
				}
			} catch (OutOfMemoryError e) {
				HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_low_memory_background);
			}
		}
	}

	@Override
	public void clearCanvas() {
		backgroundPath = null;
		writeView.clearAll();
	}

	@Override
	public Bitmap getBitmapOnSend() {
		return writeView.getBitmapOnSend();
	}

	@Override
	public void setSendEnabled(boolean isShow) {
		// Showing the panel starts the cursor timer if none is running and refreshes the overlay.
		if (isShow) {
			setVisibility(View.VISIBLE);
			writeView.ensureCursorTimer();
			overlayInput.refresh();
		} else {
			setVisibility(View.GONE);
		}
	}

	@Override
	public void setPenSize(int seize) {
		overlayInput.setSeize(clampSeize(seize));
	}

	@Override
	public void undo() {
		// Recycles all character bitmaps, cancels the cursor timer and recycles the overlay's
		// resources.
		backgroundPath = null;
		writeView.release();
		overlayInput.recycle();
	}

	@Override
	public boolean hasContent() {
		return writeView.hasContent();
	}

	@Override
	public void restoreState(android.os.Bundle outState) {
		// Writes the display's state into the given bundle.
		writeView.saveState(outState);
	}

	@Override
	public void saveState(android.os.Bundle savedInstanceState) {
		// Loads the display's state from the given bundle.
		writeView.restoreState(savedInstanceState);
	}

	/**
	 * Clamps to the range 0..100, then maps it onto 20..70. Example: 60 gives 50, -5 gives 20, and
	 * 150 gives 70.
	 */
	private int clampSeize(int seize) {
		if (seize > 100) seize = 100;
		else if (seize < 0) seize = 0;
		return seize / 2 + 20;
	}

	/*------------------------------------------------ clear/delete/enter/space ---------------------------------------------------*/
	private View.OnClickListener deleteListener = new View.OnClickListener() {// 删除
		@Override
		public void onClick(View v) {
			// Does nothing when the display is empty.
			writeView.removeLastText();
		}
	};

	private View.OnClickListener spaceListener = new View.OnClickListener() {// 空格
		@Override
		public void onClick(View v) {
			ChatWriteHandText skip = new ChatWriteHandText(ChatWriteTextType.SKIP);
			// A false result means no row is left for the space.
			if (!writeView.addText(skip)) {
				HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_bigger_than_file_size);
			}
		}
	};

	private View.OnClickListener enterListener = new View.OnClickListener() {// 换行
		@Override
		public void onClick(View v) {
			ChatWriteHandText enter = new ChatWriteHandText(ChatWriteTextType.ENTER);
			if (!writeView.addText(enter)) {
				HandwriteUtils.showToast(getContext(), R.string.chat_hand_write_bigger_than_file_size);
			}
		}
	};

	/*---------------------------------------------------------DrawFinish------------------------------------------------------------*/
	private ChatViewWriteOverlayInput.DrawFinishListener drawFinishListener = new ChatViewWriteOverlayInput.DrawFinishListener() {// 绘完

		@Override
		public void onFinish(Bitmap bitmap, List<List<StrokePoint>> paths) {
			// Ignores recycled bitmaps and empty stroke lists.
			if (bitmap != null && !bitmap.isRecycled() && paths != null && !paths.isEmpty()) {
				try {
					Matrix matrix = new Matrix();// 缩小画布
					// Shrinks each side to one seventh, for example 1050×1050 to 150×150, before
					// cropping.
					matrix.postScale(1.0f / 7.0f, 1.0f / 7.0f);
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					bitmap = HandwriteUtils.cropToContent(bitmap);

					ChatWriteHandText hanWriteText = new ChatWriteHandText(bitmap, paths);

					if (!writeView.addText(hanWriteText)) {// 返回false表示放不下了，则不需要返回
						HandwriteUtils.showToast(getContext(), "已超过文本长度");
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				}
			}

		}
	};
}
