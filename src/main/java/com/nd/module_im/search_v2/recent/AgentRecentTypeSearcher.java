/*
 * Filters recent conversations down to those whose message entity value is at least 4 and whose
 * name matches a keyword. Each candidate's name comes from NameCache and is also converted to a
 * toneless full pinyin spelling and to pinyin initials. A keyword can therefore match the name
 * itself, its spelling or its initials. Every match becomes an agent result holding the entity,
 * chatter URI, conversation id and name.
 */
package com.nd.module_im.search_v2.recent;

import android.content.Context;

import com.github.stuxuhai.jpinyin.PinyinException;
import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.nd.module_im.NameCache;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.AgentResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class AgentRecentTypeSearcher implements TypeSearcher<AgentResult> {

    private final Context mContext;

    public AgentRecentTypeSearcher(Context context) {
        mContext = context;
    }

    @Override
    public List<AgentResult> search(List<IConversation> conversations, String keyWord, boolean needMoreInfo) {
        List<AgentResult> resultList = new ArrayList<>();
        if (conversations != null && conversations.size() > 0) {
            for (IConversation conversation : conversations) {
                String chatterUri = conversation.getChatterURI();
                MessageEntity messageEntity = MessageEntity.getType(chatterUri, ConversationUtils.isGroupConversation(conversation));
                // Conversations with a lower entity value are skipped before any name lookup.
                if (messageEntity.getValue() >= 4) {
                    String name = NameCache.instance.getName(mContext, chatterUri);
                    String pinyinAllName = null;
                    String firstName = null;
                    // If either conversion throws, at least one of the two values stays null. The
                    // test below needs both to be non-null, so the conversation is then dropped
                    // even when the raw name would match.
                    try {
                        pinyinAllName = PinyinHelper.convertToPinyinString(name, "", PinyinFormat.WITHOUT_TONE);
                        firstName = PinyinHelper.getShortPinyin(name);
                    } catch (PinyinException e) {
                        e.printStackTrace();
                    }
                    // The name is compared with the lowercased key after being lowercased itself.
                    if (firstName != null && pinyinAllName != null && (pinyinAllName.toLowerCase().contains(keyWord.toLowerCase()) || firstName.toLowerCase().contains(keyWord.toLowerCase()) || name.toLowerCase().contains(keyWord.toLowerCase()))) {
                        resultList.add(AgentResult.newInstance(messageEntity, chatterUri, conversation.getConversationId(), name));
                    }
                }
            }
        }
        return resultList;
    }
}
