/*
 * Keeps display names for chats, keyed first by MessageEntity type and then by uri string, inside
 * one enum singleton. The constructor creates an empty map for every entity type. It then
 * registers observers for official-account, group and user-info changes, and all three feed
 * updateNameCacheByListener, which stores a changed name and then tells the registered
 * INameChangerListeners. getName reads the cache first and, on a miss, falls back to a source
 * chosen by entity type. It caches only some of those results and returns the uri itself when
 * nothing resolves. putName and removeUserName let outside code write to the cache or drop a
 * person's entry.
 */
package com.nd.module_im;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.common.utils.UserCache;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.observer.IOAStatusObserver;
import nd.sdp.android.im.contact.psp.observer.OAObserverManager;
import nd.sdp.android.im.core.agent.AgentUser;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.Friend;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 名称缓存，用于缓存单聊，群聊，公共号的名称
 */
public enum NameCache
{
    /**
     * First use of instance runs the constructor, which registers observers with
     * OAObserverManager, _IMManager's group list and UserCache.
     */
    instance;

    /**
     * 名称变化监听
     */
    public interface INameChangerListener
    {
        /**
         * 名称变化
         * @param pUri
         * @param pName
         */
        void onNameChanged(String pUri, String pName);
    }

    /**
     * Listeners are called in the order they were added; addNameChangedListener refuses a listener
     * already in the list.
     */
    private ArrayList<INameChangerListener> mNameChangerListeners = new ArrayList<>();

    /**
     * 用于缓存名称，<实体类型， <实体uri, 实体名称>>.
     * 在检测到公共号，群名称变化时，也需要更新缓存.
     */
    private ConcurrentHashMap<MessageEntity, ConcurrentHashMap<String, String>> mNameCaches = new ConcurrentHashMap<>();

