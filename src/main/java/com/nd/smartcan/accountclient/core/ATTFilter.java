/*
 * Maps user-attribute filter names to their wire strings and back: each constant stores its string
 * and registers itself in a shared lookup map while the enum initializes, and forValue reads that
 * map, so forValue("nick_name") gives NickName and any unlisted string gives null.
 */
package com.nd.smartcan.accountclient.core;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户属性的字段查询过虑表，此枚举用于查询结果过虑
 *   	      
 */
public enum ATTFilter {

	/**
	 * 用户名(Mail || 手机号码)
	 */
	UserName("user_name"),
	
	/**
	 * 机构的用户编号
	 */
	OrgUserCode("org_user_code"),
	
	/**
	 * 用户真实姓名
	 */
	RealName("real_name"),
	
	/**
	 * 用户昵称
	 */
	NickName("nick_name");
	
	/**
	 * Created lazily inside getMappings because the constructors run during enum initialization,
	 * before any field initializer written here would run.
	 */
	private static Map<String, ATTFilter> mappings;
    private synchronized static Map<String, ATTFilter> getMappings() {
        if ( mappings == null ) mappings = new HashMap<String, ATTFilter>();
        return mappings;
    }
    
    private String strValue;
    
    private ATTFilter( String value ) {
        this.strValue = value;
        getMappings().put( value, this );
    }
    public String getValue() {
        return strValue;
    }
    public static ATTFilter forValue( String value ) {
        return getMappings().get(value);
    }
}
