/*
 * A contract for one row of the recent-conversation long-press menu: its action, whether it is
 * shown, and its label.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

import android.app.Activity;
import android.content.Context;

import com.nd.module_im.im.bean.RecentConversation;

public interface IRecentConversationLongClickMenu {
	
	void onClick(Activity context, RecentConversation bean, IMenuClickListener listener);
	
	/**
	 * Called before getLabel for the same conversation whenever the factory builds the menu.
	 */
	boolean isEnable(RecentConversation bean);
	
	String getLabel(Context context, RecentConversation bean);
	
}
