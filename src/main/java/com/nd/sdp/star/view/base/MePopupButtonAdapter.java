/*
 * SimpleAdapter that, when given a child view id, makes that child in every row clickable and
 * reports the row position and its data item to a listener.
 */
package com.nd.sdp.star.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public class MePopupButtonAdapter extends SimpleAdapter {
	/**
	 * -1 means there is no clickable child, so rows are built exactly as SimpleAdapter builds
	 * them.
	 */
	private int resId = -1;
	public MePopupButtonAdapter(Context context,
	        List<? extends Map<String, ?>> data, int resource,	String[] from,
	                       int[] to, int id, OnItemClickListener listener) {
		super(context, data, resource, from, to);
		this.resId = id;
		this.listener = listener;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		//获取原有的view
       View view = super.getView(position, convertView, parent);
       if (resId != -1){
       	// A new listener is set on every getView, so a recycled row reports its current position
       	// rather than the one it was first built for.
       	view.findViewById(resId).setOnClickListener(new PositionClickListener(position));
		}
        //返回自定义修改后的view
        return view;
    }
	private class PositionClickListener implements View.OnClickListener {
		int position;

		public PositionClickListener(int inPosition) {
			this.position = inPosition;
		}

		public void onClick(View v) {
			// The data item is fetched when the click happens, through getItem(position).
			Object viewValue = getItem(position);
			listener.onItemClick(v, position,viewValue);
    	}
	}
	private OnItemClickListener listener;
	public static interface OnItemClickListener{
		public void onItemClick(View v, int itemIndex, Object clickItemObject);
	}
}
