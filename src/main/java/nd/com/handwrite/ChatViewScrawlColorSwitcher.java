/*
 * A color swatch cell: setDefaultColor shows one of five circle drawables and maps it to a
 * resolved color int that getColor returns. setSelected swaps a highlight background on the inner
 * layout, and attachTo adds the cell to a LinearLayout with weight 1.
 */
package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChatViewScrawlColorSwitcher extends RelativeLayout {

	/**
	 * Holds the resolved color int, or 0 when the drawable is not one of the five known ones.
	 */
	private int colorValue;
	
	private LinearLayout defaultColorLayout;
	private TextView defaultColorText;

	public ChatViewScrawlColorSwitcher(Context context) {
		super(context);
		initView();
	}

	public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ChatViewScrawlColorSwitcher(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.chat_view_writing_color_switcher, this, true);

		defaultColorText = (TextView) findViewById(R.id.tvDefaultColor);
		defaultColorLayout = (LinearLayout) findViewById(R.id.llDefaultColor);
	}

	@Override
	public void setSelected(boolean selected) {
		if( selected ) {
			defaultColorLayout.setBackgroundResource(R.drawable.chat_doodle_icon_color_chose);
		} else {
			// A resource id of 0 removes the highlight background.
			defaultColorLayout.setBackgroundResource(0);
		}
	}

	public void setDefaultColor(int resid) {
		defaultColorText.setBackgroundResource(resid);
		setColor(resid);
	}

	public void attachTo(LinearLayout parentLayout) {
		if (parentLayout == null) {
			throw new IllegalArgumentException("can't add to a null parent");
		}
		// Weight is set after addView because the parent LinearLayout supplies the
		// LinearLayout.LayoutParams that the cast relies on.
		parentLayout.addView(this);
		((LinearLayout.LayoutParams) getLayoutParams()).weight = 1;
	}

	public int getColor() {
		return colorValue;
	}

	private void setColor(int resId) {
		// For example, chat_doodle_circle_red maps to the red color resource, which is then
		// resolved to a color int. An unknown drawable leaves 0, and the lookup is skipped.
		if (resId == R.drawable.chat_doodle_circle_black) {
			colorValue = R.color.chat_write_select_color_black;
		} else if (resId == R.drawable.chat_doodle_circle_yellow) {
			colorValue = R.color.chat_write_select_color_yellow;
		} else if (resId == R.drawable.chat_doodle_circle_green) {
			colorValue = R.color.chat_write_select_color_green;
		} else if (resId == R.drawable.chat_doodle_circle_blue) {
			colorValue = R.color.chat_write_select_color_blue;
		} else if (resId == R.drawable.chat_doodle_circle_red) {
			colorValue = R.color.chat_write_select_color_red;
		} else {
			colorValue = 0;
		}
		if (colorValue != 0) {
			colorValue = getResources().getColor(colorValue);
		}
	}
}
