/*
 * Lists extended permission levels, each carrying a numeric id fixed by its constructor, from 1
 * for NONE to 5 for DELETE.
 */
package com.nd.smartcan.accountclient.core;

/**
 * 用户的权限描述组织框架的角色中所关联的扩展权限
 */
public enum AuthExtra {
	/**
	 * 不拥有任何权限
	 */
	NONE(1),

	/**
	 * 仅拥有读取访问权限
	 */
	READ(2),
	
	/**
	 * 仅拥有添加访问权限
	 */
	ADD(3),
	
	/**
	 * 仅拥有修改访问权限
	 */
	WRITE(4),
	
	/**
	 * 仅拥有删除访问权限
	 */
	DELETE(5);
	
	public int id;
	private AuthExtra(int id)
	{
		this.id = id;
	}
    
}