    /**
     * Filling a map for every MessageEntity value up front means getNameFromCache finds a map for
     * any type; putName still creates one if it is missing.
     */
    NameCache()
    {
        for (MessageEntity entity : MessageEntity.values())
        {
            ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<>();
            mNameCaches.put(entity, cache);
        }

        // 监听公共号变化
        OAObserverManager.getInstance().addOAStatusObserver(new IOAStatusObserver() {

            @Override
            public void onOfficialAccountSubed(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountUnsubed(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountUnCollect(OfficialAccountDetail ooa) {

            }

            @Override
            public void onOfficialAccountChanged(OfficialAccountDetail officialAccountDetail) {
                // Events with uri 0 or an empty name are ignored; the long uri becomes the string
                // key, e.g. 12345 becomes "12345".
                if (officialAccountDetail != null && officialAccountDetail.getUri() != 0 && !TextUtils.isEmpty(officialAccountDetail.getPsp_name()))
                {
                    String cUri = officialAccountDetail.getUri() + "";
                    String listenerName = officialAccountDetail.getPsp_name();
                    updateNameCacheByListener(cUri, listenerName, MessageEntity.PUBLIC_NUMBER);
                }
            }

            @Override
            public void onOfficialAccountLogoChanged(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountMenuChanged(OfficialAccountDetail officialAccountDetail) {

            }

            @Override
            public void onOfficialAccountCanceled(long l) {

            }

        });

        // 监听群变化，如果名称变化则更新缓存
        _IMManager.instance.getMyGroups().addGroupChangedObserver(new IGroupChangedObserver() {

            @Override
            public void onGroupListInit() {

                // Only groups that already have a cached name are refreshed, and only when that
                // name differs; uncached groups are left for getName to load on demand.
                List<Group> groups = _IMManager.instance.getMyGroups().getGroupList();
                for (Group group : groups)
                {
                    String groupUri = group.getGid() + "";
                    String cacheName = getNameFromCache(groupUri, MessageEntity.GROUP);
                    if (!TextUtils.isEmpty(cacheName) && !group.getGroupName().equals(cacheName))
                    {
                        updateNameCacheByListener(groupUri, group.getGroupName(), MessageEntity.GROUP);
                    }
                }
            }

            @Override
            public void onCreateGroup(Group group) {

            }

            @Override
            public void onAddGroup(Group group) {

            }

            @Override
            public void onRemoveGroup(long gid) {

            }

            @Override
            public void onJoinGroupAccept(Group group) {

            }

            @Override
            public void onGroupInfoChange(Group group, Map<String, Object> changeMap) {
                // Reacts only when the change map has the "gname" key, so other group edits do not
                // touch the cache.
                if (group != null && group.getGid() != 0 && changeMap != null && changeMap.containsKey("gname") && !TextUtils.isEmpty(group.getGroupName()))
                {
                    String cUri = group.getGid() + "";
                    String listenerName = group.getGroupName();
                    updateNameCacheByListener(cUri, listenerName, MessageEntity.GROUP);
                }
            }

            @Override
            public void onGroupInitFailed(Throwable throwable) {

            }

        });

        // 监听联系人的变化
        UserCache.instance.addUserChangeListener(new UserCache.IUserChangeListener()
        {

            @Override
            public void OnUserInfoChange(String s, User user)
            {
                // The uri string handed over by UserCache is used as the PERSON key unchanged,
                // with the user's nick name as the value.
                if (!TextUtils.isEmpty(s) && user != null && !TextUtils.isEmpty(user.getNickName()))
                {
                    String cUri = s;
                    String listenerName = user.getNickName();
                    updateNameCacheByListener(cUri, listenerName, MessageEntity.PERSON);
                }
            }

        });
    }

    /**
     * Stores and notifies when the cached name is empty or different, and does nothing when it is
     * equal. For example, cached "A" with incoming "A" is a no-op, while incoming "B" is stored
     * first and then announced, so a listener that reads the cache sees "B".
     */
    private void updateNameCacheByListener(String pUri, String pName, MessageEntity type)
    {
        String cacheName = getNameFromCache(pUri, type);
        if (TextUtils.isEmpty(cacheName))
        {
            putName(pUri, pName, type);
            notifyNameChange(pUri, pName);
        }
        else if (!cacheName.equals(pName))
        {
            putName(pUri, pName, type);
            notifyNameChange(pUri, pName);
        }
    }

    /**
     * contains uses equals, so registering the same listener twice leaves one entry.
     */
    public void addNameChangedListener(INameChangerListener pListener)
    {
        if (!mNameChangerListeners.contains(pListener))
        {
            mNameChangerListeners.add(pListener);
        }
    }

    public void removeNameChangedListener(INameChangerListener pListener)
    {
        mNameChangerListeners.remove(pListener);
    }

    /**
     * Listeners run synchronously on whichever thread delivered the observer callback.
     */
    private void notifyNameChange(String pUri, String pName)
    {
        for (INameChangerListener listener : mNameChangerListeners)
        {
            listener.onNameChanged(pUri, pName);
        }
    }

    /**
     * 获取名称
     * @param pContext
     * @param pUri
     * @return
     */
    public String getName(Context pContext, String pUri)
    {
        // Treats the uri as not a group when MessageEntity resolves its type.
        return getName(pContext, pUri, false);
    }

    /**
     * 获取名称
     * @param pContext
     * @param pUri
     * @return
     */
    public String getName(Context pContext, String pUri, boolean pIsGroup)
    {
        // A null or empty uri is returned as is.
        if (TextUtils.isEmpty(pUri))
        {
            return pUri;
        }

        // MessageEntity.getType picks the entity from the uri and the group flag; an unknown type
        // returns the uri unchanged.
        MessageEntity entityType = MessageEntity.getType(pUri, pIsGroup);
        if (entityType == null)
        {
            return pUri;
        }

        // 先从缓存中获取
        String name = getNameFromCache(pUri, entityType);

        // 如果缓存中未缓存，则从本地数据库获取并缓存, 或者从系统联系人缓存中获取
        if (TextUtils.isEmpty(name))
        {
            // On a cache miss the source depends on the type; fixed-label types are never cached
            // and are resolved again on each call.
            switch (entityType)
            {
                case PERSON:
                    // A local friend's remark name is tried first and cached when found.
                    name = getNickName(pUri);
                    if (!TextUtils.isEmpty(name))
                    {
                        putName(pUri, name, MessageEntity.PERSON);
                    }
                    else
                    {
                        // 如果为解析出则获取缓存中的联系人
                        User user = UserCache.instance.getUser(pUri);
                        if (user != null)
                        {
                            name = UserHelper.getUserDisplayName(user);
                        }
                        if (TextUtils.isEmpty(name))
                        {
                            name = pUri;
                        }
                    }
                    break;
                case GROUP:
                    // getGroupNameFromDB parses the uri as a long gid, so it expects a numeric
                    // group uri.
                    name = getGroupNameFromDB(pUri);
                    if (!TextUtils.isEmpty(name))
                    {
                        putName(pUri, name, MessageEntity.GROUP);
                    }
                    else
                    {
                        name = pUri;
                    }
                    break;
                case FRIEND_AGENT:
                    // Agent and file-assistant entries get localized labels from the given
                    // Context, which therefore must be non-null for these types.
                    name = pContext.getString(R.string.chat_agent_friend);
                    break;
                case GROUP_AGENT:
                    name = pContext.getString(R.string.chat_agent_group);
                    break;
                case PSP_AGENT:
                    name = pContext.getString(R.string.chat_agent_psp);
                    break;
                case FILE_ASSISTANT:
                    name = pContext.getString(R.string.chat_file_assistant);
                    break;
                case PUBLIC_NUMBER:
                    name = OfficialAccountWrapper.getOfficialAccountNameByUri(pUri);
                    if (!TextUtils.isEmpty(name))
                    {
                        putName(pUri, name, MessageEntity.PUBLIC_NUMBER);
                    }
                    else
                    {
                        name = pUri;
                    }
                    break;
                case APP_AGENT:
                    // App agents use the cache name of the AgentUser that MessageEntity returns
                    // for the uri.
                    name = getEntityName(pUri);
                    if (!TextUtils.isEmpty(name))
                    {
                        putName(pUri, name, MessageEntity.APP_AGENT);
                    }
                    else
                    {
                        name = pUri;
                    }
                    break;
                default:
                    name = pUri;
            }
        }

        // The uri itself is returned when no source resolves a name, so callers can compare the
        // result with the uri to detect an unresolved name, as isExistLocal does.
        return name;
    }

    /**
     * Reads the cache without any fallback. It returns the uri when the type cannot be resolved
     * and null when no non-empty name is cached, e.g. an uncached group uri gives null.
     */
    public String getNameFromCache(String pUri, boolean pIsGroup)
    {
        String name = pUri;
        MessageEntity entityType = MessageEntity.getType(pUri, pIsGroup);
        if (entityType != null)
        {
            name = getNameFromCache(pUri, entityType);
            if (TextUtils.isEmpty(name))
            {
                name = null;
            }
        }

        return name;
    }

    /**
     * 获取系统联系人名称
     * @param pUri
     * @return
     */
    private String getEntityName(String pUri)
    {
        String name = null;

        // Yields null when MessageEntity has no AgentUser for the uri.
        AgentUser agentUser = MessageEntity.getAgentUser(pUri);
        if (agentUser != null)
        {
            name = agentUser.getCachename();
        }

        return name;
    }

    /**
     * 从本地数据库中获取群名称
     * @param pGid
     */
    private String getGroupNameFromDB(String pGid)
    {
        // An empty gid is returned unchanged; an unknown group gives null, so getName falls back
        // to the uri.
        String groupDisplayName = pGid;
        if (!TextUtils.isEmpty(pGid))
        {
            Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(Long.parseLong(pGid));
            if (group != null)
            {
                groupDisplayName = group.getGroupName();
            }
            else
            {
                groupDisplayName = null;
            }
        }

        return groupDisplayName;
    }

    /**
     * 同步获取用户显示名称
     * @param pUri
     * @return
     */
    public String getPersonNameSync(String pUri) throws DaoException
    {
        // Checks only the PERSON cache, then asks UserCache synchronously, which may throw
        // DaoException. The nick name found is not cached, and a miss returns null.
        String userDisplayName = pUri;
        if (!TextUtils.isEmpty(pUri))
        {
            // 先从缓存中获取名称
            MessageEntity entityType = MessageEntity.PERSON;
            userDisplayName = getNameFromCache(pUri, entityType);

            // 如果缓存中获取到了则直接返回
            if (TextUtils.isEmpty(userDisplayName))
            {
                // 从用户缓存同步获取
                User user = UserCache.instance.getUserSync(pUri);
                if (user != null)
                {
                    userDisplayName = user.getNickName();
                }
            }
        }

        return userDisplayName;
    }

    /**
     * 从本地数据中获取nickName
     * @param pUri
     */
    private String getNickName(String pUri)
    {
        String nickName = null;
        Friend localFriend = _IMManager.instance.getMyFriends().getFriendLocal(pUri);
        // The friend counts only when its user id equals the uri exactly; otherwise null is
        // returned.
        if (localFriend != null && pUri.equals(localFriend.getUserId()))
        {
            nickName = localFriend.getRemarkName();
        }

        return nickName;
    }

    /**
     * 从缓存中获取名称
     * @param pUri
     * @return
     */
    private String getNameFromCache(String pUri, MessageEntity pEntityType)
    {
        String name = null;
        ConcurrentHashMap<String, String> nameCache = mNameCaches.get(pEntityType);
        // A missing uri yields null rather than an empty string.
        if (nameCache != null && nameCache.containsKey(pUri))
        {
            name = nameCache.get(pUri);
        }

        return name;
    }

    /**
     * 从缓存中移除
     * @param pEntityUri
     */
    private void removeName(String pEntityUri, MessageEntity pEntityType)
    {
        // Empty uris are ignored.
        if (!TextUtils.isEmpty(pEntityUri))
        {
            ConcurrentHashMap<String, String> nameCache = mNameCaches.get(pEntityType);
            if (nameCache != null)
            {
                nameCache.remove(pEntityUri);
            }
        }
    }

    /**
     * 外部通过其他机制获取名称，并缓存
     * @param pEntityUri
     * @param pEntityName
     * @param pEntityType
     */
    public void putName(String pEntityUri, String pEntityName, MessageEntity pEntityType)
    {
        // Calls with an empty uri, an empty name or a null type are dropped silently, so an empty
        // name never enters the cache.
        if (!TextUtils.isEmpty(pEntityUri) && !TextUtils.isEmpty(pEntityName) && pEntityType != null)
        {
            ConcurrentHashMap<String, String> nameCache = mNameCaches.get(pEntityType);
            if (nameCache == null)
            {
                nameCache = new ConcurrentHashMap<String, String>();
                mNameCaches.put(pEntityType, nameCache);
            }
            nameCache.put(pEntityUri, pEntityName);
        }
    }

    /**
     * 判断是否存在本地
     * @param pUri
     * @return
     */
    public boolean isExistLocal(Context pContext, String pUri)
    {
        // Starts as true, so a null uri counts as local.
        boolean isExistLocal = true;
        if (pUri != null)
        {
            // A uri still being queried by UserCache counts as not local.
            if (UserCache.instance.isQuerying(pUri))
            {
                isExistLocal = false;
            }
            else
            {
                // A remark name proves a local friend. Otherwise getName is consulted, and a
                // result equal to the uri means no local source knew the name; this call may also
                // fill the cache.
                String nickName = getNickName(pUri);
                if (nickName == null)
                {
                    String name = getName(pContext, pUri);
                    if (pUri.equals(name))
                    {
                        isExistLocal = false;
                    }
                }
            }
        }

        return isExistLocal;
    }

    /**
     * 删除对应用户的缓存信息
     * @param pUid
     */
    public void removeUserName(String pUid)
    {
        // Only the PERSON map is touched; other entity types keep their entries.
        removeName(pUid, MessageEntity.PERSON);
    }

    /**
     * Simple pair of id and name with package-private fields.
     */
    public static class NameCacheModel
    {
        String id;
        String name;

        public NameCacheModel(String pId, String pName)
        {
            this.id = pId;
            this.name = pName;
        }
    }
}
