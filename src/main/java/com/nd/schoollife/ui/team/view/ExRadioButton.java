/*
 * A radio-style row built on RelativeLayout, with a title TextView on the left and a check
 * ImageView on the right whose background swaps between two drawable ids. The children come either
 * from init(), which creates them in code, or from initFromXml(), which takes two existing
 * children. A click checks an unchecked button. setCheck then tells the listener and, when
 * checked, the owning ExRadioGroup, which unchecks the previous member.
 */
package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.schoollife.common.utils.ui.DisplayUtil;

/**
 * 自定义RadioButton多个RadioButton可以在一个RadioGroup中需要手动管理
 * 
 */
public class ExRadioButton extends RelativeLayout implements View.OnClickListener {

	private TextView tvTitle = null;
	private ImageView ivCheck = null;
	/**
	 * Drawable ids applied as the icon background; 0 means unset, and setCheck handles that case.
	 */
	private int checkImgResId;
	private int uncheckImgResId;
	private boolean check;
	private OnExRadioCheckChange mOnExRadioCheckChange = null;
	/**
	 * Set by ExRadioGroup when this button is added, and set to null when it is removed.
	 */
	private ExRadioGroup radioGroup = null;
	private Context mContext;

	public ExRadioButton(Context context) {
		super(context);
		mContext = context;
	}

	public ExRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public ExRadioButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * 由代码动态创建标题和选中图标，应在add之前调用
	 */
	public void init() {
		// 初始化选中图标
		ivCheck = new ImageView(mContext);
		// A 25 by 25 box sized through DisplayUtil.dip2px, pinned to the right edge and centred
		// vertically.
		LayoutParams checkLayout = new LayoutParams(DisplayUtil.dip2px(mContext, 25), DisplayUtil.dip2px(mContext, 25));
		checkLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		checkLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(ivCheck, checkLayout);

		// 初始化标题


		tvTitle = new TextView(mContext);
		tvTitle.setTextSize(17);
		tvTitle.setTextColor(0xff535353);
		tvTitle.setGravity(Gravity.CENTER);
		LayoutParams titleLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		titleLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(tvTitle, titleLayout);


		// 默认为uncheck
		check = false;

		// 设置可点击、可获获得焦点
		setFocusable(true);
		setClickable(true);

		// 设置单击事件
		setOnClickListener(this);

	}

	public void initFromXml() {
		// The layout must hold the title TextView at child 0 and the check ImageView at child 1,
		// or these casts throw ClassCastException.
		tvTitle = (TextView) getChildAt(0);
		ivCheck = (ImageView) getChildAt(1);
		// 默认为uncheck
		check = false;
		// 设置可点击、可获获得焦点
		setFocusable(true);
		setClickable(true);
		// 设置单击事件
		setOnClickListener(this);
	}
	
	public void setTitle(String title) {
		tvTitle.setText(title);
	}
	
	public String getText() {
		return tvTitle.getText().toString();
	}
	
	public void setCheckImgResId(int id) {
		checkImgResId = id;
	}
	
	public void setUncheckImgResId(int id) {
		uncheckImgResId = id;
	}
	
	public void updateCheck() {
		
		// Re-applies the stored state, for instance after new icon ids were set; this also fires
		// the listener and the group notice again.
		setCheck(check);
		
	}
	
	/**
	 * 设置事件监听器
	 * @param mOnExRadioCheckChange
	 */
	public void setOnExRadioCheckChange(OnExRadioCheckChange mOnExRadioCheckChange) {
		this.mOnExRadioCheckChange = mOnExRadioCheckChange;
	}
	
	/**
	 * 这个函数的作用就是更新我们组件上的check属性和界面
	 * 
	 * @param check
	 */
	public void setCheck(boolean check) {
		this.check = check;
		if (this.check) {
			if (checkImgResId != 0) {
				ivCheck.setBackgroundResource(checkImgResId);
			}
		} else {
			// Unchecked with no id clears the icon to transparent, while checked with no id leaves
			// the old background.
			if (uncheckImgResId != 0) {
				ivCheck.setBackgroundResource(uncheckImgResId);
			} else {
				ivCheck.setBackgroundColor(Color.TRANSPARENT);
			}

		}
		if (mOnExRadioCheckChange != null) {
			mOnExRadioCheckChange.onChangeCheck(check);
		}
		//向所有在同一个group中的button通知事件
		if (check && radioGroup != null) {
			radioGroup.notifyRadioClick(this);
		}
	}

	/**
	 * 设置当前radioButton属于哪个ExRadioGroup
	 * @param exRadioGroup
	 */
	public void setExRadioGroup(ExRadioGroup exRadioGroup) {
		radioGroup = exRadioGroup;
	}
	
	public boolean getCheck() {
		return check;
	}

	@Override
	public void onClick(View v) {

		// Tapping a checked button does nothing, so a tap cannot uncheck it.
		if (!check) {
			setCheck(true);
		}

	}

	/**
	 * 单选组件的监听器，选中和取消选中时都会触发
	 */
	public interface OnExRadioCheckChange {
		void onChangeCheck(boolean bIsCheck);
	}
}
