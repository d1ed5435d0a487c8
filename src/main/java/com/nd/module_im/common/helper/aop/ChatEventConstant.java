/*
 * Holds analytics labels as compile-time String constants, grouped into static nested classes, one
 * per screen or feature area. Each nested class pairs one EVENT_ID with PARAM_ labels for the
 * actions on that screen. That pair matches the (eventId, eventvalue) arguments of
 * EventAspect.triggerEvent in this package, which sends them as operate_param and
 * operate_param_map_value. No code runs here, so editing a string changes only what gets reported,
 * not how the app behaves.
 */
package com.nd.module_im.common.helper.aop;

/**
 * 聊天模块的一些数据统计常量值
 */
public final class ChatEventConstant {

    //(1) 私人聊天模块
    // 聊天页面输入栏
    public static final class IM_TALK_INPUT {
        /**
         * Event name for input-bar actions. Like every constant here it is a static final String,
         * so Java inlines it into calling classes, and a changed value only reaches callers once
         * they are recompiled.
         */
        public static final String EVENT_ID = "IM_talk_input";

        /**
         * Each label is the exact text that would be reported, so renaming the Java field is
         * harmless but editing the text changes what analytics records for that action.
         */
        public static final String PARAM_CLICK_KEYBOARD = "点击键盘";
        public static final String PARAM_CLICK_MICROPHONE = "点击话筒";
        public static final String PARAM_CLICK_SMAIL = "点击表情";
        public static final String PARAM_HANDWRITE = "手写";
        public static final String PARAM_MORE = "更多";
        public static final String PARAM_NET_DISK = "发送云盘文件";
        public static final String PARAM_QUICK_REPLY = "快捷回复";
        public static final String PARAM_SEND_AUDIO = "发送语音";
        public static final String PARAM_SEND_FILE = "发送文件";
        public static final String PARAM_SEND_PHOTO = "发送照片";
        public static final String PARAM_SEND_TEXT = "发送文字";
        public static final String PARAM_TAKE_PIC = "发送拍照";
    }

    // 聊天页面消息操作
    public static final class IM_TALK_NEWS {
        /**
         * Message-action event for the chat page. Several labels here (copy, delete, forward,
         * recall, share) have the same text as in IM_PRIVATE_TALK_NEWS_2, so only the EVENT_ID
         * tells the two screens apart.
         */
        public static final String EVENT_ID = "IM_talk_news";

        public static final String PARAM_ASSIGNMENT = "下单";
        public static final String PARAM_BACK = "返回";
        public static final String PARAM_CANCEL = "取消";
        public static final String PARAM_CHAT_SETTING = "聊天设置";
        public static final String PARAM_COPY = "复制";
        public static final String PARAM_DELETE = "删除";
        public static final String PARAM_DOWNLOAD = "下载";
        public static final String PARAM_FORWARD = "转发";
        public static final String PARAM_MY_HOMEPAGE = "我的主页";
        public static final String PARAM_RECALL = "撤回";
        public static final String PARAM_SAVE_NETDISK = "转存云盘";
        public static final String PARAM_SHARE = "分享";
        public static final String PARAM_TA_HOMEPAGE = "TA的主页";
    }

    // 私聊页面
    public static final class IM_PRIVATE_TALK_NEWS {
        /**
         * Page-level event with just two actions. PARAM_CHAT_SETTING has the same text as in
         * IM_TALK_NEWS, so again only the EVENT_ID separates them.
         */
        public static final String EVENT_ID = "IM_private_talk_news";

        public static final String PARAM_CHAT_SETTING = "聊天设置";
        public static final String PARAM_SEND_FLOWER = "送花";
    }

    // 私聊页面消息操作
    public static final class IM_PRIVATE_TALK_NEWS_2 {
        /**
         * This id ends with a hyphen and a digit, while IM_GROUP_SET_1 and IM_GROUP_SET_2 use an
         * underscore, so any lookup on the reporting side must match the string exactly as
         * written.
         */
        public static final String EVENT_ID = "IM_private_talk_news-2";

        public static final String PARAM_FORWARD = "转发";
        public static final String PARAM_COPY = "复制";
        public static final String PARAM_DELETE = "删除";
        public static final String PARAM_CANCEL = "取消";
        public static final String PARAM_RECALL = "撤回";
        public static final String PARAM_SHARE = "分享";
        public static final String PARAM_DOWNLOAD = "下载";
        public static final String PARAM_ASSIGNMENT = "下单";
        public static final String PARAM_SAVE_NETDISK = "转存云盘";
    }

