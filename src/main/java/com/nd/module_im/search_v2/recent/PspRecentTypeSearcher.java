/*
 * Finds recent official-account conversations whose account matches a query. search walks the
 * conversation list and keeps only conversations whose chatter URI is numeric and whose
 * MessageEntity is PUBLIC_NUMBER. It looks each account up through OfficialAccountWrapper, records
 * it in a static cache, and adds a PspResult when isMatchOfficial accepts it. The cache is static,
 * so every instance shares it.
 */
package com.nd.module_im.search_v2.recent;

import android.support.v4.util.LongSparseArray;

import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.search_v2.pojo.PspResult;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.OfficialAccountWrapper;
import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

/**
 * 公众号最近会话搜索
 */
public class PspRecentTypeSearcher implements TypeSearcher<PspResult> {
    /**
     * Account details keyed by the numeric chatter URI. Every resolved account is stored here
     * whether or not it matched the query, and a later put for the same URI replaces the earlier
     * entry.
     */
    private static volatile LongSparseArray<OfficialAccountDetail> OfficialAccountCache = new LongSparseArray<>();

    @Override
    public List<PspResult> search(List<IConversation> conversationList, String newText1, boolean isHint) {

        List<PspResult> officialAccountResultList=new ArrayList<>();

        // A null or empty list yields the empty, mutable result list rather than null.
        if (conversationList == null || conversationList.size() <= 0) {
            return officialAccountResultList;
        }
        long chatterUri;
        for (IConversation conversation : conversationList) {
            try {
                // Chatter URIs that are not decimal numbers throw, and that conversation is
                // skipped: "12345" parses, "abc" does not.
                chatterUri = Long.valueOf(conversation.getChatterURI());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            MessageEntity messageEntity = MessageEntity.getType(conversation.getChatterURI(),
                    ConversationUtils.isGroupConversation(conversation));
            if (!RecentSearcher.isNeedFilter(messageEntity) && messageEntity == MessageEntity.PUBLIC_NUMBER ) {
                OfficialAccountDetail officialAccountDetail = OfficialAccountWrapper.getOfficialAccountByUri(conversation.getChatterURI());
                if (officialAccountDetail != null) {
                    // Recreated if the static field was ever set to null, so the put below does
                    // not fail on it.
                    if (OfficialAccountCache == null) {
                        OfficialAccountCache = new LongSparseArray<>();
                    }
                    OfficialAccountCache.put(chatterUri, officialAccountDetail);
                    if(isMatchOfficial(newText1, officialAccountDetail)){
                        // The result holds the account URI as text, its name and the conversation
                        // id.
                        officialAccountResultList.add(PspResult.newInstance(String.valueOf(officialAccountDetail.getUri()), officialAccountDetail.getPsp_name(), conversation.getConversationId()));
                    }
                }
            }
        }
        return officialAccountResultList;
    }


    /**
     * Matches the query against the account name, spell and spell_idx fields without regard to
     * case, and returns true if any non-null field contains it. Example: query "news" becomes
     * "NEWS", and name "Daily News" becomes "DAILY NEWS", which contains it. An empty query stays
     * empty, and every non-null field contains "", so every account matches.
     */
    private boolean isMatchOfficial(String newText1, OfficialAccountDetail officialAccountDetail){
        boolean isOfficialAccountMatch=false;
        String strOfficialName2 = RecentSearcher.strToUpperCase(newText1);
        if (officialAccountDetail != null) {
            String groupName1 = RecentSearcher.strToUpperCase(officialAccountDetail.getPsp_name());
            String pspName1 = RecentSearcher.strToUpperCase(officialAccountDetail.getPsp_name());
            String pspSpell1 = RecentSearcher.strToUpperCase(officialAccountDetail.getSpell());
            String pspSpellIdx1 = RecentSearcher.strToUpperCase(officialAccountDetail.getSpell_idx());

            if ((groupName1 != null && groupName1.contains(strOfficialName2))
                    || (pspName1 != null && pspName1.contains(strOfficialName2))
                    || (pspSpell1 != null && pspSpell1.contains(strOfficialName2))
                    || (pspSpellIdx1 != null && pspSpellIdx1.contains(strOfficialName2))) {
                isOfficialAccountMatch=true;
            }
        }
        return isOfficialAccountMatch;
    }
}
