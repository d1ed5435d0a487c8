/*
 * Holds the string key names, plus three int tab indexes, used across the app to pass values by
 * key, grouped by value kind, search, comment editing, broadcasts, profile editing and post
 * detail. Each key is only a name, so the sender and the receiver must use the same constant.
 * Lookup goes by the string value, so two constants with equal values would read each other's
 * data. Some values differ from their constant names, such as LONG_THREAD_ID mapping to
 * "INT_THREAD_ID", so code should refer to the constant and not the literal.
 */
package com.nd.schoollife.ui.common.constant;

/**
 * Declared final with no public constructor, so it serves only as a holder of constants and cannot
 * be extended.
 */
public final class ExtrasKey {

	/**
	 * Private so no instance is ever created; every member of the class is static.
	 */
	private ExtrasKey(){

	}
	
	/*******  整型数据传递  BEGIN *****************************************************/
	/**
	 * 帖子id
	 */
	public static final String LONG_THREAD_ID = "INT_THREAD_ID";
	
	/**
	 * 回帖id
	 */
	public static final String LONG_POST_ID = "INT_POST_ID";
	
	/**
	 * 团队/社群id
	 */
	public static final String LONG_TEAM_OR_COMMUNITY_ID = "LONG_TEAM_OR_COMMUNITY_ID";
	
	/**
	 * 用于表示帖子发送对象
	 */
	public static final String INT_SCOPE_TYPE = "INT_SCOPE_TYPE";
	
	/*******  字符串数据传递  BEGIN *****************************************************/
	/**
	 * 模块角色
	 */
	public static final String SCOPE_ROLE = "SCOPE_ROLE";

	/**
	 * 功能类型
	 */
	public static final String SCOPE_TYPE = "SCOPE_TYPE";

	/**
	 * 删除帖子
	 */
	public static final String ROLE_POSTDETAIL_DELETE_POST = "ROLE_POSTDETAIL_DELETE_POST";

	/**
	 * 举报帖子
	 */
	public static final String ROLE_POSTDETAIL_REPORT_POST = "ROLE_POSTDETAIL_REPORT_POST";
	
	/**
	 * 点赞类型
	 */
	public static final String PRAISE_TYPE = "PRAISE_TYPE";
	
	/**
	 * 帖子名称
	 */
	public static final String STR_POST_NAME = "STR_POST_NAME";
	
	/**
	 * 团队/社群名称
	 */
	public static final String STRING_TEAM_OR_COMMUNITY_NAME = "STRING_TEAM_OR_COMMUNITY_NAME";
	
	/**
	 * 社群头像url
	 */
	public static final String STRING_COMMUNITY_AVARTA_URL = "STRING_COMMUNITY_AVARTA_URL";
	
	/**
	 * 是否显示板块首页返回按钮
	 */
	public static final String IS_SHOW_FORUM_HOME_BACK_BTN = "forum_home_back_btn";
	
	/**
	 * 允许退出模块
	 */
	public static final String IS_SHOW_QUIT_FORUM_BTN = "quit_forum_btn";

	/*******  布尔值数据传递  BEGIN *****************************************************/

	/**
	 * 是否需要弹出评论
	 */
	public static final String IS_NEED_POP_COMMENT = "is_need_pop";

	/**
	 * 成员列表选择成员
	 */
	public static final String CHOOSE_MEMBER = "choose_member";
	
	/**
	 * 是否点赞
	 */
	public static final String IS_PRAISE = "IS_PRAISE";

	/**
	 * 是否需要刷新
	 */
	public static final String IS_NEED_REFRESH = "is_need_refresh";
	/**
	 * 是否是上一个ACTIVITY销毁的
	 */
	public static final String IS_PREVIOUS_NEED_REFRESH = "IS_PREVIOUS_NEED_REFRESH";

	/**
	 * 是否订阅
	 */
	public static final String IS_SUBSCRIBE_FORUM = "is_subscribe_forum";

	/*******  常量key  BEGIN *****************************************************/
	/**
	 * 点赞或删除赞 点赞UI->服务
	 */
	public static final String PRAISE_OR_CANCEL = "PRAISE_OR_CANCEL";

