/*
 * Organization node mapped to and from JSON by Jackson, with snake_case names fixed by
 * @JsonProperty and null fields left out on write. Unknown JSON keys go through the any-setter
 * into additionalProperties and come back out through the any-getter, so a read-then-write round
 * trip keeps them. The lookup methods keep no cache: each call gets a fresh DAO from the
 * UCDaoFactory singleton and passes this node's orgId and nodeId (or parentId). Those ids must
 * therefore be set before any lookup.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.OrganizationCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织节点
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class OrgNode implements java.io.Serializable{

	private static final long serialVersionUID = 1815022662918060353L;
	
	/**
	 * 父节点ID
	 */
	@JsonProperty("parent_id")
	private long parentId;
	
	/**
	 * 节点ID
	 */
	@JsonProperty("node_id")
	private long nodeId;
	
	/**
	 * 机构ID
	 */
	@JsonProperty("org_id")
	private long orgId;
	
	/**
	 * 节点名称
	 */
	@JsonProperty("node_name")
    private String nodeName ;
	
	/**
	 * 节点全名称
	 */
	@JsonProperty("node_full_name")
    private String nodeFullName ;
	
	/**
	 * 扩展数据
	 */
	@JsonProperty("org_exinfo")
    private Map<String, Object> orgExinfo  = new HashMap<String, Object>();
	
	@JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("parent_id")
    public long getParentId() {
        return parentId;
    }

	@JsonProperty("parent_id")
    public void setParentId(long parent_id) {
        this.parentId = parent_id;
    }

	@JsonProperty("node_id")
	public long getNodeId() {
		return nodeId;
	}

	@JsonProperty("node_id")
	public void setNodeId(long node_id) {
		this.nodeId = node_id;
	}
	
	@JsonProperty("org_id")
	public long getOrgId() {
		return orgId;
	}

	@JsonProperty("org_id")
	public void setOrgId(long org_id) {
		this.orgId = org_id;
	}

	@JsonProperty("node_name")
	public String getNodeName() {
		return nodeName;
	}

	@JsonProperty("node_name")
	public void setNodeName(String node_name) {
		this.nodeName = node_name;
	}

	@JsonProperty("node_full_name")
	public String getNodeFullName() {
		return nodeFullName;
	}

	@JsonProperty("node_full_name")
	public void setNodeFullName(String nodeFullName) {
		this.nodeFullName = nodeFullName;
	}
	
	/**
	 * There is no setter, so Jackson fills the annotated field directly. The live map is returned,
	 * so a caller's changes affect this node.
	 */
	@JsonProperty("org_exinfo")
	public Map<String, Object> getOrgExinfo() {
		return orgExinfo;
	}
	
	@JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
	
	/**
	 * 获取父节点
	 * @return 返回父节点对象实例
	 * @throws DaoException 从本地或者远程获取节点数据错误
	 * */	
	public OrgNode getParentNode() throws DaoException{
		OrgNode parentNode = null;
		// The parent is looked up by the pair (orgId, parentId), not by parentId alone.
		parentNode = UCDaoFactory.getInstance().newOrgNodeDao().get(orgId, parentId);
		return parentNode;
	}
	
	/**
	 * 组织节点下的子节点
	 * @param size 每页数量
	 * @param pageNum 页码
	 * @return 节点下的子节点
	 * @throws DaoException 获取数据异常
	 */
	public java.util.List<OrgNode> getSubOrgNodes(final int size, final int pageNum) throws DaoException{
		// Lists children of (orgId, nodeId); size and pageNum reach the DAO unchanged.
		return UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, nodeId, size, pageNum);
	}
	
	/**
	 * 获取节点下的用户
	 * @param size 每页数量
	 * @param pageNum 页码
	 * @return 节点下的用户
	 * @throws DaoException 获取数据异常
	 */
	public java.util.List<User> getUsers(final int size, final int pageNum) throws DaoException{
		// Users are listed through the user DAO by the pair (orgId, nodeId), so only this node's
		// users within its organization are returned.
		return UCDaoFactory.getInstance().newUserDao().list(orgId, nodeId, size, pageNum);
	}
	
	/**
	 * 获取组织节点下的子节点
	 * @param key 搜索关键字
	 * @param size 每页数量
	 * @param pageNum 页号
	 * @return 返回组织节点下的子节点
	 * @throws DaoException 搜索返回值异常 
	 */
	public java.util.List<OrgNode> searchOrgNodes(final String key, final int size, final int pageNum) throws DaoException {
	    // Search is scoped to this node by passing both orgId and nodeId along with the key.
	    return UCDaoFactory.getInstance().newOrgNodeDao().search(key, this.orgId, this.nodeId, size, pageNum);  
	}
	
	/**
	 * 获取节点下的用户
	 * @param key 搜索关键字
	 * @param size 每页数量
	 * @param pageNum 页号
	 * @return 返回节点下的用户
	 * @throws DaoException 搜索返回值异常 
	 */
	public java.util.List<User> searchUsers(final String key, final int size, final int pageNum) throws DaoException {
	    return UCDaoFactory.getInstance().newUserDao().search(key, this.orgId, this.nodeId, size, pageNum);  
	}
	
	/**
	 * 获取节点所属机构
	 * @return 节点所属机构
	 * @throws DaoException 获取数据异常
	 */
	public Organization getOrgnization() throws DaoException{
		Organization org = null; 
		// Unlike the other lookups, this builds an OrganizationCacheDao directly instead of going
		// through UCDaoFactory.
		org = new OrganizationCacheDao().get(this.orgId);
		return org;
	}
	
	/**
	 * 获取其子节点数量
	 * @return 子节点数量
	 * @throws DaoException 获取子节点数量异常
	 */
	public long getSubNodeAmount() throws DaoException{
		// Asks the DAO on every call; nothing is stored on this object.
		return UCDaoFactory.getInstance().newOrgNodeDao().getSubNodeAmount(orgId, nodeId);
	}
	
	/**
	 * Set only from the JSON user_amount value or by setUserAmount. It is never refreshed from the
	 * DAO; getUserAmountForDao gives the queried count.
	 */
	@JsonProperty("user_amount")
	private long userAmount;
	
	/**
	 * 获取用户数
	 * @return 获取用户数
	 */
	@JsonProperty("user_amount")
	public long getUserAmount(){
	    return userAmount;
	}
	
	@JsonProperty("user_amount")
	public void setUserAmount(final long pUserAmount){
		this.userAmount = pUserAmount;
	}
	
    /**
     * 通过数据访问层获取用户数
     * @return 用户数
     * @throws DaoException 异常
     */
    @JsonIgnore
    public long getUserAmountForDao() throws DaoException{
        // Queries the DAO, so the result can differ from the deserialized userAmount. @JsonIgnore
        // keeps Jackson from calling this method, and so from hitting the DAO, when the node is
        // serialized.
        return UCDaoFactory.getInstance().newOrgNodeDao().getUserAmount(this.orgId, this.nodeId);
    }
	
}
