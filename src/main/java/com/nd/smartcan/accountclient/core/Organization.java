package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.nd.smartcan.accountclient.dao.OrgNodeIncrementCacheDao;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserIncrementCacheDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.Map;

/**
 * 组织机构
 **/

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ 
	"org_id", "org_name", "org_exinfo" })
public final class Organization implements java.io.Serializable{

	private static final long serialVersionUID = -3002472587346708442L;
	
	/**
	 * 机构ID
	 */
	@JsonProperty("org_id")
	private long orgId;
	
	/**
	 * 机构名称
	 */
	@JsonProperty("org_name")
    private String mstrOrgName ;
	
	/**
	 * 扩展数据
	 */
	@JsonProperty("org_exinfo")
    private Map<String, Object> orgExinfo  = new HashMap<String, Object>();

	@JsonProperty("org_id")
	public long getOrgId() {
		return orgId;
	}

	@JsonProperty("org_id")
	public void setOrgId(long org_id) {
		this.orgId = org_id;
	}

	@JsonProperty("org_name")
	public String getOrgName() {
		return mstrOrgName;
	}

	@JsonProperty("org_name")
	public void setOrgName(String strOrgName) {
		this.mstrOrgName = strOrgName;
	}
	
	@JsonProperty("org_exinfo")
	public Map<String, Object> getOrgExinfo() {
		// Returns the live map; callers share it with this object.
		return orgExinfo;
	}
	
	@JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
	
	/**
	 * 组织机构下的子节点
	 * @param size 每页数量
	 * @param pageNum 页码
	 * @return 机构下的子节点
	 * @throws DaoException 获取数据异常
	 */
	public java.util.List<OrgNode> getSubOrgNodes(final int size, final int pageNum) throws DaoException{
		// Node ID 0 is used as the organization root, so this lists the top-level nodes.
		return UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, 0L, size, pageNum);
	}
	
	/**
	 * 获取机构下的用户
	 * @param size 每页数量
	 * @param pageNum 页码
	 * @return 机构下的用户
	 * @throws DaoException 获取数据异常
	 */
	public java.util.List<User> getUsers(final int size, final int pageNum) throws DaoException{
		return UCDaoFactory.getInstance().newUserDao().list(orgId, 0L, size, pageNum);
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
	    return UCDaoFactory.getInstance().newOrgNodeDao().search(key, this.orgId, 0L, size, pageNum);  
	}
	
	/**
	 * 获取组织节点下的用户
	 * @param key 搜索关键字
	 * @param size 每页数量
	 * @param pageNum 页号
	 * @return 返回组织节点下的用户
	 * @throws DaoException 搜索返回值异常 
	 */
	public java.util.List<User> searchUsers(final String key, final int size, final int pageNum) throws DaoException {
	    return UCDaoFactory.getInstance().newUserDao().search(key, this.orgId, 0L, size, pageNum);  
	}
	
	/**
	 * 获取组织节点下的用户
	 * @param key 搜索关键字
	 * @param attFilters 搜索属性过滤
	 * @param size 每页数量
	 * @param pageNum 页号
	 * @return 返回组织节点下的用户
	 * @throws DaoException 搜索返回值异常 
	 */
	public java.util.List<User> searchUsers(final String key, final ATTFilter[] attFilters, final int size, final int pageNum) throws DaoException {
		// An empty string means no attribute filter.
		String filter = "";
		
		if(attFilters != null && attFilters.length > 0){
			// Sized at about 7 characters per filter only as a first guess; the builder grows as
			// needed.
			StringBuilder sb = new StringBuilder(attFilters.length * 7);
			// Values are joined with "|", for example two filters with values a and b give "a|b";
			// a null array element throws NullPointerException.
			sb.append(attFilters[0].getValue()); 
			for(int i = 1; i< attFilters.length; i++){
				sb.append("|").append(attFilters[i].getValue());
			}
			
			filter = sb.toString();
		}
		
		
	    return UCDaoFactory.getInstance().newUserDao().search(key, filter,this.orgId, 0L, size, pageNum);  
	}
	
	
	/**
	 * 获取其子节点数量
	 * @return 子节点数量
	 * @throws DaoException 获取子节点数量异常
	 */
	public long getSubNodeAmount() throws DaoException{
		return UCDaoFactory.getInstance().newOrganizationDao().getSubNodeAmount(orgId);
	}
    
	/**
	 * 获取机构下用户数量
	 * @return 用户数量
	 * @throws DaoException 获取用户数量异常
	 */
	public long getUserAmount() throws DaoException{
		return UCDaoFactory.getInstance().newOrganizationDao().getUserAmount(this.orgId);
	}
	
	/**
	 * 触发同步数据
	 * @throws DaoException 操作数据异常 
	 */
	public void triggerSynchronize() throws DaoException{
		// Does nothing unless the factory is in local storage mode.
		if(UCDaoFactory.getInstance().isLocal()){
			UCDaoFactory.getInstance().newOrgNodeDao(true).triggerSynchronize(orgId);
			UCDaoFactory.getInstance().newUserDao(true).triggerSynchronize(orgId);
			// Records the factory's synchronized state only after both the node and user syncs
			// have been triggered.
			UCDaoFactory.getInstance().withSynchronized(hadSynchronize());	
		}
		
	}
	
	/**
	 * 是否已经同步
	 * @return true/false 是否已经同步完成
	 */
	public boolean hadSynchronize(){
		Map<String, Object> whereCondition = new HashMap<String, Object>();
		whereCondition.put("org_id", this.orgId);
		
		// True only when both node and user increments for this org report synchronized.
		return (new OrgNodeIncrementCacheDao().hadSynchronize(whereCondition) && 
				new UserIncrementCacheDao().hadSynchronize(whereCondition));
	}
	
	/**
	 * 是否本地存储方式
	 * @param isLocal 是否本地存储方式
	 */
	public void setLocal(final boolean isLocal){
		// Changes factory-wide state, not just this organization.
		UCDaoFactory.getInstance().withLocal(isLocal);
		if(isLocal){
			// The sync state is refreshed only when switching to local mode; switching off leaves
			// it unchanged.
			UCDaoFactory.getInstance().withSynchronized(hadSynchronize());	
		}
	}
	
}
