/*
 * Process-wide singleton that keeps the current virtual organization's name, ID and user ID, and
 * fronts lookups of organizations, nodes and users through cache DAOs. Every initVORGManager
 * overload ends in the long-ID version. That version binds the environment's base URL into
 * GlobalHttpConfig and installs VORGNewDao in UCDaoFactory, and requests using ${UCVORGBaseUrl}
 * depend on this. The organization ID is looked up by name on first need and cached until the name
 * changes. validToken and setLoginOnVORG tie UCManager's current user and login flow to that
 * organization.
 */
package com.nd.android.smartcan.vorg;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.dao.OrgNodeCacheDao;
import com.nd.android.smartcan.vorg.dao.OrganizationCacheDao;
import com.nd.android.smartcan.vorg.dao.UserCacheDao;
import com.nd.android.smartcan.vorg.dao.VORGNewDao;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.json.JSONObject;

/**
 * 虚拟组织帮助类
 */
public final class VORGManager {

    private static final String  TAG = "VORGManager";

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile VORGManager mManager = null;

    /**
     * 当前虚拟组织ID
     */
    private long mVOrganizationId = -1;
    /**
     * Guards the lazy ID lookup so concurrent callers run one query at a time and recheck before
     * querying.
     */
    private Object mLockVOrganizationId = new Object();

    /**
     * 当前虚拟组织名称
     */
    private String mVORGName;

    /**
     * 当前登录用户
     */
    private long mCurrentUid;