    // 聊天页面-发消息
    public static final class IM_PRIVATE_TALK_SENT {
        /**
         * Send-action event. Labels such as PARAM_SEND_AUDIO repeat texts from IM_TALK_INPUT, so
         * using a field from the wrong class reports the same label under the other EVENT_ID.
         */
        public static final String EVENT_ID = "IM_private_talk_sent";

        public static final String PARAM_SEND_AUDIO = "发送语音";
        // 点击麦克风
        public static final String PARAM_CLICK_MICROPHONE = "点击话筒";
        public static final String PARAM_SEND_TEXT = "发送文字";
        // 点击表情
        public static final String PARAM_CLICK_SMAIL = "点击表情";
        // 更多
        public static final String PARAM_MORE = "更多";
    }


    // 聊天页面-更多
    public static final class IM_PRIVATE_TALK_MORE {
        /**
         * Items of the chat "more" panel. PARAM_PHOTO and PARAM_TACK_PIC are shorter texts than
         * the send labels in IM_TALK_INPUT, so the two classes cannot stand in for each other.
         */
        public static final String EVENT_ID = "IM_private_talk_more";

        public static final String PARAM_PHOTO = "照片";
        public static final String PARAM_TACK_PIC = "拍照";
        public static final String PARAM_NET_DISK = "云盘";
        public static final String PARAM_ERP_ASSIGNMENT = "ERP下单";
        public static final String PARAM_SEND_FLOWER = "送花";
        public static final String PARAM_COLLECTION = "收藏";
        public static final String PARAM_QUICK_REPLY = "快捷回复";
    }

    // 聊天设置首页
    public static final class IM_TALK_SET_HOME {
        /**
         * Chat settings home page event, covering toggles, history, file records and friend or
         * blacklist actions.
         */
        public static final String EVENT_ID = "IM_talk_set_home";

        public static final String PARAM_BACK = "";   // 返回
        public static final String PARAM_CONCERN = "特别关心";
        /**
         * Toggles get a pair of labels named for the direction of the change. For example,
         * switching special care on would be reported with PARAM_CONCERN_OFF2ON, and switching it
         * off with PARAM_CONCERN_ON2OFF, so the caller must pick the label from the switch's new
         * state.
         */
        public static final String PARAM_CONCERN_OFF2ON = "特别关心—关到开";
        public static final String PARAM_CONCERN_ON2OFF = "特别关心—开到关";
        public static final String PARAM_UN_DISTURB_ON2OFF = "消息免打扰—开到关";
        public static final String PARAM_UN_DISTURB_OFF2ON = "消息免打扰—关到开";
        public static final String PARAM_EDIT_REMARK = "修改备注名";
        public static final String PARAM_HISTORY =  "聊天记录";
        public static final String PARAM_CHAT_FILE = "来往文件记录";
        public static final String PARAM_CLEAR_HISTORY = "清空聊天记录";
        public static final String PARAM_ADD_FRIEND = "加为好友";
        public static final String PARAM_DELETE_FRIEND = "删除好友";
        public static final String PARAM_ADD_BLACKLIST = "添加到黑名单";
        public static final String PARAM_TA_HOMEPAGE = "";  // TA的主页
    }

    // 统计聊天文件时 选择某个文件记录时
    public static final class IM_TALK_SET_FILE {
        /**
         * File-record event. Its PARAM_DOWNLOAD text differs from IM_TALK_NEWS.PARAM_DOWNLOAD even
         * though both name a download, so use the class for the screen being reported.
         */
        public static final String EVENT_ID = "IM_talk_set_file";

        public static final String PARAM_OPEN = "打开文件";
        public static final String PARAM_DOWNLOAD = "下载文件";
        public static final String PARAM_BACK = "返回";
    }

    // 统计聊天设置页添加黑名单时
    public static final class IM_TALK_SET_BLACKLIST {
        public static final String EVENT_ID = "IM_talk_set_blacklist";