	/**
	 * 点赞成功与否 activity->browser
	 */
	public static final String BOOL_PRAISE_IS_SUCCESS = "BOOL_PRAISE_IS_SUCCESS";
	/**
	 * 点赞数量
	 */
	public static final String PRAISE_NUM = "PRAISE_NUM";
	/**
	 * 是否赞过
	 */
	public static final String IS_HAVE_PRAISE = "IS_HAVE_PRAISE";

	/**
	 * PostInfoBean
	 */
	public static final String OBJ_POSTINFOBEAN = "OBJ_POSTINFOBEAN";

	/**
	 * 是否删除过
	 */
	public static final String IS_DEL = "IS_DEL";

	/**
	 * 论坛category id
	 */
	public static final String CATEGORY_ID = "category_id";

	/**
	 * 论坛category名称
	 */
	public static final String CATEGORY_NAME = "category_name";

	/**
	 * 帖子内容
	 */
	public static final String POST_SERVICE_CONTENT = "service_content";
	/**
	 * 论坛回帖
	 */
	public static final String POST_SERVICE_FORUM_POST = "service_forum_post";
	/**
	 * 论坛帖子
	 */
	public static final String POST_SERVICE_FORUM_THREAD = "service_forum_thread";
	/**
	 * 帖子的图片组
	 */
	public static final String POST_SERVICE_IMAGE_LIST = "service_image_list";
	/**
	 * 帖子发送保存的type
	 */
	public static final String POST_SERVICE_SEND_TYPE = "service_send_type";
	/***
	 * 帖子发送状态
	 */
	public static final String POST_SERVICE_SEND_STATUS = "service_send_status";

	/*******  消息  BEGIN *****************************************************/
	/**
	 * 是否第一次查看
	 */
	public static final String MESSAGE_FIRST_VIEW = "first";
	/**
	 * like_num
	 */
	public static final String MESSAGE_LIKE_NUM = "like_num";
	/**
	 * reply_num
	 */
	public static final String MESSAGE_REPLY_NUM = "reply_num";
	/**
	 * at_num
	 */
	public static final String MESSAGE_AT_NUM = "at_num";

	/*******  搜索  BEGIN *****************************************************/
	/**
	 * 搜索的关键词
	 */
	public static final String SEARCH_COMMUNITY_KEY = "keyWord";

	/**
	 * Second key of the search group, stored under "is_need_comm"; unlike the upper-case keys
	 * above, its value is a short lowercase name, so it must not be reused for other data in the
	 * same key-value container.
	 */
	public static final String SEARCH_IS_NEED_COMM = "is_need_comm";
	/*******  帖子评论编辑 BEGIN *****************************************************/
	public static final String COMMENT_THREAD_UID = "thead_uid";
	/**
	 * These comment-editing keys use plain lowercase values such as "edit_uid" and "to_id", which
	 * are easy to collide with other keys passed alongside them, so keep each value distinct
	 * within one transfer.
	 */
	public static final String COMMENT_EDIT_UID = "edit_uid";
	public static final String COMMENT_EDIT_NAME = "edit_name";
	public static final String COMMENT_ID = "comment_id";
	public static final String COMMENT_PARENT_ID = "parent_id";
	public static final String COMMENT_TO_ID = "to_id";
	
	/****这里说明只是广播方式的常量定义*******/
	/**
	 * 评论数量
	 */
	public static final String THREAD_NUM_CHANGE = "thread_num_change";
	/**
	 * 点赞数量改变
	 */
	public static final String BD_PRAISE_CHANGE = "com.nd.schoollife.praisechange";
	
	/**
	 * 评论数量改变
	 */
	public static final String BD_THREAD_NUM_CHANGE = "com.nd.schoollife.threadnumchange";
	
	/**
	 * 主界面变化
	 */
	public static final String BD_MAIN_BOTTOM_CHANGE = "com.nd.schoollife.changemainbottom";
	
