/*
 * Holds request-level constants: INVALID_LONG (-1) marks an invalid long value, and ScopeType
 * tells a team scope from a community scope.
 */
package com.nd.schoollife.ui.common.constant;

/**
 * 全局使用的相关的请求常量定义，如自定义请求模块等
 */
public final class RequestConst {
	
	private RequestConst(){
		
	}
	
	/**
	 * 无效的长整型值
	 */
	public static final long INVALID_LONG = -1;
	
	public enum ScopeType {
		
		/*
		 * 团队
		 */
		TEAM,
		/*
		 * 社群
		 */
		COMMUNITY;
		
	}
	
}
