/*
 * Callback that menu items invoke from their click handling, passing either the menu item or the
 * conversation.
 */
package com.nd.module_im.viewInterface.recentConversation.longClick;

public interface IMenuClickListener {
	void onClick(Object data);
}
