/*
 * Backs a grid of tag labels read from a CommunityTagList, one TextView per tag with white 14-size
 * text centred on a coloured background. Each call to getView builds a new TextView rather than
 * reusing a recycled one.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.schoollife.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class CommunityTagSelectGridviewAdapter  extends BaseAdapter {
	
	private Context context = null;
	private CommunityTagList taglist = null;
	/**
	 * Backgrounds are picked by position modulo the five entries, so position 7 gets index 2, the
	 * third sign; positions 0 and 4 both get the first sign.
	 */
	private int[] bkResIds = new int[]{
        R.drawable.forum_ic_team_info_sign1, 
        R.drawable.forum_ic_team_info_sign2,
        R.drawable.forum_ic_team_info_sign3, 
        R.drawable.forum_ic_team_info_sign4,
        R.drawable.forum_ic_team_info_sign1
	};
	private boolean mCanSelected;
	public CommunityTagSelectGridviewAdapter(Context context, CommunityTagList taglist, boolean canSelected){
		super();
		this.context = context;
		this.taglist = taglist;
		mCanSelected = canSelected;
	}
	
	@Override
	public int getCount() {
		return taglist.size();
	}

	@Override
	public Object getItem(int arg0) {
		return taglist.getTagInfoByIndex(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		TextView tv = new TextView(context);
		tv.setTextSize(14);
		tv.setTextColor(Color.WHITE);
		String tag = taglist.getTagInfoByIndex(arg0).getName();
	
		// Names longer than four characters are cut to their first four followed by "...", so a
		// ten-character name shows four characters and the dots.
		if (tag.length() > 4){
			tv.setText(tag.substring(0,4) + "...");
		}else{
			tv.setText(tag);
		}
		
		tv.setGravity(Gravity.CENTER);
		tv.setBackgroundResource(bkResIds[arg0%(bkResIds.length)]);
		return tv;
	}

	@Override
	public boolean isEnabled(int position) {
		if(mCanSelected)
			return false;
		return super.isEnabled(position);
	}
}
