/*
 * Builds the official account's bottom menu bar, one PspMenuItemView per top-level menu entry.
 * bindData replaces all children with new items that share one popup-state listener and the
 * conversation. When an item reports its popup opened, every other item's popup is hidden, so at
 * most one stays open. Hiding the menu area closes every item's popup.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.module_im.im.widget.chat_bottom.IBottomMenuView;

import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 公众号底部栏布局（定制版）
 */
public class PspMenuView extends IBottomMenuView {

	/**
	 * 底部菜单项被选中的item通知接口
	 */
	public interface OnMenuViewPopupStateChange{
		public void onPopupShow(View SelView);
		public void onPopupHide(View SelView);
	}

	/**
	 * 会话因素
	 */
	private IConversation mConversation;
	/**
	 * 上下文实例
	 */
	private Context mContext;

	/**
	 * item选择状态通知监听
	 */
	private OnMenuViewPopupStateChange mListener = new OnMenuViewPopupStateChange() {
		@Override
		public void onPopupShow(View SelView) {
			// Hides every other item's popup so only the one that just opened (SelView) stays
			// visible.
			int childCount = getChildCount();
			View vChild = null;
			for(int nPos=0; nPos<childCount; ++nPos)
			{
				vChild = getChildAt(nPos);
				if(vChild instanceof PspMenuItemView
						&& vChild != SelView)
				{
					((PspMenuItemView)vChild).hidePopupView();
				}
			}
		}

		// Nothing needs to happen when a popup closes.
		@Override
		public void onPopupHide(View SelView) {

		}
	};

	/**
	 * 构造函数
	 * @param context	上下文实例
	 * @param pConversation 会话因素
	 */
	public PspMenuView(Context context, IConversation pConversation) {
		super(context);
		this.mContext = context;
		initView();
		// Assigned after initView, which is empty, so order does not matter today. With the
		// AttributeSet constructor it stays null and is passed to items as null.
		mConversation = pConversation;
	}

	/**
	 * 构造函数
	 * @param context	 上下文实例
	 * @param attrs	 参数列表
	 */
	public PspMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	/**
	 * 初始化定制布局
	 */
	private void initView() {

	}

	/**
	 * 根据公众号菜单数据更新底部菜单栏
	 */
	public void bindData(List<OfficialAccountMenu> menuData) {
		// A null or empty list returns early and leaves the current items in place rather than
		// clearing the bar.
		if (menuData == null || menuData.isEmpty()) {
			return;
		}
		removeAllViews();
		int size = menuData.size();
		for (int i = 0; i < size; i++) {
			OfficialAccountMenu menu = menuData.get(i);
			PspMenuItemView pspMenuItemView = new PspMenuItemView(mContext, mListener, mConversation);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The weight of 1 on every item makes
			// them share the space evenly; with 3 entries each gets a third.
			android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2, 1);
			pspMenuItemView.setLayoutParams(layoutParams);
			addView(pspMenuItemView,i);
			// Data is bound after the view is added, so the item is already attached when it
			// receives its menu.
			pspMenuItemView.bindData(menu);
		}
	}

	@Override
	public void onMenuAreaShow() {
		//底部菜单显示时，什么都不用做

	}

	@Override
	public void onMenuAreaHide() {
		// Closes the popup of every menu item when the bottom area hides.
		int childCount = getChildCount();
		View vChild = null;
		for (int i = 0; i < childCount; ++i)
		{
			vChild = getChildAt(i);
			if (vChild instanceof PspMenuItemView)
			{
				((PspMenuItemView)vChild).hidePopupView();
			}
		}
	}

}
