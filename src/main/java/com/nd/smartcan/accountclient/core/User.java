/*
 * Holds one user's identity, names and custom attributes for a realm, and maps them to and from
 * JSON with Jackson. JSON keys with no matching field land in additionalProperties, which the
 * ex-info getters read lazily when their maps are empty. checkDetail fills the names and both
 * attribute maps from a user loaded through the DAO factory while mbHasDetail is false. getOrgNode
 * builds the org node from org-level attributes, then completes it from the org node DAO. The
 * static methods and avatar methods hand the work to cache and DAO objects, passing this user's
 * id.
 */
package com.nd.smartcan.accountclient.core;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * <strong>用户站点信息。</strong>
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class User implements Serializable
{

    /**
     * Fixed id for Java serialization; changing it makes instances serialized under the old value
     * unreadable.
     */
    private static final long serialVersionUID = -3991189812381604284L;

    /**
     * Log tag used by the static lookup methods to log start and elapsed time.
     */
    private static final String TAG = "User";
    /** 组织信息前缀 */
    public static final String ORG_PRE = "org.";

    /** 用户标识 */
    @JsonProperty("user_id")
    private long mUid;

    /** 站点下用户名 */
    @JsonProperty("user_name")
    private String mUserName;

    /** 站点下用户昵称 */
    @JsonProperty("nick_name")
    private String mNickName;

    /** 站点下用户全姓名 */
    @JsonProperty("nick_name_full")
    private String mNickNameFull;

    /** 站点下用户简单姓名 */
    @JsonProperty("nick_name_short")
    private String mNickNameShort;

    /** 站点自定义属性 */
    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();

    /** 组织自定义属性 */
    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExInfo = new HashMap<String, Object>();

    /** 所属组织节点 */
    @JsonIgnore
    private OrgNode mOrgNode = new OrgNode();

    /** 是否完成了详细信息的拉取 */
    @JsonIgnore
    private boolean mbHasDetail = false;

    /** 域名 */
    @JsonIgnore
    private String mRealm = "";

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * <strong>构造函数。</strong>
     */
    public User()
    {
    }

    /**
     * <strong>构造函数。</strong>
     * 
     * @param uid 用户标识
     */
    public User(final long uid)
    {
        this.mUid = uid;
    }

    /**
     * <strong>设置用户组织节点。</strong>
     * 
     * @param orgNode 用户组织节点
     */
    @JsonIgnore
    public void setOrgNode(final OrgNode orgNode)
    {
        // getOrgNode calls methods on mOrgNode directly, so passing null here makes a later
        // getOrgNode throw NullPointerException.
        this.mOrgNode = orgNode;
    }

    @JsonIgnore
    public void setHasDetail(final boolean hasDetail)
    {
        // Setting true makes checkDetail skip loading entirely; setting false makes the next
        // checkDetail reload from the DAO.
        mbHasDetail = hasDetail;
    }

    /**
     * Loads detail at most once per flag state, using mUid and mRealm as the lookup key. The flag
     * is set only after a user is found, so a miss leaves it false and the next call tries again.
     */
    @JsonIgnore
    private void checkDetail() throws DaoException
    {
        if (mbHasDetail)
        {
            return;
        }
        else
        {
            User detailUser = UCDaoFactory.getInstance().newUserDao().get(mUid, mRealm);
            if (null == detailUser)
            {
                // Fallback lookup through a DAO created with false, used only when the default DAO
                // returned null.
                detailUser = UCDaoFactory.getInstance().newUserDao(false).get(mUid, mRealm);
            }
            
            if (null != detailUser)
            {
                this.mUserName = detailUser.getUserName();
                this.mNickName = detailUser.getNickName();
                
                // Each map is cleared before copying, so keys that the loaded user lacks do not
                // survive from earlier data.
                this.mRealmExInfo.clear();
                this.mRealmExInfo.putAll(detailUser.mRealmExInfo);
                
                this.mOrgExInfo.clear();
                this.mOrgExInfo.putAll(detailUser.mOrgExInfo);
                mbHasDetail = true;
            }
        }
    }

    /**
     * Parses through toString, and any exception gives 0. A null obj throws NullPointerException
     * inside the try, so it also gives 0. For example "12" gives 12, "abc" gives 0, and a Double
     * 3.5 becomes "3.5", fails to parse and gives 0.
     */
    @JsonIgnore
    private long objectToLong(final Object obj)
    {
        long data = 0;

        try
        {
            data = Long.valueOf(obj.toString());
        }
        catch (final Exception e)
        {
            data = 0;
        }

        return data;
    }

    /**
     * 获取用户自定义信息（站点自定义属性和组织自定义属性的合并）
     * 
     * @param realm 域名
     * @return 自定义信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @Deprecated
    @JsonIgnore
    public Map getUserExInfo(final String realm) throws DaoException
    {
        // TextUtils.equals treats two nulls as equal. A different realm resets the detail flag, so
        // checkDetail reloads for the new realm before the merge.
        if (!TextUtils.equals(mRealm, realm))
        {
            mbHasDetail = false;
            mRealm = realm;
        }

        return getUserExInfo();
    }

    
    /**
     * 获取用户自定义信息（站点自定义属性和组织自定义属性的合并）
     * 
     * @return 自定义信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @Deprecated
    @JsonIgnore
    public Map getUserExInfo() throws DaoException
    {
        // 组织自定义信息为空时，先拉取用户详细信息
        if (null == mOrgExInfo || mOrgExInfo.isEmpty())
        {
            // Detail is loaded only when org info is empty. With org info already present, no DAO
            // call is made, even if realm info is missing.
            checkDetail();
        }
        // 自定义属性分realm和org级别分别存储
        Map<String, Object> map = new HashMap<String, Object>();
        if (null != mRealmExInfo)
        {
            
            
            // The realm prefix is quoted and anchored, so it only matches literally at the start
            // of a key. For realm "a.com", key "a.com.level" becomes "level", and a key
            // without the prefix is kept as is.
            map.putAll(mapsReplaceFirstKeys(mRealmExInfo, "^" + Pattern.quote(mRealm + "."), ""));
        }
        // Org entries are added after realm entries, so org values win on equal keys. For example
        // realm "a.com.level"=1, which becomes "level", and org "level"=2 give level=2.
        if (null != mOrgExInfo)
        {
            map.putAll(mOrgExInfo);
        }

        // A new map is returned, so adding or removing entries in it leaves the user's own maps
        // unchanged.
        return map;
    }

    /**
     * 获取用户自定义信息
     * 
     * @param realm 域名
     * @param keys 包含的keys
     * @return 自定义信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @Deprecated
    @JsonIgnore
    public Map getUserExInfo(final String realm, final String[] keys) throws DaoException
    {
        // 先获取用户自定义信息，成功后提取指定的字段
        Map<String, Object> allInfo = getUserExInfo(realm);
        // The realm overload may reset the detail flag and reload before the keys are picked out.
        return getUserExInfo(allInfo, keys);
    }

    /**
     * 获取用户自定义信息
     * 
     * @param allInfo 所有的自定义信息
     * @param keys 包含的keys
     * @return 自定义信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @Deprecated
    @JsonIgnore
    public Map getUserExInfo(final Map allInfo, final String[] keys) throws DaoException
    {
        Map<String, Object> resultMap = new HashMap<String, Object>();
        // keys must not be null. Keys absent from allInfo are left out instead of being mapped to
        // null, and a repeated key just writes the same entry again.
        for (int i = 0; i < keys.length; ++i)
        {
            String keyItem = keys[i];
            if (allInfo.containsKey(keyItem))
            {
                resultMap.put(keyItem, allInfo.get(keyItem));
            }
        }

        return resultMap;
    }

    /**
     * 获取用户站点级自定义信息。为空时从附加属性中取出不以"org."开头且包含"."的属性。
     * 只有主动调用用户信息拉取接口{@link User#getUserInfo(long[], String)}
     * 用户详细信息拉取接口才能获取用户属性
     * 
     * @return 站点级自定义信息
     */
    @JsonIgnore
    public Map<String, Object> getRealmExInfo()
    {
        // Filled only while empty, so once any realm entry exists, additional properties are not
        // merged again. The map returned is the internal one, so callers' changes persist.
        if(mRealmExInfo.isEmpty()){
            Map<String, Object> map = mapsFilterKeys(additionalProperties, new Predicate<String>() {
                @Override
                public boolean apply(String s) {
                    // Keeps dotted keys that are not org-level. For example "a.com.level" is kept,
                    // while "org.level" and "level" are not; entries with null values are dropped
                    // by mapsFilterKeys.
                    return !s.startsWith("org.") && s.contains(".");
                }
            });
            mRealmExInfo.putAll(map);
        }

        return mRealmExInfo;
    }

    /**
     * 获取以指定字段开头的map
     * @param source map
     * @param key 开头字段
     * @return 过滤后的Map
     */
    private Map<String, Object> mapFilterStartWithKeys(Map<String, Object> source, final String key)
    {
        // Always returns a new map, which is empty when source is null or empty.
        Map<String, Object> retMap = new HashMap<String, Object>();
        if(null != source && !source.isEmpty()) {
            Map<String, Object> map = mapsFilterKeys(source, new Predicate<String>() {
                @Override
                public boolean apply(String s) {
                    return s.startsWith(key);
                }
            });
            retMap.putAll(map);
        }
        return retMap;
    }

    /**
     * 获取用户组织级自定义信息
     * 只有主动调用用户信息拉取接口{link User#getUserInfo(long[], String)}， 用户详细信息拉取接口才能获取用户属性
     * @return 组织级自定义信息
     */
    @JsonIgnore
    public Map<String, Object> getOrgExInfo()
    {
        // Filled only while empty, and the internal map is returned.
        if(mOrgExInfo.isEmpty()) {
            String key = "org.";
            // Keys are first limited to those starting with "org.". replaceFirst treats "org." as
            // a regex, but every remaining key matches at index 0, so "org.node_id" becomes
            // "node_id".
            mOrgExInfo.putAll(mapsReplaceFirstKeys(mapFilterStartWithKeys(additionalProperties, key), key, ""));
        }
        return mOrgExInfo;
    }

    @Deprecated
    @JsonIgnore
    public Map<String, Object> getOrgExinfo() {

        return getOrgExInfo();
    }

    @Deprecated
    @JsonIgnore
    public Map<String, Object> getRealmExinfo() {

        return getRealmExInfo();
    }

    /**
     * 键的过滤条件
     */
    private interface Predicate<T> {
        /**
         * Tests a single map key; used by mapsFilterKeys to decide which entries to keep.
         */
        boolean apply(T t);
    }

    /**
     * Builds a new map of entries whose value is non-null and whose key passes the predicate. A
     * null value is skipped before the predicate is asked.
     */
    private static Map<String, Object> mapsFilterKeys(final Map<String, Object> unfiltered,
                                                      final Predicate<? super String> keyPredicate)
    {
        final Map<String, Object> result = new HashMap<String, Object>();
        if (null == unfiltered || unfiltered.isEmpty())
        {
            return result;
        }
        for (String key : unfiltered.keySet())
        {
            Object value = unfiltered.get(key);
            if (null != value && keyPredicate.apply(key))
            {
                result.put(key, value);
            }
        }
        return result;
    }

    /**
     * 返回以replaced替换unreplaced的key的Map
     * @param unreplaced 源数据
     * @param regularExpression 要被替换的源内容
     * @param replacement 要替换的内容
     * @return 替换后的map对象
     */
    private static Map<String, Object> mapsReplaceFirstKeys(final Map<String, Object> unreplaced,
                                                      final String regularExpression,
                                                      final String replacement)
    {
        // regularExpression is a regex applied with replaceFirst to each key, and null values are
        // kept. If two keys map to the same new key, the one iterated later wins, and HashMap
        // iteration order is unspecified.
        final Map<String, Object> result = new HashMap<String, Object>();
        if (null == unreplaced || unreplaced.isEmpty())
        {
            return result;
        }
        for (String key : unreplaced.keySet())
        {
            Object value = unreplaced.get(key);
            result.put(key.replaceFirst(regularExpression, replacement), value);
        }
        return result;
    }

    /**
     * 获取用户所在组织节点的信息
     * 
     * @return 组织节点信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @JsonIgnore
    public OrgNode getOrgNode() throws DaoException
    {
        // 先从组织信息中去取
        checkDetail();
        // Parses only while no node id is set and org info exists. After a positive node id is
        // stored, later calls return the same node without reading the map again.
        if (mOrgNode.getNodeId() <= 0 && !mOrgExInfo.isEmpty())
        {
            if (mOrgExInfo.containsKey("node_id"))
            {
                // objectToLong turns a missing or non-numeric id into 0, which then fails the
                // check below that both ids are at least 1.
                mOrgNode.setNodeId(objectToLong(mOrgExInfo.get("node_id")));
            }

            if (mOrgExInfo.containsKey("node_name"))
            {
                mOrgNode.setNodeName(String.valueOf(mOrgExInfo.get("node_name")));
            }

            if (mOrgExInfo.containsKey("org_id"))
            {
                mOrgNode.setOrgId(objectToLong(mOrgExInfo.get("org_id")));
            }

            if (mOrgExInfo.containsKey("node_full_name"))
            {
                mOrgNode.setNodeFullName(String.valueOf(mOrgExInfo.get("node_full_name")));
            }

            // The DAO is queried only when both ids are positive. If it returns null, the values
            // parsed from the map stay in place.
            if (mOrgNode.getNodeId() >= 1 && mOrgNode.getOrgId() >= 1)
            {
                // 如果解析出来了，就去数据库查一下
                final OrgNode orgNode = UCDaoFactory.getInstance().newOrgNodeDao().get(mOrgNode.getOrgId(),
                    mOrgNode.getNodeId());
                if (null != orgNode)
                {
                    mOrgNode.setParentId(orgNode.getParentId());
                    mOrgNode.setNodeName(orgNode.getNodeName());
                    mOrgNode.setNodeFullName(orgNode.getNodeFullName());
                }
            }
        }

        return mOrgNode;
    }

    /**
     * <strong>获取用户标识。</strong>
     * 
     * @return 用户标识
     */
    @JsonIgnore
    public long getUid()
    {
        return mUid;
    }

    /**
     * <strong>设置用户标识。</strong>
     * 
     * @param uid 用户标识
     */
    @JsonIgnore
    public void setUid(final long uid)
    {
        this.mUid = uid;
    }

    /**
     * <strong>获取用户名。<br>
     * 任何时候都不能保证该函数返回有值，用户名为空的可能性真是存在的。</strong>
     * @return 站点下用户名
     */
    public String getUserName()
    {
        return mUserName;
    }

    /**
     * <strong>设置用户名。</strong>
     * @param userName 站点下用户名
     */
    public void setUserName(final String userName)
    {
        this.mUserName = userName;
    }

    /**
     * <strong>获取昵称。</strong>
     * @return 返回昵称
     */
    public String getNickName()
    {
        return mNickName;
    }

    /**
     * <strong>设置昵称。<br>
     * 昵称在大多数用户属性中都是一个字段</strong>
     * @param nickName 站点下用户昵称
     */
    public void setNickName(final String nickName)
    {
        this.mNickName = nickName;
    }

    /**
     * <strong>获取全称。</strong>
     * @return 返回全称
     */

    public String getNickNameFull() {
        return mNickNameFull;
    }

    /**
     * <strong>设置用户全称。<br>
     * 全称在大多数用户属性中都是一个字段</strong>
     * @param nickNameFull 站点下用户全称
     */
    public void setNickNameFull(String nickNameFull) {
        this.mNickNameFull = nickNameFull;
    }

    /**
     * <strong>获取简短姓名。</strong>
     * @return 返回简短姓名
     */

    public String getNickNameShort() {
        return mNickNameShort;
    }

    /**
     * <strong>设置简短姓名。<br>
     * 简短姓名在大多数用户属性中都是一个字段</strong>
     * @param nickNameShort 站点下用户简短姓名
     */
    public void setNickNameShort(final String nickNameShort) {
        this.mNickNameShort = nickNameShort;
    }

    /**
     * 获取该用户所属的组织信息
     * @return 组织信息
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @JsonIgnore
    public Organization getOrganization() throws DaoException
    {
        // Built only from org-level info already in memory, with MapHelper defaults of "" and 0.
        Organization org = new Organization();
        if (!mOrgExInfo.isEmpty())
        {
            if (mOrgExInfo.containsKey("org_name"))
            {
                org.setOrgName(MapHelper.getStringValueByKey(mOrgExInfo, "org_name", ""));
            }
            if (mOrgExInfo.containsKey("org_id"))
            {
                org.setOrgId(MapHelper.getLongValueByKey(mOrgExInfo, "org_id", 0L));
            }
        }

        // Any result without a positive org id becomes null. For example an org map with no
        // "org_id" entry yields null here.
        if (org.getOrgId() <= 0)
        {
            org = null;
        }

        return org;
    }

    /**
     * <strong>批量获取用户信息。</strong>
     * 
     * @param uids 用户id列表
     * @param realm 域名
     * @return 用户信息列表
     * @throws DaoException 信息拉取接口未调用的异常
     */
    @JsonIgnore
    public static List<User> getUserInfo(final long[] uids, String realm) throws DaoException
    {
        // Batch lookup for many users at once, handed to the default user DAO for the given realm.
        return UCDaoFactory.getInstance().newUserDao().getUserInfo(uids, realm);
    }

    /**
     * <strong>获取用户信息。</strong>
     * 
     * @param uid 用户id
     * @param realm 域名
     * @param force 传给缓存读取的强制标志
     * @param retrieveListener 拉取结果回调，结果类型为User
     */
    @JsonIgnore
    public static void getUserInfo(final long uid, 
                                   String realm,
                                   boolean force, 
                                   IDataRetrieveListener<User> retrieveListener)
    {
        Logger.d(TAG, "getUserInfo start");
        long nStartTime = System.currentTimeMillis();
        
        // The cache DAO is keyed by the "user_id" and "realm" entries. The result reaches the
        // caller only through retrieveListener, since this method returns nothing.
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("user_id", uid);
        param.put("realm", realm);
        UserCacheDao cacheDao = new UserCacheDao();
        cacheDao.get(retrieveListener, param, force);
        
        // The logged time covers only how long cacheDao.get takes to return.
        Logger.d(TAG, "getUserInfo end, time=" + (System.currentTimeMillis() - nStartTime) + "ms");
    }

    /**
     * <strong>从缓存中获取用户信息，先查详细信息缓存，再查列表缓存。</strong>
     * 
     * @param uid 用户id
     * @return 用户信息
     */
    @JsonIgnore
    public static User getUserInfoFromCache(final long uid)
    {
        Logger.d(TAG, "getUserInfoFromCache start");
        long nStartTime = System.currentTimeMillis();
        
        // The detail cache, keyed by the uid string, is tried first. The list cache, through a DAO
        // built with the same uid, is read only when the detail cache gives null.
        User user = (new UserCacheDao()).getDetailCache(String.valueOf(uid));
        if (null == user)
        {
            UserCacheDao cacheDao  = new UserCacheDao(String.valueOf(uid));
            user = cacheDao.getFromListCache();
        }
        
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (System.currentTimeMillis() - nStartTime) + "ms");
        return user;
    }

    /**
     * 从缓存中获取UserInfo详细信息
     * 
     * @param uids 用户ID集合
     * @return Userlist
     */
    @JsonIgnore
    public static List<User> getUserInfoDetailCacheList(final long[] uids)
    {
        Logger.d(TAG, "getUserInfoFromCache start");
        long nStartTime = System.currentTimeMillis();
    
        List<User> userList = null;
        // A null or empty uids array returns null, not an empty list.
        if (null != uids && uids.length >= 1)
        {
            List<String> uidList = new ArrayList<String>();
            for (long user : uids)
            {
                uidList.add(String.valueOf(user));
            }
            // Ids are turned into strings because the detail cache list is keyed by strings.
            userList = (new UserCacheDao()).getDetailCacheList(uidList);
        }
    
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (System.currentTimeMillis() - nStartTime) + "ms");
        return userList;
    }

    /**
     * <strong>从缓存中获取UserInfo详细信息。</strong>
     * 
     * @param uid 用户ID
     * @param realm 域名
     * @return UserInfo信息
     */
    @JsonIgnore
    public static User getUserDetailFromCache(final long uid, final String realm)
    {
        Logger.d(TAG, "getUserDetailFromCache start");
        long nStartTime = System.currentTimeMillis();
    
        // Uses the same "user_id" and "realm" keys as the asynchronous getUserInfo.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", uid);
        map.put("realm", realm);
        UserCacheDao userCacheDao = new UserCacheDao();
        User user = userCacheDao.getDetailCache(map);
    
        Logger.d(TAG, "getUserDetailFromCache end, time=" + (System.currentTimeMillis() - nStartTime) + "ms");
        return user;
    }
    
    /**
     * Jackson writes these entries as top-level JSON fields next to the mapped properties.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Called by Jackson for each unmapped JSON key; a repeated name overwrites the earlier
        // value.
        additionalProperties.put(name, value);
    }

    @JsonIgnore
    public void additionalPropertyToUserExInfo(){
        // Copies non-null entries into the attribute maps, overwriting entries with equal keys.
        if( null != additionalProperties){
            String str;
            for (String key : additionalProperties.keySet()) {
                Object obj = additionalProperties.get(key);
                if (null != obj) {
                    if(key.startsWith("org."))
                    {
                        // String.replace removes every occurrence of "org.", not just the prefix.
                        // For example "org.node_id" becomes "node_id".
                        str = key.replace("org.", "");
                        mOrgExInfo.put(str, additionalProperties.get(key));
                    }else if(!key.startsWith("_")){
                        // Keys starting with "_" are skipped. For other keys each "__" becomes
                        // ".", so "a__com__level" is stored in the realm map as "a.com.level".
                        str = key.replace("__", ".");
                        mRealmExInfo.put(str, additionalProperties.get(key));
                    }
                }
            }
        }
    }

    /**
     * 获取用户当前规格的头像信息
     * @param realm 域名
     * @param nSize 头像大小 参见 {@link AvatarSizeDef}
     * @return 头像访问服务签名地址
     */
    public String getAvatar(String realm, int nSize)
    {
        // The avatar is looked up by this user's id; the size value is passed on to the DAO as
        // given.
        UserAvatarDao avatarDao = new UserAvatarDao();
        return avatarDao.getAvatar(getUid(), realm, nSize);
    }
    
	/**
	 * 获取产品化配置的用户头像信息
	 * @param realm 域名
	 * @param nSize 头像大小 参见 {@link AvatarSizeDef}
	 * @return 头像访问Url
	 */
	public String getAvatarInEnvProduct(String realm, int nSize)
	{
		UserAvatarDao avatarDao = new UserAvatarDao();
		// Same lookup as getAvatar, but through the DAO's product-environment method.
		return avatarDao.getAvatarInEnvProduct(getUid(), realm, nSize);
	}
    
   /**
    * 设置头像信息
    * @param realm 域名
    * @param image 头像字节流
    * @return 设置后的头像信息
    * @throws JSONException 
    * @throws ResourceException 
    */
    public String setAvatar(String realm, byte[] image) throws ResourceException, JSONException
    {
        UserAvatarDao avatarDao = new UserAvatarDao();
        // Uploads the image bytes for this user's id in the given realm and returns what the DAO
        // returns.
        return avatarDao.setAvatar(getUid(), image, realm);
    }
}
