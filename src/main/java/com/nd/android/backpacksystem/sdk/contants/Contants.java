/*
 * Integer codes for item types and log types, grouped in nested classes; in each group the value 0
 * means all.
 */
package com.nd.android.backpacksystem.sdk.contants;

public class Contants {
	/**
	 * Codes 1 to 3 each name one item type, and 0 stands for the whole set.
	 */
	public final static class ITEM_TYPE {

		// 全部
		public static final int ITEM_TYPE_ALL = 0;
		// 抽奖券
		public static final int ITEM_TYPE_LOTTERY_TICKET = 1;
		// 鲜花
		public static final int ITEM_TYPE_FLOWER = 2;
		// 礼包
		public static final int ITEM_TYPE_GIFT_BAG = 3;
		
	}
	
	public final static class LOGTYPE {
		/** 全部记录，包括以下三种log类型 */
		public static final int LOG_TYPE_ALL = 0;
		/** 1: 赠送日志记录(赠送日志除关联多道物品，仅记录到此) */
		public static final int LOG_TYPE_SEND = 1;
		/** 2: 系统记录，包括过期、售卖(售卖日志除了关联多道物品，仅记录到此) */
		public static final int LOG_TYPE_SYS = 2;
		/** 3: 后台赠送记录 */
		public static final int LOG_TYPE_ADMIN = 3;
	}
}
