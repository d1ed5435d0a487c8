/*
 * Non-instantiable holder of IM constants: activity request codes, bundle keys, image sizes taken
 * from CsManager's size enum, URI scheme prefixes and intent action names.
 */
package com.nd.module_im;

import com.nd.smartcan.content.CsManager;

/**
 * IM常量
 */
public final class IMConst {

    private IMConst() { }

    public static final class REQUEST_CODE {
        /**
         * The two request codes differ, so results coming back from the two screens can be told
         * apart.
         */
        public static final int REQUEST_CODE_ADD_FRIEND = 0x00001001;//添加好友
        public static final int REQUEST_CODE_WRITING = 0x00001002;//撰写团队公告
    }

    public final class KEY {
        public static final String TIME = "time";
        public static final String NEW_MESSAGE_DIVIDER = "newMessageDivider";
        public static final String TIME_DIVIDER = "timeDivider";
    }

    /**
     * Resolved from CsManager once, when IMConst is first initialized.
     */
    public static final int DEFAULT_AVATAR_SIZE = CsManager.CS_FILE_SIZE.SIZE_80.getSize();

    public static final int DEFAULT_THUMB_SIZE = CsManager.CS_FILE_SIZE.SIZE_160.getSize();

    public static final int DEFAULT_BIG_SIZE = CsManager.CS_FILE_SIZE.SIZE_960.getSize();

    /**
     * Each prefix includes its separator, so a string can be tested with startsWith or built by
     * concatenation.
     */
    public static final String PRE_CMP = "cmp://";
    public static final String PRE_HTTP = "http://";
    public static final String PRE_HTTPS = "https://";
    public static final String PRE_EVENT = "event://";
    public static final String IM_INTENT_SUCCESS_LOGIN = "IM_INTENT_SUCCESS_LOGIN";
    public static final String IM_INTENT_SET_ALL_MESSAGE_READ = "IM_INTENT_SET_ALL_MESSAGE_READ";
    public static final String IM_INTENT_REFRESH_RECENT_CONTACT = "IM_INTENT_REFRESH_RECENT_CONTACT";
}