	/**
	 * Placed with the BD_MAIN_BOTTOM_CHANGE action string; unlike the BD_ values, which are dotted
	 * names under the app's package, this is a plain key name in the BOOL_ style used elsewhere in
	 * this class for boolean values.
	 */
	public static final String BOOL_MAIN_BOTTOM_CHANGE = "BOOL_MAIN_BOTTOM_CHANGE";
	/***********************编辑资料用**********************************************/
	/**
	 * 团队介绍
	 */
	public static final String TEAM_INTRO = "TEAM_INTRO";
	/**
	 * 社群介绍
	 */
	public static final String COMMUNITY_INTRO = "COMMUNITY_INTRO";
	
	/************* 发帖 *******************************************************/
	/*
	 * activity  传递bundle类型index
	 */
	public static final String TAB_PAGE = "page";
	
	/*
	 * 板块介绍改变
	 */
	public static final String FORUM_INTRO_CHANGE = "forum_intro_change";	
	
	
	/*******  传递参数 BEGIN *****************************************************/

	/**
	 * 论坛用户id
	 */
	public static final String FORUM_USER_ID = "user_id";

	/**
	 * 论坛用户名称
	 */
	public static final String FORUM_USER_NAME = "user_name";
	
	/**
	 * 当前用户是否是创建者或管理员
	 */
	public static final String IS_FORUM_CREATOR_OR_ADMIN = "is_forum_creator_or_admin";
	
	/**
	 * 用户的板块id
	 */
	public static final String FORUM_SECTION_ID = "sectionId";
	
	/**
	 * 用户的板块信息
	 */
	public static final String FORUM_SECTION_INFO = "forum_section_info";
	
	/**
	 * 用户在模块内的角色
	 */
	public static final String FORUM_MEMBER_ROLE = "member_role";
	
	/**
	 * 是否需要置顶
	 */
	public static final String IS_NEED_TOP = "IS_NEED_TOP";
	
	/**
	 * 是否需要显示评论
	 */
	public static final String IS_NEED_SHOW_COMMENT = "IS_NEED_SHOW_COMMENT";
	
	/**
	 * 是否加入该板块
	 */
	public static final String BOOL_JOIN_COMMUNITY = "BOOL_JOIN_COMMUNITY";
	
	/**
	 * MainTab页面index,目前使用到的页面如下
	 * 热点1 | 热帖2
	 */
	public static final int TAB_PAGE_HOT_PLATE = 1;
	/**
	 * 热点1 | 热帖2
	 */
	public static final int TAB_PAGE_HOT_POST = 2;
	/**
	 * MainTab页面index 3
	 */
	public static final int TAB_PAGE_SUB = 3;
	
	/**
	 * 切换到某一页
	 */
	public static final String SECOND_PAGE = "second_page";
	
	/**
	 * Paired with SECOND_PAGE under the page-switching comment; it is a String key name, not a
	 * page index like the TAB_PAGE_* int constants above.
	 */
	public static final String TOP_PAGE = "top_page";
	
	/**
	 * 帖子发送者uid
	 */
	public static final String POST_SENDER_UID = "POST_SENDER_UID";
	
	/**
	 * post-detail传递到menu页面
	 */
	public static final String POST_DETAIL_TO_MENU_BUSICODE = "POST_DETAIL_TO_MENU_BUSICODE";
	/**
	 * Belongs to the same post-detail-to-menu group as POST_DETAIL_TO_MENU_BUSICODE; each value in
	 * the group equals its constant name.
	 */
	public static final String POST_DETAIL_TO_MENU_PRAISESTR = "POST_DETAIL_TO_MENU_PRAISESTR";
	public static final String POST_DETAIL_TO_MENU_RECOMMAND = "POST_DETAIL_TO_MENU_RECOMMAND";
	public static final String POST_DETAIL_TO_MENU_TOP = "POST_DETAIL_TO_MENU_TOP";
	
	/**
	 * 置顶的is-top
	 */
	public static final String IS_TOP = "IS_TOP";
	/**
	 * 是否需要加精
	 */
	public static final String IS_NEED_RECOMMAND = "IS_NEED_RECOMMAND";
	/**
	 * 加精的is-recommand
	 */
	public static final String IS_RECOMMAND = "IS_RECOMMAND";
	/**
	 * 是否隐藏板块信息
	 */
	public static final String BOOL_HIDE_FORUM_INFO = "BOOL_HIDE_FORUM_INFO";
	
	
}
