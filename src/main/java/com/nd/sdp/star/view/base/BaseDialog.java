package com.nd.sdp.star.view.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.nd.sdp.star.R;

/**
 * 自定义dialog
 *
 * @@注意：
 * 1，如果需要动画效果，在主题中就要先禁用掉原有的动画哟。
 * 2，设置背景框的大小的时候设置为wraped_content；
 */
public class BaseDialog extends Dialog {
	private Context mContext;// 一般用主activity的context；
	private Window mWindow;
	private WindowManager.LayoutParams lp;

	public BaseDialog(Context context, int layoutResID) {
		// Uses the transparent dialog style unless a theme is passed to the other constructor.
		super(context, R.style.Transparent_Dialog);
		this.mContext = context;
		init(layoutResID);
	}

	public BaseDialog(Context context, int theme, int layoutResID) {
		super(context, theme);
		this.mContext = context;
		init(layoutResID);
	}

	/**
	 * 初始化window;
	 * 
	 * @param layoutResID
	 */
	private void init(int layoutResID) {
		mWindow = getWindow();
		lp = mWindow.getAttributes();
		// The layout is set in the constructor, so findViewById works before show().
		setContentView(layoutResID);
		setCanceledOnTouchOutside(true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 设置背景透明度以及遮盖程度
	 * 
	 * @param darkness
	 *            遮盖程度
	 * @param trans
	 *            透明度
	 */
	public void setDegreeOfDarkAndTrans(float darkness, float trans) {
		lp.dimAmount = darkness;
		lp.alpha = trans;
		// FLAG_DIM_BEHIND has to be set for dimAmount to have any visible effect.
		mWindow.setAttributes(lp);
		mWindow.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * 设置背景框的宽高（默认是自适应view而改变，设置之后，将根据设置的宽高填充）
	 * 
	 * @param width
	 * @param heigth
	 */
	public void setWidthAndHeigth(int width, int heigth) {
		lp.width = width;
		lp.height = heigth;
		mWindow.setAttributes(lp);
	}

	/**
	 * 设置dialog的动画
	 * 
	 * @param animations
	 */
	public void setAnimations(int animations) {
		setAnimations(animations, 0, 0);
	}

	/**
	 * 设置动画以及view的位置
	 * 
	 * @param x
	 *            （左边为负）
	 * @param y
	 *            （上边为负）
	 */
	public void setAnimations(int animations, int x, int y) {
		mWindow.setWindowAnimations(animations);
		lp.x = x;
		lp.y = y;
		mWindow.setAttributes(lp);
	}

	/**
	 * 设置view的文字内容
	 */
	@SuppressWarnings("deprecation")
	public void setViewText(Object content, int resId) {
		setViewText(content, -1, resId, -1f);
	}

	@SuppressWarnings("deprecation")
	public void setViewText(Object content, int color, int resId) {
		setViewText(content, color, resId, -1f);
	}

	public void setViewText(Object content, int resId, float size) {
		setViewText(content, -1, resId, size);
	}

	/**
	 * 
	 * @param content
	 * @param color
	 * @param resId
	 * @param size
	 */
	public void setViewText(Object content, int color, int resId, float size) {
		TextView tvContent = (TextView) findViewById(resId);
		// A String sets the text and an Integer sets a string resource; colour and size are
		// applied whatever the content.
		if (content instanceof String) {
			String str = (String) content;

			if (!TextUtils.isEmpty(str))
				tvContent.setText(str);
		} else if (content instanceof Integer) {
			int strId = (Integer) content;
			// -1 means that no string is set.
			if (strId != -1)
				tvContent.setText(strId);
		}
		if (color != -1)
			tvContent.setTextColor(color);

		if (size != -1.0f) {
			tvContent.setTextSize(size);
		}

	}

	/**
	 * 设置改背景区域进行本地自适应；
	 * 
	 * @param width
	 * @param height
	 */
	public void setLayout(int width, int height) {
		mWindow.setLayout(width, height);
	}

	/**
	 * 设置dialog的位置；
	 * 
	 * @param gravity
	 */
	public void setGravity(int gravity) {
		mWindow.setGravity(gravity);
	}

	/**
	 * 给view添加监听；
	 * 
	 * @param resID
	 * @param l
	 */
	public void setOnClickListener(int resID, View.OnClickListener l) {
		// Throws if resID is not in the content layout.
		findViewById(resID).setOnClickListener(l);
	}
	
	/**
	 * 给view的点击添加dismiss处理；
	 * 
	 * @param resID
	 */
	public void setDismissListener(int resID) {
		findViewById(resID).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public interface ClickButtonCallBack {

		void onFirstButton();

		void onSecondButton();

		void onThirdButton();

	};

}