    /**
     * 获取单例
     */
    public static VORGManager getInstance(){
        if (mManager == null){
            synchronized (VORGManager.class){
                if (mManager == null){
                    mManager = new VORGManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 初始化虚拟组织管理器
     * @param VORGName 虚拟组织名称
     * @param currentUid 当前登录用户的ID
     */
    public void initVORGManager(String VORGName, long currentUid){
        Logger.i(TAG, "initVORGManager，vorgName="+VORGName+",=currentUid"+ currentUid);
        mCurrentUid = currentUid;
        initVORGManager(VORGName);
    }

    /**
     * 初始化虚拟组织管理器
     * @param vorgName 虚拟组织名称
     */
    public void initVORGManager(String vorgName){
        Logger.i(TAG, "initVORGManager，vorgName="+vorgName);
        // An empty name only logs a warning; setup continues, and a later ID lookup queries with
        // that name.
        if (TextUtils.isEmpty(vorgName)){
            Logger.w(TAG, "initVORGManager，虚拟组织名不可为空");
        }

        // A different name resets the ID to -1 so the next getVOrganizationId queries again;
        // passing the same name keeps the cached ID.
        if (!TextUtils.equals(vorgName, mVORGName)){
            mVORGName = vorgName;
            mVOrganizationId = -1;
        }

        // Passes the current ID, possibly -1, so the environment and DAO setup still runs.
        initVORGManager(mVOrganizationId);
    }

    /**
     * 初始化虚拟组织管理器
     * @param vorgId 虚拟ID
     * @param currentUid 当前登录用户的ID
     */
    public void initVORGManager(long vorgId, long currentUid){
        Logger.i(TAG, "initVORGManager，vOrganizationId="+vorgId+",=currentUid"+currentUid);
        mCurrentUid = currentUid;
        initVORGManager(vorgId);
    }

    /**
     * 初始化虚拟组织管理器
     * @param vorgId 虚拟组织ID
     */
    public void initVORGManager(long vorgId){
        Logger.i(TAG, "initVORGManager，vOrganizationId="+vorgId);
        mVOrganizationId = vorgId;
        // Reads the environment from UCManager on each call, so the base URL follows whatever
        // environment UCManager reports at that time.
        setEnv(UCManager.getInstance().getEnv());
        // Every initVORGManager call replaces the factory's new-DAO with a fresh VORGNewDao.
        UCDaoFactory.getInstance().setNewDao(new VORGNewDao());
    }

    /**
     * 设置虚拟组织接口服务地址
     * @param baseUrl 服务地址
     */
    public void setBaseUrl(String baseUrl){
        GlobalHttpConfig.bindArgument(VORGConstant.HTTP_CONFIG_KEY_UC_VORG_BASE_URL, baseUrl);
    }

    /**
     * 设置平台所处环境
     * @param env UCEnv{@link com.nd.smartcan.accountclient.UCEnv}
     */
    public void setEnv(UCEnv env) {
        Logger.i(TAG, "setEn="+env.name());
        // Appends the version segment, so the development base URL gets v0.1/ added to its end.
        setBaseUrl(VORGConstant.getUcVORGServerUrl(env) + VORGConstant.UC_VORG_VERSION);
    }

    /**
     * 获取当前虚拟组织ID
     */
    public long getVOrganizationId() throws DaoException {
        // -1 marks an unknown ID; a lookup that finds nothing also returns -1, so the next call
        // queries again.
        if (mVOrganizationId < 0) {
            synchronized (mLockVOrganizationId){
                if (mVOrganizationId < 0) {
                    // Uses the name stored by initVORGManager; if only an ID overload ever ran,
                    // that name is still null.
                    mVOrganizationId = getVOrganizationId(mVORGName);
                }
            }
        }
        return mVOrganizationId;
    }

    /**
     * 获取虚拟组织ID
     * @param vorgName 虚拟组织名称
     */
    public long getVOrganizationId(String vorgName) throws DaoException {
        Logger.d(TAG, "获取虚拟组织ID，虚拟组织名称："+vorgName);
        long vOrgId = -1L;
        // Queries the UC organization service under ${UCBaseUrl}, not the virtual organization
        // base URL, posting org_name as a field.
        ClientResource clientResource = new ClientResource("${UCBaseUrl}organizations/actions/query");
        clientResource.addField("org_name", vorgName);

        try{
            Organization organization = clientResource.post(Organization.class);
            // A null response leaves vOrgId at -1, which getVOrganizationId treats as not yet
            // known.
            if (organization != null){
                vOrgId = organization.getOrgId();
            }
            if (vOrgId == -1){
                Logger.e(TAG, "没有找到虚拟组织，请确认配置是否正确。虚拟组织名称："+vorgName);
            }
        }
        catch (ResourceException e){
            Logger.e(TAG, "获取虚拟组织ID出错，请确认配置是否正确："+e.getMessage());
            // Service errors surface as DaoException, so callers of both getVOrganizationId
            // overloads handle one exception type.
            throw new DaoException(e);
        }

        return vOrgId;
    }

    /**
     * 获取组织列表
     * @param parentOrganizationId 父组织ID
     * @param pageSize 每页大小
     * @param pageIndex 页数
     */
    public List<Organization> getSubOrganization(long parentOrganizationId, int pageSize, int pageIndex) throws DaoException {
        // Each call constructs a new DAO; the other lookup methods below do the same.
        return new OrganizationCacheDao().getSubOrganizations(parentOrganizationId, pageSize, pageIndex);
    }

    /**
     * 搜索组织
     * @param keyword 关键字
     * @param pageSize 分页大小
     * @param pageIndex 页数
     */
    public List<Organization> searchOrganizations(String keyword, int pageSize, int pageIndex) throws DaoException {
        return new OrganizationCacheDao().searchSubOrganizations(keyword, pageSize, pageIndex);
    }

    /**
     * 获取用户信息
     * @param uid 用户ID
     * @param realm realm
     * @param reloadMemCache 强制从网络获取信息，刷新缓存
     */
    public User getUserById(long uid, String realm, boolean reloadMemCache) throws DaoException {
        return new UserCacheDao().get(uid, realm, reloadMemCache);
    }

    /**
     * 获取用户信息，默认优先使用缓存
     */
    public User getUserById(long uid, String realm) throws DaoException{
        return getUserById(uid, realm, false);
    }

    /**
     * 获取子节点（包括部门和用户）
     * @param orgId 组织ID
     * @param nodeId 节点ID
     * @param pageSize 分页大小
     * @param pageIndex 页数
     */
    public List<OrgNode> getSubOrgNodes(long orgId, long nodeId, int pageSize, int pageIndex) throws DaoException{
        return new OrgNodeCacheDao().list(orgId, nodeId, pageSize, pageIndex);
    }

    /**
     * 获取子用户列表
     * @param orgId 组织ID
     * @param nodeId 节点ID
     * @param pageSize 分页大小
     * @param pageIndex 页数
     */
    public List<User> getSubUsers(long orgId, long nodeId, int pageSize, int pageIndex)  throws DaoException {
        return new UserCacheDao().list(orgId, nodeId, pageSize, pageIndex);
    }

    /**
     * 设置当前用户ID
     */
    public void setCurrentUid(long currentUid) {
        this.mCurrentUid = currentUid;
    }

    /**
     * 获取当前用户ID
     */
    public long getCurrentUid() {
        return mCurrentUid;
    }

    /**
     * 获取虚拟组织名称
     * @return String 虚拟组织名称
     */
    public String getVORGName(){
        return mVORGName;
    }

    /**
     * 获取组织信息
     */
    public Organization getOrganization(long orgId) throws DaoException {
        return new OrganizationCacheDao().get(orgId);
    }

    /**
     * 校验用户在当前虚拟组织中的Token是否有效
     * @return true,有效;false,无效
     */
    public boolean validToken(){
        boolean valid = false;//默认Token无效
        // Without a current user holding a MAC token, no request is made and false is returned.
        if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getMacToken() != null){
            String accessToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
            String url = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/tokens/" + accessToken + "/actions/valid";
            try {
                ClientResource clientResource = new ClientResource(url);
                // getVOrganizationId may query the server here; a DaoException from it lands in
                // the catch below and yields false.
                clientResource.bindArgument("v_org_id", getVOrganizationId());
                url = clientResource.getURI();

                Uri uri = Uri.parse(url);
                String strHost = uri.getAuthority();
                // Keeps the path from one character before the version segment, its leading slash.
                // For example, a resolved URL whose path is
                // /v0.1/virtual_organizations/7/tokens/abc/actions/valid yields exactly that path,
                // and the authority supplies the host.
                String strUri = url.substring(url.indexOf(VORGConstant.UC_VORG_VERSION)-1);

                String macContent = SecurityDelegate.getInstance().calculateMACContent(1, strHost, strUri, false);

                // The MAC JSON must contain nonce and mac; a missing key throws JSONException,
                // which is caught and means invalid.
                JSONObject jsonObject = new JSONObject(macContent);
                String nonce = jsonObject.getString("nonce");
                String mac = jsonObject.getString("mac");

                // The body carries the MAC and nonce together with the same path and host passed
                // to calculateMACContent.
                String data = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"%s\",\"request_uri\":\"%s\",\"host\":\"%s\"}", mac, nonce, "POST", strUri, strHost);
                clientResource.post(data);
                // Any post that completes counts as valid; every exception, whether from the
                // lookup, signing, JSON or the request, yields false.
                valid = true;//正常校验结果，表示有效
            } catch (Exception e) {
                Logger.w(TAG, "validToken:" + e.getMessage());
            }
        }
        return valid;
    }

    /**
     * 设置是否使用虚拟组织登录
     * @param loginOnVORG true时注册虚拟组织登录实现，false时移除
     */
    public void setLoginOnVORG(boolean loginOnVORG) {
        // Registers the login under this class's TAG as key; false passes null for that same key.
        UCManager.getInstance().setLogin(TAG, loginOnVORG ? new LoginImpl() : null);
    }
}
