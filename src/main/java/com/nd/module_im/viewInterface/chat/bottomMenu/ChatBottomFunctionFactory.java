/*
 * Holds one process-wide list of chat bottom-menu items and filters it per conversation. The
 * private constructor fills the list once with fixed items plus net-disk, collection and
 * enterprise items gated by IMComConfig at that moment; later changes go through addListGridItem,
 * clearMenuItem and the two filter methods. buildMenuItems asks each item isEnable, which also
 * lets items store conversation state used by their later clicks, and the activity callbacks are
 * forwarded to every item in the list.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.im.util.AppMenuManager;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 单聊、群聊底部菜单工厂
 * 
 */
public final class ChatBottomFunctionFactory {
	private List<IBottomFunction> mIListGridItemlist = new ArrayList<IBottomFunction>();
	private static ChatBottomFunctionFactory sInstance = null;

	private ChatBottomFunctionFactory() {
		
		addListGridItem(new BottomFunction_Camera());
		addListGridItem(new BottomFunction_Photo());
		addListGridItem(new BottomFunction_File());
		addListGridItem(new BottomFunction_Writing());
		addListGridItem(new BottomFunction_Scrawl());
		addListGridItem(new BottomFunction_Shake());
		
		// 网盘
        if( IMComConfig.isNetDiskAvailable() ){
            addListGridItem(new BottomFunction_NetDisk());
        }
        
        // 收藏
        if( IMComConfig.isCollectionAvailable() ){
            addListGridItem(new BottomFunction_Collection());
        }
        
        // 企业专享功能
        if( IMComConfig.isERPAvaiable() ) {
        	addListGridItem(new BottomFunction_Assignment());
        }
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from building two
	 * factories.
	 */
	public static ChatBottomFunctionFactory getInstance() {
		if (sInstance == null) {
			synchronized (ChatBottomFunctionFactory.class) {
				if (sInstance == null) {
					sInstance = new ChatBottomFunctionFactory();
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * <p>Title: buildMenuItems</p>
	 * <p>Description:构建聊天底部菜单项</p>
	 */
	public List<IBottomFunction> buildMenuItems(Context ctx,IConversation conversation) {
		AppMenuManager.getInstance().getAppMenuLocal();

		// A new list is returned on each call, so callers can change it without touching the
		// shared list; items whose isEnable is false are left out, and the result may be empty.
		List<IBottomFunction> list = new ArrayList<IBottomFunction>();

		for (IBottomFunction it : mIListGridItemlist) {
            if (it.isEnable(conversation)) {
                list.add(it);
            }
		}
		return list;
	}

	/**
	 * Empties the shared list; because the instance already exists, the constructor's items come
	 * back only if added again.
	 */
	public void clearMenuItem() {
		mIListGridItemlist.clear();
	}

	/**
	 * Duplicates are judged by each item's equals: BottomFunction_Shake and BottomFunction_Video
	 * treat any instance of their class as equal and get one entry, while identity-equal classes
	 * can be added twice.
	 */
	public void addListGridItem(IBottomFunction item) {
		if (!mIListGridItemlist.contains(item)) {
			mIListGridItemlist.add(item);
		}
	}
	
	/**
	 * <p>Title: isHasSaveNetDiskItem</p>
	 * <p>Description: 是否有保存到网盘的按钮</p>
	 * @return true 已经有保存到网盘，false，没有
	 */
	public boolean isHasSaveNetDiskItem() {
		boolean result = false;
		for(IBottomFunction bottomFunction : mIListGridItemlist) {
			if(bottomFunction instanceof BottomFunction_NetDisk) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * <p>Title: onActivityResume</p>
	 * <p>Description:界面resume时调用 </p>
	 */
	public void onActivityResume(Context context) {
		for (IBottomFunction it : mIListGridItemlist) {
			it.onActivityResume(context);
		}
	}

	public void onActivityDestroy(Context context) {
		for (IBottomFunction it : mIListGridItemlist) {
			it.onActivityDestroy(context);
		}
	}

	/**
	 * 过滤掉单聊应用菜单
	 */
	public void filterPersonAppMenu() {
		// Iterating a copy lets items be removed from the real list without a
		// ConcurrentModificationException.
		List<IBottomFunction> templist = new ArrayList<IBottomFunction>();
		templist.addAll(mIListGridItemlist);
    	for(IBottomFunction bottomFunction : templist) {
    		if(bottomFunction instanceof BottomFunction_AppMenu_Psn) {
    			mIListGridItemlist.remove(bottomFunction);
    		}
    	}
	}
	
	/**
	 * 过滤掉群聊应用菜单
	 */
	public void filterGroupAppMenu() {
		// Same copy-then-remove pattern as the person filter, matching group app menu items
		// instead.
		List<IBottomFunction> templist = new ArrayList<IBottomFunction>();
		templist.addAll(mIListGridItemlist);
    	for(IBottomFunction bottomFunction : templist) {
    		if(bottomFunction instanceof BottomFunction_AppMenu_Group) {
    			mIListGridItemlist.remove(bottomFunction);
    		}
    	}
	}
}
