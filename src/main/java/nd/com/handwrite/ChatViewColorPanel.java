/*
 * A LinearLayout that inflates its color panel layout into itself and forwards listener and color
 * calls to the ChatViewUniversalColor found inside.
 */
package nd.com.handwrite;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class ChatViewColorPanel extends LinearLayout {

	private ChatViewUniversalColor colorView;

	public ChatViewColorPanel(Context context) {
		super(context);
		initView();
	}

	public ChatViewColorPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.chat_view_color_panel, this, true);

		// Both constructors call initView, so both setters below rely on this lookup having
		// already run.
		colorView = (ChatViewUniversalColor) findViewById(R.id.universalColor);
	}

	public void setOnColorSwitchListener(ChatViewScrawlContainer.ColorSwitchListener listener) {
		colorView.setOnColorSwitchListener(listener);
	}

	public void setColor(int color) {
		colorView.setColor(color);
	}
}
