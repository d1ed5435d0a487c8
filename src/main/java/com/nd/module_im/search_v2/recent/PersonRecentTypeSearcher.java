/*
 * Picks one-to-one conversations from a recent-conversation list whose user matches a keyword.
 * search first adds an unfilled person result for each eligible conversation, then resolves each
 * user. It tries the instance cache first, then User.getUserInfoFromCache, then the account
 * service one id at a time. Resolved users go into the instance cache. A final pass removes
 * results whose user is unknown or does not match, and fills in the nickname for the rest, plus
 * the org code and node name when needRealInfo is set.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.module_im.NameCache;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class PersonRecentTypeSearcher implements TypeSearcher<PersonResult> {

    /**
     * Per instance and keyed by uid. Entries are only added, so a reused searcher does not refetch
     * users it has already resolved, including ones that did not match.
     */
    private volatile LongSparseArray<User> UserCache = new LongSparseArray<>();//用户信息缓存

    @Override
    public List<PersonResult> search(List<IConversation> conversationList, String key, boolean needRealInfo) {
        List<PersonResult> resultList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            // Holds only ids missing from UserCache; ids that are already cached are never looked
            // up again.
            List<Long> getUserInfoIds = new ArrayList<>();//需要请求服务器的userId集合
            for (IConversation conv : conversationList) {
                long chatterUri;
                try {
                    // Non-numeric chatter URIs are skipped, so their conversations never produce a
                    // result.
                    chatterUri = Long.valueOf(conv.getChatterURI());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                MessageEntity messageEntity = MessageEntity.getType(conv.getChatterURI(), ConversationUtils.isGroupConversation(conv));
                boolean isNeedFilter = RecentSearcher.isNeedFilter(messageEntity);
                if (!isNeedFilter && messageEntity == MessageEntity.PERSON) {
                    User userInfo = UserCache.get(chatterUri);
                    if (userInfo == null) {
                        getUserInfoIds.add(chatterUri);
                    }
                    // Every eligible conversation gets a placeholder here, whether or not its user
                    // is cached; matching happens only in the last loop.
                    resultList.add(fromConversation(conv, null, needRealInfo));
                }
            }
            List<User> getUserInfoList = new ArrayList<>();
            List<Long> needGetUserInfoIdsList = new ArrayList<>();
            needGetUserInfoIdsList.addAll(getUserInfoIds);
            List<User> removeList = new ArrayList<>();
            // Splits the missing ids. Users found by User.getUserInfoFromCache go to removeList
            // and their ids leave the fetch list, so only the remaining ids reach the account
            // service.
            for (Iterator<Long> iterator = needGetUserInfoIdsList.iterator(); iterator.hasNext(); ) {
                long aLong = iterator.next();
                User userInfoFromCache = User.getUserInfoFromCache(aLong);
                if (userInfoFromCache != null) {
                    removeList.add(userInfoFromCache);
                    iterator.remove();
                }
            }
            List<User> iUserInfoList = new ArrayList<>();
            if (needGetUserInfoIdsList != null && !needGetUserInfoIdsList.isEmpty()) {
                int size = needGetUserInfoIdsList.size();
                for (int i = 0; i < size; i++) {
                    long chatterUri = needGetUserInfoIdsList.get(i);
                    try {
                        // A failed fetch is logged and that id gets no user, so its placeholder is
                        // removed in the final pass.
                        User userInfo = UCManager.getInstance().getUserById(chatterUri, null);
                        iUserInfoList.add(userInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Rebuilds the resolved users in the order of getUserInfoIds. For each id, the
            // matching user from removeList is taken first. Only when none was found, meaning the
            // size still equals count, is the fetched list searched. Matched entries are removed
            // from their source lists. For example, ids [7, 9] with only 9 fetched gives [user 7
            // from cache, user 9 fetched].
            int userIdsSize = getUserInfoIds.size();
            for (int i = 0; i < userIdsSize; i++) {
                long chatterUri = getUserInfoIds.get(i);
                int count = getUserInfoList.size();
                Iterator<User> iterator = removeList.iterator();
                Iterator<User> userInfoIterator = iUserInfoList.iterator();
                while (iterator.hasNext()) {
                    User next = iterator.next();
                    if (next != null && next.getUid() == chatterUri) {
                        getUserInfoList.add(next);
                        iterator.remove();
                        break;
                    }
                }
                if (getUserInfoList.size() == count) {
                    while (userInfoIterator.hasNext()) {
                        User iUserInfo = userInfoIterator.next();
                        if (iUserInfo != null && iUserInfo.getUid() == chatterUri) {
                            String displayName = UserHelper.getUserDisplayName(iUserInfo);
                            // Only users fetched from the service have their display name recorded
                            // in NameCache here.
                            NameCache.instance.putName(String.valueOf(iUserInfo.getUid()), displayName, MessageEntity.PERSON);
                            getUserInfoList.add(iUserInfo);
                            userInfoIterator.remove();
                            break;
                        }
                    }
                }
            }

            if (getUserInfoList != null && getUserInfoList.size() > 0) {
                if (UserCache == null) {
                    UserCache = new LongSparseArray<>();
                }
                // Null users are skipped; every other resolved user is cached by uid before the
                // filtering pass reads from the cache.
                for (User user : getUserInfoList) {
                    if (user != null) {
                        UserCache.put(user.getUid(), user);
                    }
                }
            }


            for (Iterator<PersonResult> iterator = resultList.iterator(); iterator.hasNext(); ) {
                PersonResult personResult = iterator.next();
                // Re-derives the entity from the uid with the group flag false. Results whose
                // entity is not PERSON are kept as they are.
                MessageEntity messageEntity = MessageEntity.getType(personResult.getUid(), false);
                if (MessageEntity.PERSON.equals(messageEntity)) {
                    long uid = 0;
                    try {
                        // If parsing fails, uid stays 0 and the cache lookup uses 0. A miss gives
                        // a null user, which never matches, so that result is removed.
                        uid = Long.valueOf(personResult.getUid());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    User userInfo = UserCache.get(uid);
                    // isMatchUser returns false for a null user, so userInfo is non-null in the
                    // else branch where its org extra info is read.
                    boolean is = isMatchUser(key, userInfo);
                    if (!is) {
                        iterator.remove();
                    } else {
                        String displayName = UserHelper.getUserDisplayName(userInfo);
                        personResult.appendNickname(displayName);
                        if (needRealInfo) {
                            String orgCode = null;
                            String nodeName = null;
                            // Either value stays null when the map or the entry is absent; both
                            // are appended as they are.
                            Map<String, Object> orgExInfo = userInfo.getOrgExInfo();
                            if (orgExInfo != null) {
                                orgCode = (String) orgExInfo.get("org_user_code");
                                nodeName = (String) orgExInfo.get("node_name");
                            }
                            personResult.appendNodeName(nodeName);
                            personResult.appendOrgCode(orgCode);
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Passes the key, display name, full and short nicknames and org_user_code through
     * RecentSearcher.strToUpperCase, then matches on a substring in any of them. Unlike the
     * filling step, the code here comes from getUserExInfo. A DaoException leaves orgCode empty,
     * and a null user never matches.
     */
    private boolean isMatchUser(String key, User user) {
        boolean isMatchKey = false;
        if (user != null) {
            key = RecentSearcher.strToUpperCase(key);
            String name;
            String orgCode = "";
            String displayName = UserHelper.getUserDisplayName(user);
            name = RecentSearcher.strToUpperCase(displayName);
            String nickFull = UserHelper.getNickNameFull(user);
            nickFull = RecentSearcher.strToUpperCase(nickFull);
            String nickShort = UserHelper.getNickNameShort(user);
            nickShort = RecentSearcher.strToUpperCase(nickShort);
            try {
                orgCode = RecentSearcher.strToUpperCase((String) user.getUserExInfo().get("org_user_code"));
            } catch (DaoException e) {
                e.printStackTrace();
            }
            if (orgCode == null) {
                orgCode = "";
            }
            if ((name != null && name.contains(key)) || (nickFull != null && nickFull.contains(key)) || (nickShort != null && nickShort.contains(key)) || (orgCode != null && orgCode.contains(key))) {
                isMatchKey = true;
            }
        }
        return isMatchKey;
    }

    /**
     * The only call passes a null user, so results leave here without an org code or node name.
     * The nickname is also null and is appended later from the resolved user.
     */
    private static PersonResult fromConversation(IConversation conv, User user, boolean needInfo) {
        String orgCode = null;
        String nodeName = null;
        if (needInfo && user != null) {
            Map<String, Object> orgExInfo = user.getOrgExInfo();
            if (orgExInfo != null) {
                orgCode = (String) orgExInfo.get("org_user_code");
                nodeName = (String) orgExInfo.get("node_name");
            }
        }
        PersonResult personResult = new PersonResult.Builder(conv.getChatterURI())
                .convId(conv.getConversationId())
                .nickname(null)
                .orgCode(orgCode)
                .nodeName(nodeName).build();
        return personResult;
    }
}
