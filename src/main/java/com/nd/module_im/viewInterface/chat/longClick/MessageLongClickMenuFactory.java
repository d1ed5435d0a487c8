/*
 * Builds and shows the long-press menu for a chat message. A lazily created singleton holds the
 * registered menu items in display order. show asks each item through isEnable whether it applies,
 * which also lets items remember the message, then lists the enabled items' labels in a dialog and
 * calls onClick on the one chosen.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息列表项长按操作项工厂类
 */
public final class MessageLongClickMenuFactory {
	private static MessageLongClickMenuFactory sInstance = null;

	/**
	 * 菜单选项列表
	 */
	private List<IChatListLongClickMenu> mMessageListItems = new ArrayList<IChatListLongClickMenu>();

	/**
	 * 内部构造函数
	 */
	private MessageLongClickMenuFactory() {
		// 初始化默认的菜单选项列表
		addMenuItem(new MenuItemCopy());
		// Registration order is the order items appear in the dialog; the config checks below run
		// once, when the singleton is created.
		addMenuItem(new MenuItemForward());
		if (IMComConfig.isNetDiskAvailable()){
			addMenuItem(new MenuItemForwardNetDisk());
		}
		addMenuItem(new MenuItemShare());
		addMenuItem(new MenuItemRecall());
		if(IMComConfig.isERPAvaiable()){
			addMenuItem(new MenuItemAssign());
		}
		if (IMComConfig.isCollectionAvailable()){
			addMenuItem(new MenuItemCollection());
		}
		addMenuItem(new MenuItemDelete());
	}

	/**
	 * 获取实例对象
	 * 
	 * @return 单例实例
	 */
	public static MessageLongClickMenuFactory getInstance() {
		if (null == sInstance) {
			synchronized (MessageLongClickMenuFactory.class) {
				if (null == sInstance) {
					sInstance = new MessageLongClickMenuFactory();
				}
			}
		}

		return sInstance;
	}

	/**
	 * 显示菜单选项列表
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            消息
	 */
	public void show(final Activity context, final ISDPMessage message) {
		// 构建菜单列表
		final List<IChatListLongClickMenu> itemList = buildMenuItems(message);
		// buildMenuItems never returns null, so the size test is what prevents an empty dialog.
		if (null == itemList || 0 == itemList.size()) {
			// 没有菜单项直接返回
			return;
		}
		ActivityUtil.hideSoftInput(context);
		// 转换成字符串数组
		final String[] labels = this.getMenuItemLabels(context, itemList);
        new MaterialDialog.Builder(context)
            .items(labels)
            .itemsCallback(new MaterialDialog.ListCallback() {
                @Override
				public void onSelection(MaterialDialog materialDialog, View view, int itemIndex, CharSequence charSequence) {
		            // itemIndex maps straight into itemList because getMenuItemLabels kept the
		            // same order.
		            itemList.get(itemIndex).onClick(context);
	            }
            })
            .negativeText(android.R.string.cancel)
		    .show();
	}

	/**
	 * 构建菜单项列表
	 * 
	 * @param message
	 *            消息
	 * @return 可用的菜单项列表
	 */
	public List<IChatListLongClickMenu> buildMenuItems(final ISDPMessage message) {
		List<IChatListLongClickMenu> items = new ArrayList<IChatListLongClickMenu>();
		// Every registered item's isEnable is called, even after earlier matches, so items can
		// store this message before one is clicked.
		for (IChatListLongClickMenu item : mMessageListItems) {
			if (item.isEnable(message)) {
				items.add(item);
			}
		}

		return items;
	}

	/**
	 * 获取菜单选项标签
	 * 
	 * @param context
	 *            上下文
	 * @param itemList
	 *            菜单选项列表
	 * @return 获取菜单选项字符串数组
	 */
	private String[] getMenuItemLabels(final Context context, final List<? extends IChatListLongClickMenu> itemList) {
		int itemCount = itemList.size();
		String[] labels = new String[itemCount];

		for (int i = 0; i < itemCount; i++) {
			labels[i] = itemList.get(i).getLabel(context);
		}

		return labels;
	}

	/**
	 * 清理加入的菜单项
	 */
	public void clearMenuItem() {
		// After clearing, show returns without a dialog until items are added again.
		mMessageListItems.clear();
	}

	/**
	 * 添加菜单项
	 * 
	 * @param item
	 *            需要加入的菜单项
	 */
	public void addMenuItem(final IChatListLongClickMenu item) {
        // Duplicates are rejected through equals; MenuItemForward treats any instance as equal, so
        // a second one is never added.
        if (!mMessageListItems.contains(item)) {
		    mMessageListItems.add(item);
        }
	}
}
