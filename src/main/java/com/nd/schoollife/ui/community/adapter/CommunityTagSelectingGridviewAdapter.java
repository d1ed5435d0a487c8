/*
 * Backs a grid of check buttons, one for every tag in tags, with a button shown checked when
 * selTags holds a tag of the same name. Both lists are kept by reference, so changes to them
 * appear the next time the grid redraws.
 */
package com.nd.schoollife.ui.community.adapter;

import com.nd.schoollife.R;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.schoollife.ui.team.view.ExtCheckButton;

public class CommunityTagSelectingGridviewAdapter  extends BaseAdapter {
	
	private Context context = null;
	private CommunityTagList selTags = null;
	private CommunityTagList tags = null;
	
	public CommunityTagSelectingGridviewAdapter(Context context, CommunityTagList selTags, CommunityTagList tags){
		super();
		this.context = context;
		this.tags = tags;
		this.selTags = selTags;
	}
	
	@Override
	public int getCount() {
		return tags.size();
	}

	@Override
	public Object getItem(int arg0) {
		return tags.getTagInfoByIndex(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * A new button is built on every call, so its check state comes only from selTags and never
	 * from an earlier row.
	 */
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ExtCheckButton checkButton = new ExtCheckButton(context);
		String tag = tags.getTagInfoByIndex(arg0).getName();
	
		// Names over four characters become their first four plus "...".
		if (tag.length() > 4){
			checkButton.setText(tag.substring(0,4) + "...");
		}else{
			checkButton.setText(tag);
		}
		
		checkButton.setTextSize(14);
		checkButton.setCheckImage(R.drawable.forum_btn_sign_check_selector);
		checkButton.setUncheckImage(R.drawable.forum_btn_sign_uncheck_selector);
		checkButton.setTextColor(Color.WHITE);
		
		// Matching goes through findTagInfo, which compares names only, so a selected tag with the
		// same name but a different id still checks this button.
		if (selTags.findTagInfo(tags.getTagInfoByIndex(arg0)) >= 0){
			 checkButton.setCheck(true);
		} 
		checkButton.updateCheck();
		// With the button not clickable it does not take taps itself, leaving the grid's own item
		// handling to respond.
		checkButton.setClickable(false);
		return checkButton;
	}
}