        /**
         * Each label combines the action (add or remove) with the dialog button pressed, so one
         * label stands for one dialog outcome.
         */
        public static final String PARAM_ADD_CONFIRM = "添加到黑名单—确定";
        public static final String PARAM_ADD_CANCEL = "添加到黑名单—取消";
        public static final String PARAM_DEL_CANCEL = "移除黑名单—取消";
        public static final String PARAM_DEL_CONFIRM = "移除黑名单—确定";
    }

    //(4)群聊天模块相关统计
    // 统计群消息新闻页
    public static final class IM_GROUP_TALK_NEWS {
        public static final String EVENT_ID = "IM_group_talk_news";

        /**
         * Only the group-settings entry on this page has a label.
         */
        public static final String PARAM_GROUP_SETTING = "群组设置";
    }

    // 统计群留言板设置
    public static final class IM_GROUP_SET_2 {
        /**
         * Second group settings event. Clearing, quitting and dismissing each have three labels:
         * one for opening the prompt, and one each for cancel and confirm. A cancelled quit would
         * therefore be reported as PARAM_QUIT_GROUP followed by PARAM_QUIT_CANCEL.
         */
        public static final String EVENT_ID =  "IM_group_set_2";

        public static final String PARAM_GO_CHAT = "发起聊天";
        public static final String PARAM_HISTORY = "聊天记录";
        public static final String PARAM_UN_DISTURB_ON2OFF = "消息免打扰—开到关";
        public static final String PARAM_UN_DISTURB_OFF2ON = "消息免打扰—关到开";
        public static final String PARAM_CLEAR_HISTORY = "清空聊天记录";
        public static final String PARAM_CLEAR_CANCEL = "清空聊天记录—取消";
        public static final String PARAM_CLEAR_CONFIRM = "清空聊天记录—确定";
        /**
         * PARAM_JOIN_POLICY labels opening the join-policy choice, and the three PARAM_POLICY_
         * labels below name the option picked.
         */
        public static final String PARAM_JOIN_POLICY = "请求加入群策略";
        public static final String PARAM_POLICY_MANUAL_GRANT = "管理员审批";
        public static final String PARAM_POLICY_AUTOMATIC_GRANT = "同意加入";
        public static final String PARAM_POLICY_AUTOMATIC_REJECT = "拒绝请求";
        /**
         * Same OFF2ON/ON2OFF direction rule as the message do-not-disturb pair above.
         */
        public static final String PARAM_ALLOW_ANYONE_ADD_ON2OFF = "允许所有人添加成员—开到关";
        public static final String PARAM_ALLOW_ANYONE_ADD_OFF2ON = "允许所有人添加成员—关到开";
        public static final String PARAM_QUIT_GROUP = "退出群";
        public static final String PARAM_QUIT_CANCEL = "退出群—取消";
        public static final String PARAM_QUIT_CONFIRM = "退出群—确定";
        public static final String PARAM_DISMISS_GROUP = "解散群";
        public static final String PARAM_DISMISS_CANCEL = "解散群—取消";
        public static final String PARAM_DISMISS_CONFIRM = "解散群—确定";
    }

    // 统计群留言板设置（1）
    public static final class IM_GROUP_SET_1 {
        /**
         * First group settings event, for the group profile fields. The avatar has one entry label
         * plus one label for each image source.
         */
        public static final String EVENT_ID = "IM_group_set_1";

        public static final String PARAM_TRANSFER_GROUP = "转让群";
        public static final String PARAM_GROUP_ADD_MEMBER = "添加群成员";
        public static final String PARAM_GROUP_NAME = "群名称";
        public static final String PARAM_GROUP_MEMBER = "群成员";
        public static final String PARAM_GROUP_SHARE = "群共享";
        public static final String PARAM_GROUP_AVATAR = "群头像";
        public static final String PARAM_GROUP_AVATAR_TAKE_PIC = "群头像修改—拍照";
        public static final String PARAM_GROUP_AVATAR_PHOTO = "群头像修改—选择照片";
        public static final String PARAM_GROUP_QRCODE = "群二维码";
        public static final String PARAM_GROUP_INTRODUCTION = "群简介";
        public static final String PARAM_GROUP_NOTICE = "群公告";
        public static final String PARAM_BACK = "返回";
    }

    //(6)首页模块相关统计
    // 首页新闻页
    public static final class IM_HOME_NEWS {
        /**
         * Home page message-list actions. Top and un-top are separate labels, so the caller must
         * choose based on the item's current pin state.
         */
        public static final String EVENT_ID = "IM_home_news";

