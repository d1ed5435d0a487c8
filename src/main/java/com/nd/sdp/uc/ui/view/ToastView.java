/*
 * Toast whose view is inflated from its own layout, with all text written into that layout's
 * TextView.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.uc.R;

public class ToastView extends Toast {
	
	private TextView mTvToast;

	public ToastView(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.uc_component_toast, null);
		mTvToast = (TextView) view.findViewById(R.id.tv_toast);
		
		setView(view);
	}
	
	@Override
	public void setText(CharSequence s) {
		// Writes into the inflated TextView, since the base Toast.setText looks for the standard
		// toast view instead.
		mTvToast.setText(s);
	}
	
	/**
	 * A static method, so it hides Toast.makeText rather than overriding it, and it returns a
	 * ToastView using the custom layout.
	 */
	public static ToastView makeText(Context context, String text, int duration) {
		ToastView result = new ToastView(context);
		result.setText(text);
		result.setDuration(duration);
		return result;
	}
}
