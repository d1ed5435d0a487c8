/*
 * Serializable role record mapped by Jackson; the JSON names role_id, role_name, realm, auth_extra
 * and remarks come from the field annotations. Null strings are omitted on write, while the
 * primitive id and authExtra are always written and default to 0.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 角色
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class Role implements java.io.Serializable{

	private static final long serialVersionUID = 790284507219749162L;
	
	/**
	 * 角色ID
	 */
	@JsonProperty("role_id")
	private long role_id;
	
	public long getRoleId() {
		return role_id;
	}

	public void setRoleId(long role_id) {
		this.role_id = role_id;
	}
	
	@JsonProperty("role_name")
    private String role_name ;
	
	public String getRoleName() {
		return role_name;
	}

	public void setRoleName(String strRoleName) {
		this.role_name = strRoleName;
	}
	
	@JsonProperty("realm")
    private String realm ;
	
	public String getRealm() {
		return realm;
	}

	public void setRealm(String strRealm) {
		this.realm = strRealm;
	}
	
	/**
	 * An absent auth_extra leaves 0, which cannot be told apart from an explicit 0 in the JSON.
	 */
	@JsonProperty("auth_extra")
    private int authExtra ;
	
	public int getAuthExtra() {
		return authExtra;
	}

	public void setAuthExtra(int auth_extra) {
		this.authExtra = auth_extra;
	}
	
	@JsonProperty("remarks")
    private String remarks ;
	
	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String strRemarks) {
		this.remarks = strRemarks;
	}
}
