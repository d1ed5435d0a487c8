/*
 * An EditText that passes each text context menu action (ids such as cut, copy or paste) to an
 * optional listener, together with this view, before running the normal platform handling.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ExEditText extends EditText {

	private OnTextContextMenuItem mOnTextContextMenuItem = null;
	
	public ExEditText(Context context) {
		super(context);
		init();
	}

	public ExEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public ExEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public interface OnTextContextMenuItem {
		void onTextContextMenuItem(int id, View v);
	}
	
	public void setOnTextContextMenuItem(OnTextContextMenuItem listener) {
		mOnTextContextMenuItem = listener;
	}
	 
	private void init() {
		
	}
	
	@Override
	public boolean onTextContextMenuItem(int id) {
	
		// With no listener set, the call goes straight to the platform behavior and its return
		// value is kept.
		if (mOnTextContextMenuItem != null) {
			mOnTextContextMenuItem.onTextContextMenuItem(id, this);
		}
		
		return super.onTextContextMenuItem(id);
	}
}
