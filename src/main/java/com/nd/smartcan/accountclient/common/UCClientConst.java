/*
 * Holds public string keys and numeric defaults for the account client, grouped into an
 * organization group and a user-info-update group; the outer class cannot be instantiated.
 */
package com.nd.smartcan.accountclient.common;

/**
 *  用户中心客户端的一些对外常量
 */
public final class UCClientConst {
    private UCClientConst() {
    }

    /**
     * Keys naming user, organization and node identifiers, plus a default page size of 150 and a
     * default expiry written as 24*60*60, which evaluates to 86400.
     */
    public static class ORGANIZATION_CONST {

        public static final String USER_ID = "user_id";

        public static final String ORG_ID = "org_id";
        
        public static final String NODE_ID = "node_id";
        
        /** 默认每页的大小*/
        public static final int DEFAULT_PAGE_SIZE = 150;
        
        
        /** 默认过期时间*/
        public static final int DEFAULT_EXPIRE = 24*60*60;
    }

    /**
     * Parameter names for each kind of user-info update, followed by an event name and a key name
     * that share the update-info naming.
     */
    public static class UPDATE_INFO_CONST {
    	
    	public static final String PARAM_UPDATE_MOBILE = "param_update_mobile";
    	
    	public static final String PARAM_UPDATE_USER_NAME = "param_update_user_name";
    	
    	public static final String PARAM_UPDATE_USER_NICKNAME = "param_update_user_nickname";
    	
    	public static final String PARAM_UPDATE_PASSWORD = "param_update_password";
    	
    	public static final String PARAM_UPDATE_REALM_EX_INFO = "param_update_realm_ex_info";
    	
    	public static final String PARAM_UPDATE_USER_EX_INFO = "param_update_user_ex_info";

        public static final String EVENT_UC_UPDATE_INFO = "event_uc_update_info";

        public static final String KEY_UC_UPDATE_INFO = "key_uc_update_info";
    }
}
