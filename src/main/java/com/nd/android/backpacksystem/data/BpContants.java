/*
 * Gathers the shared constants of the backpack module. These are intent extra keys and values,
 * button visibility flags, event names, the SharedPreferences file name with its keys, and the
 * numeric tags used to group items. The class has a private constructor and only static members,
 * so it is never instantiated.
 */
package com.nd.android.backpacksystem.data;

public final class BpContants {
	/**私有构造*/
	private BpContants(){};

	public static final String KEY_UID = "uid";
	public static final String KEY_NEED_BACK_BUTTON = "key_need_back_button";
	/**
	 * Values stored under KEY_NEED_BACK_BUTTON.
	 */
	public static final String VALUE_NEED_BACK_BUTTON = "needed";
	public static final String VALUE_NONEED_BACK_BUTTON = "noneed";

	public static final String KEY_ITEM_TYPE_ID = "itemtype";
	public static final String KEY_ITEM_COUNT = "itemcount";
	public static final String KEY_ITEM_ID = "itemid";
	/** “确定”按钮是否可见 */
	public static final int    FLAG_BUTTON_VISIBLE = 1;
	/**
	 * The other of the two button states paired with FLAG_BUTTON_VISIBLE.
	 */
	public static final int    FLAG_BUTTON_HIDDEN  = 2;

	public static final String KEY_IS_PRESENT_MODE = "isPresentMode";


	/**
	 * Prefix to which a chat id is appended to form the full URI.
	 */
	public static final String URI_CMP_THANKS = "cmp://com.nd.social.im/chat?id=";
	public static final String EVENT_LOTTERY_RETURN = "event_lot_lottery_return";

	/** 礼物赠送成功的事件 */
	public static final String EVENT_GIFT_SENT = "event_bp_gift_sent";
	/** 礼包被打开的事件 */
	public static final String EVENT_GIFT_PACK_OPENED = "event_bp_gift_pack_opened";

	/** 背包系统使用的sharedPreference文件名 */
	public static final String SP_BACKPACK_SYSTEM = "im_backpack_system_sp";
	/** 背包系统使用的sharedPreference文件中使用的服务绑定企业id对应的key */
	public static final String SP_KEY_ORG_ID = "key_org_id";
	/** 背包系统使用的sharedPreference文件中使用的物品类型更新时间对应的key */
	public static final String SP_KEY_ITEM_TYPE_UPDATETIME = "key_item_type_updatetime";
	/** 背包系统使用的sharedPreference文件中使用的系统业务更新时间对应的key */
	public static final String SP_KEY_SYS_BUSINESS_UPDATETIME = "key_sys_business_updatetime";

	/**
	 * 物品归类使用的标签
	 * */
	public static final class ITEM_GROUP{
		/**
		 * 所有物品
		 */
		public static final int ALL = 0;
		/**
		 * 彩票
		 */
		public static final int LOTTERY_TICKET = 1;
		/**
		 * 鲜花
		 */
		public static final int FLOWER = 2;
		/**
		 * 礼包
		 */
		public static final int GIFT_BAG = 3;
		/**
		 * 祝福
		 */
		public static final int NURTURANCE_FLOWER = 4;
		/**
		 * 存量类
		 */
		public static final int STOCK = 5;
	}
}