        public static final String PARAM_READ = "已阅";
        public static final String PARAM_DELETE = "删除";
        public static final String PARAM_UP = "置顶";
        public static final String PARAM_UP_CANCEL = "取消置顶";
        public static final String PARAM_UN_COLLECTION = "取消收藏";
        public static final String PARAM_UN_FOLLOW = "取消关注/";
        public static final String PARAM_AVATAR = "头像";
        public static final String PARAM_HISTORY_MSG = "历史消息";
    }

    // 首页常用联系栏
    public static final class IM_HOME_NAV {
        /**
         * Home contact navigation bar. PARAM_MORE has the same text as the input bar's more button
         * and is told apart by EVENT_ID.
         */
        public static final String EVENT_ID = "IM_home_nav";

        public static final String PARAM_SEARCH = "搜索";
        public static final String PARAM_FRIEND = "好友";
        public static final String PARAM_GROUP = "群组";
        public static final String PARAM_BLACKLIST = "黑名单";
        public static final String PARAM_OFFICAL = "公众号";
        public static final String PARAM_ORG = "组织";
        public static final String PARAM_MORE = "更多";
    }

    // 首页更多
    public static final class IM_HOME_MORE {
        /**
         * Home "more" menu. PARAM_ADD_GROUP has the same text as IM_GROUP_HOME.PARAM_ADD_GROUP,
         * and the two are separated only by their EVENT_ID.
         */
        public static final String EVENT_ID = "IM_home_more";

        public static final String PARAM_ADD_QRCODE = "扫一扫";
        public static final String PARAM_JOIN_MEETING = "加入会议";
        public static final String PARAM_CREATE_MEETING = "创建会议";
        public static final String PARAM_ADD_FRIEND = "添加好友";
        public static final String PARAM_ADD_GROUP = "发起群聊";
        public static final String PARAM_ADD_OFFICAL = "添加公众号";
        public static final String PARAM_READ_ALL = "全部已阅";
        public static final String PARAM_CONTACT = "通讯录";
        public static final String PARAM_ADD_BUG = "BUG 反馈";
    }

    //(7)联系人模块相关统计
    // 搜索好友相关
    public static final class IM_FREN_SEARCH {
        /**
         * Friend search. PARAM_SEARCH and PARAM_SEARCH_SUCCESS are separate labels, so searches
         * and successful searches can be counted apart.
         */
        public static final String EVENT_ID = "IM_fren_search";

        public static final String PARAM_BACK = "返回";
        public static final String PARAM_SEARCH = "搜索";
        public static final String PARAM_SEARCH_SUCCESS = "搜索成功";
        public static final String PARAM_ADD_FRIEND = "添加好友";
        public static final String PARAM_LIST_SELECT = "列表选择";
    }

    // 统计添加好友
    public static final class IM_FREN_ADD {
        /**
         * Friend add. The list-add label marks the start, and PARAM_CANCEL or PARAM_CONFIRM marks
         * how the confirmation ended.
         */
        public static final String EVENT_ID = "IM_fren_add";

        public static final String PARAM_LIST_ADD_FRIEND = "列表添加好友";

        public static final String PARAM_CANCEL = "取消";
        public static final String PARAM_CONFIRM = "确定";
    }

    //(8)群组模块相关统计
    // (1)首页添加群组
    public static final class IM_GROUP_HOME {
        /**
         * Group home page. It has its own search-success label, parallel to the friend search one.
         */
        public static final String EVENT_ID =  "IM_group_home";

        public static final String PARAM_SEARCH = "搜索";
        public static final String PARAM_MORE = "更多";
        public static final String PARAM_BACK = "返回";
        public static final String PARAM_MY_ALL_GROUP = "我的所有群";
        public static final String PARAM_RECENT_GROUP = "最近群聊";
        public static final String PARAM_JOIN_GROUP = "加入群聊";
        public static final String PARAM_ADD_GROUP = "发起群聊";
        public static final String PARAM_GO_CHAT = "进入聊天";
        public static final String PARAM_SEARCH_SUCCESS = "搜索成功";
        public static final String PARAM_GROUP_SETTING = "群组设置";
    }

    // (2)查找群
    public static final class IM_GROUP_SEARCH {
        /**
         * Search by keyword and search by group number each pair with a success label, so each
         * method's success can be counted on its own.
         */
        public static final String EVENT_ID = "IM_group_search";

