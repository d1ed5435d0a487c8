/*
 * Picks group conversations from a recent-conversation list whose group matches a keyword. Each
 * chatter URI is parsed as a numeric group id. Conversations of another entity type, or ones
 * filtered out by RecentSearcher, are skipped. For the rest, the group is read from local storage,
 * put into a static cache keyed by gid and tested by isMatchGroup. Groups not stored locally
 * produce no result, and the result order follows the conversation list.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.GroupResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class GroupRecentTypeSearcher implements TypeSearcher<GroupResult> {
    private static volatile LongSparseArray<Group> GroupCache = new LongSparseArray<>();//群组信息缓存

    @Override
    public List<GroupResult> search(List<IConversation> conversationList, String key, boolean needRealInfo) {
        List<GroupResult> resultList = new ArrayList<>();
        if (conversationList != null && conversationList.size() > 0) {
            for (IConversation conv : conversationList) {
                long chatterUri;
                try {
                    // Non-numeric chatter URIs are logged and skipped before any type check.
                    chatterUri = Long.valueOf(conv.getChatterURI());
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                MessageEntity messageEntity = MessageEntity.getType(conv.getChatterURI(), ConversationUtils.isGroupConversation(conv));
                boolean isNeedFilter = RecentSearcher.isNeedFilter(messageEntity);
                if (!isNeedFilter && messageEntity == MessageEntity.GROUP) {
                    // Only locally stored groups are considered; no remote lookup is made here.
                    Group userInfo = MyGroups.getInstance().getLocalGroupByGid(chatterUri);
                    if (userInfo != null) {
                        if (GroupCache == null) {
                            GroupCache = new LongSparseArray<>();
                        }
                        GroupCache.put(chatterUri, userInfo);
                        if (isMatchGroup(key, userInfo, conv)) {
                            resultList.add(GroupResult.newInstance(conv.getChatterURI(), conv.getConversationId(), userInfo.getGroupName()));
                        }
                    }
                }
            }
        }
        return resultList;
    }

    /**
     * Passes the key and the group's name, sequencer and full sequencer through
     * RecentSearcher.strToUpperCase, then looks for the key as a substring of any of them. If none
     * matches, the raw chatter URI is checked instead, so part of a group id also matches; for
     * example, a converted key 345 matches gid 123456.
     */
    private boolean isMatchGroup(String key, Group group, IConversation conversation) {
        key = RecentSearcher.strToUpperCase(key);
        boolean isMatchKey = false;
        if (group != null) {
            String name = RecentSearcher.strToUpperCase(group.getGroupName());
            String seq = RecentSearcher.strToUpperCase(group.getSequencer());
            String fullSeq = RecentSearcher.strToUpperCase(group.getFullSequencer());
            if ((name != null && name.contains(key)) || (seq != null && seq.contains(key)) || (fullSeq != null && fullSeq.contains(key))) {
                isMatchKey = true;
            }
        }
        if (!isMatchKey) {
            if (conversation != null) {
                isMatchKey = conversation.getChatterURI().contains(key);
            }
        }
        return isMatchKey;
    }
}
