/*
 * A small popup holding a single delete icon, shown beside an anchor view. The window is built
 * lazily on the first show and reused afterwards. show and dismiss print and swallow any exception
 * the platform throws.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.DisplayUtil;

/**
 * 公众号删除按钮弹出窗口
 */
public class PspPopDel {

	//删除菜单项的尺寸（dp）
	private static final int ITEM_MEASURE = 20;

	//高度设置
	private int mHeight = 0;
	//窗口显示
	private PopupWindow mWindow;
	private Context mContext;
	private View.OnClickListener mDelListener;

	/**
	 * 构造函数实现
	 * @param context 上下文实例
	 */
	public PspPopDel(Context context)
	{
		// The delete listener must be set before the first show, because createWindow attaches it
		// to the icon only once.
		mContext = context;
	}


	/**
	 * 当前窗口的高度
	 * @return 窗口高度
	 */
	public int getHeight()
	{
		// Converts the 20dp size to pixels once and caches it; a result of 0 would be recomputed
		// on every call.
		if( mHeight == 0 ){
			mHeight = DisplayUtil.dip2px(mContext, ITEM_MEASURE);
		}
		return mHeight;
	}

	/**
	 * 显示窗口
	 * @param view 触发控件（窗口显示相对于它的位置）
	 */
	public void show(View view)
	{
	    if( mWindow == null ){
	    	createWindow();
	    }
		try{
			// Both offsets are in pixels. At density 2, getHeight is 40, so the window shifts 47px
			// right, and lifting it by the anchor's height puts its top 6px below the anchor's top
			// instead of under the anchor.
			mWindow.showAsDropDown(view, getHeight()+7, -view.getHeight()+6);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 创建显示窗口
	 */
	private void createWindow()
	{
		TextView tv = new TextView(mContext);
		tv.setBackgroundResource(R.drawable.psp_psp_del_icon);
		tv.setOnClickListener(mDelListener);
		int nItemforMeasure = DisplayUtil.dip2px(mContext, ITEM_MEASURE);
		mWindow = new PopupWindow(tv, nItemforMeasure, nItemforMeasure);
		// A non-null background, together with focusable and outside-touchable, lets taps outside
		// the window close it.
		mWindow.setBackgroundDrawable(new BitmapDrawable());
		mWindow.setFocusable(true);
		mWindow.setOutsideTouchable(true);
	}

	/**
	 * 隐藏窗口
	 */
	public void dismiss()
	{
		if( mWindow != null  ){
			try{
				mWindow.dismiss();
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}

	/**
	 * 设置删除监听
	 * @param listener 监听管理者
	 */
	public void setDelClickListener(View.OnClickListener listener)
	{
		mDelListener = listener;
	}
}