        public static final String PARAM_SEARCH_BY_KEY = "按关键字查找";
        public static final String PARAM_SEARCH_BY_KEY_SUCCESS = "按关键字查找成功";
        public static final String PARAM_SEARCH_BY_NUMBER = "按群号码查找";
        public static final String PARAM_SEARCH_BY_NUMBER_SUCCESS = "按群号码查找成功";
        public static final String PARAM_BACK = "返回";
    }

    // (3)发起群聊页
    public static final class IM_GROUP_START {
        /**
         * Create-group page. The three admission labels are alternative choices, so one of them
         * would be reported for the option selected.
         */
        public static final String EVENT_ID = "IM_group_start";

        public static final String PARAM_BACK = "返回";
        public static final String PARAM_FINISH = "完成";
        public static final String PARAM_ALLOW_ANYONE = "允许任何人";
        public static final String PARAM_NO_ALLOW_ANYONE = "不允许任何人";
        public static final String PARAM_NEED_VALIDATION = "需要验证";
     }


    //(9)公众号
    // (1)公众号首页
    public static final class IM_PUBLIC_DATA {
        /**
         * Public account page. Here the clear-history confirm and cancel labels are bare texts,
         * while the unfollow ones carry the action prefix, so the clear labels can only be told
         * apart by EVENT_ID.
         */
        public static final String EVENT_ID = "IM_public_data";

        public static final String PARAM_BACK = "返回";
        public static final String PARAM_GO_OFFICAL = "进入公众号";
        public static final String PARAM_HISTORY = "查看历史记录";
        public static final String PARAM_CLEAR_HISTORY = "清空历史记录";
        public static final String PARAM_CLEAR_CONFIRM = "确定";
        public static final String PARAM_CLEAR_CANCEL = "取消";
        public static final String PARAM_UN_FOLLOW = "取消关注";
        public static final String PARAM_UN_FOLLOW_CONFIRM = "取消关注—确定";
        public static final String PARAM_UN_FOLLOW_CANCEL = "取消关注—取消";
        public static final String PARAM_UN_DISTURB_ON2OFF = "消息免打扰—开到关";
        public static final String PARAM_UN_DISTURB_OFF2ON = "消息免打扰—关到开";
    }

    // 统计公众号详情
    public static final class IM_PUBLIC_DETAIL {
        public static final String EVENT_ID = "IM_public_detail";

        /**
         * Only reading the full article is labelled for the detail page.
         */
        public static final String PARAM_FULL_TEXT = "阅读全文";
    }

    // 统计公众号搜索
    public static final class IM_PUBLIC_SEARCH {
        public static final String EVENT_ID = "IM_public_search";

        public static final String PARAM_RECOMMEND = "推荐";
        public static final String PARAM_SEARCH = "搜索";
        public static final String PARAM_LIST_SELECT = "列表选择";
        public static final String PARAM_BACK = "返回";
        /**
         * Back from the account finder, kept apart from the plain PARAM_BACK of the search list.
         */
        public static final String PARAM_SEARCH_BACK = "查找公众号—返回";
        public static final String PARAM_SEARCH_OFFICAL = "查找公众号";
    }


    //(10)组织架构模块相关统计
    // 组织架构搜索相关统计
    public static final class IM_ORG_SEARCH {
        public static final String EVENT_ID = "IM_org_search";

        /**
         * Labels follow organisation tree depth: first level, second level, or a single person.
         */
        public static final String PARAM_LEVEL_1 = "一级组织";
        public static final String PARAM_LEVEL_2 = "二级组织";
        public static final String PARAM_USER = "个人";
        public static final String PARAM_BACK = "返回";
    }

    //(11)选择成员模块相关统计
    public static final class IM_CHOOSE_MEMBER {
        public static final String EVENT_ID = "IM_choose_member";

        /**
         * Member picker, with the same search, success and list-select label set as friend search
         * but reported under its own EVENT_ID.
         */
        public static final String PARAM_SEARCH = "搜索";
        public static final String PARAM_SEARCH_SUCCESS = "搜索成功";
        public static final String PARAM_LIST_SELECT = "列表选择";
        public static final String PARAM_CANCEL = "取消";
        public static final String PARAM_BACK = "返回";
    }
}
