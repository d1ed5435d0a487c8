/*
 * Holds the string keys and values that lottery screens and events share: extras for the business
 * type, prize item ids, back-button choice and claim results, event names for lottery and claim
 * results, and template property names for button images, page background and record-button title.
 */
package com.nd.android.u.tast.lottery.common;

/**
 * 常量类
 *
 */
public final class LotteryConst {
	
	/**
	 * Private constructor keeps the class from being instantiated, since it holds only static
	 * constants.
	 */
	private LotteryConst(){}
	
	/** 基础activity传值属性，业务类型 */
	public static final String KEY_BUSINESS_TYPE = "key_business_type";

	/** 奖品物品属性 */
	public static final String KEY_ITEM_ID = "itemid";
	public static final String KEY_ITEM_COUNT = "itemcount";
	public static final String KEY_ITEM_TYPE_ID = "itemtype";

	// 是否需要返回按钮
	public static final String KEY_NEED_BACK_BUTTON = "key_need_back_button";
	/**
	 * These two values sit directly under KEY_NEED_BACK_BUTTON and are the only back-button values
	 * defined here.
	 */
	public static final String VALUE_NEED_BACK_BUTTON = "needed";
	public static final String VALUE_NONEED_BACK_BUTTON = "noneed";

	
	// 是否展示领奖结果提示
	public static final String KEY_IS_SHOW_CLAIM_RESULT_MSG = "key_is_show_claim_result_msg";
	public static final String KEY_CLAIM_RESULT = "key_claim_result";

	// 抽奖日志ID
	public static final String KEY_LOTTERY_LOG_ID = "key_lottery_log_id";

	// 抽奖结果
	public static final String EVENT_LOTTERY_RESULT = "event_lottery_result";
	// 抽奖结果返回
	public static final String EVENT_LOTTERY_RETURN = "event_lot_lottery_return";
	// 第三方系统领奖结果
	public static final String EVENT_3RD_SYSTEM_CLAIM_RESULT = "event_3rd_system_claim_result";

	/** ==============抽奖用户数据结构属性=================== */
	public static final String KEY_USER_ID = "key_user_id";

	/** 抽奖模板属性 */
	//开始抽奖按钮正常状体下的背景图片
	public static final String PROPERTY_START_BTN_BG_NORMAL = "lottery_button_normal";
	//开始抽奖按钮按下状态下的背景图片
	public static final String PROPERTY_START_BTN_BG_PRESSED = "lottery_button_click";
	//抽奖页面背景图片
	public static final String PROPERTY_LOTTERY_BG = "lottery_page_bg";
	//我的中奖记录按钮标题
	public static final String PROPERTY_MY_RECORCD_BTN_NAME = "my_lottery_record_button_title";
	public static final String PROPERTY_ENTITY_UNCLAIMED_MSG = "entity_unclaimed_msg";
	
}
