/*
 * Callback through which a clicked menu item passes an object back to its caller.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

public interface IBottomFunctionDataSwitcher {

	/**
	 * item响应后，需要将某些数据置空或填充，外部定义如何处理
	 */
	Object dataSwitch(Object obj);
	
}
