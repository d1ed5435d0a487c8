/*
 * Factory for the search types, plus the default click handlers that open a chat with the chosen
 * person, group, agent or official account. Each handler builds a chat intent. If the view's
 * Context implements RecentConversation.OnConversationClick, the intent's extras and the fragment
 * class go to that callback; otherwise a chat activity is started. The types store handler classes
 * rather than instances and create a handler on each click.
 */
package com.nd.module_im.search_v2.type;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.bean.RecentConversation;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.im.fragment.ChatFragment_Group;
import com.nd.module_im.im.fragment.ChatFragment_P2P;
import com.nd.module_im.im.fragment.ChatFragment_System;
import com.nd.module_im.psp.ui.activity.ChatFragment_Psp;
import com.nd.module_im.search_v2.action.OnSearchResultClick;
import com.nd.module_im.search_v2.pojo.AgentResult;
import com.nd.module_im.search_v2.pojo.GroupResult;
import com.nd.module_im.search_v2.pojo.PersonResult;
import com.nd.module_im.search_v2.pojo.PspResult;
import com.nd.module_im.search_v2.provider.FriendSearchProvider;
import com.nd.module_im.search_v2.provider.SearchProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 生成各种搜索type
 */
public class SearchTypeGenerator {

    /**
     * The default list holds the person, group and official-account types, in that order; only
     * generateDefaultAgentSearch produces the agent type.
     */
    public static ArrayList<ISearchType> generateDefaultSearchTypes() {
        ArrayList<ISearchType> searchTypes = new ArrayList<>();
        searchTypes.add(generateDefaultPersonSearch());
        searchTypes.add(generateDefaultGroupSearch());
        searchTypes.add(generateDefaultPspSearch());
        return searchTypes;
    }

    public static ISearchType generateDefaultPersonSearch() {
        // Person search with friend and organisation providers and the direct-chat click handler.
        return new PersonType(OnSendMsgPersonClick.class);
    }

    /**
     * 生成 联系人搜索
     * @param onClick 点击联系人后事件
     */
    public static ISearchType generatePersonSearch(Class<? extends OnSearchResultClick<PersonResult>> onClick ) {
        // Same person search, except that the caller chooses what happens on click.
        return new PersonType(onClick);
    }

    /**
     * 生成 群搜索
     */
    public static ISearchType generateDefaultGroupSearch() {
        return new GroupType(OnSendMsgGroupClick.class);
    }


    /**
     * 生成机器人搜索
     */
    public static ISearchType generateDefaultAgentSearch(Context context){
        // Needs a Context because AgentType passes it to its recent-conversation searcher.
        return new AgentType(context, OnSendMsgAgentClick.class);
    }



    /**
     * 生成朋友搜索type
     */
    public static ISearchType generateFriendType() {
       // Anonymous PersonType subclass that searches friends only and never returns recent
       // contacts.
       return new PersonType(OnSendMsgPersonClick.class){
            @Override
            public ArrayList<SearchProvider<PersonResult>> getSearchProvider() {
                ArrayList<SearchProvider<PersonResult>> searchProviders = new ArrayList<>();
                searchProviders.add(new FriendSearchProvider());
                return searchProviders;
            }

            @Override
            public List<PersonResult> searchRecentList(Context context, String query, boolean isUseHint) {
                // Returns an empty list, not null, so the recent section stays empty.
                return new ArrayList<>();
            }
        };
    }

    /**
     * 生成公众号搜索
     */
    public static ISearchType generateDefaultPspSearch() {
        return new PspType(OnSendMsgPspClick.class);
    }


    /**
     * 直接发送消息
     */
    public static class OnSendMsgPersonClick implements OnSearchResultClick<PersonResult> {



        @Override
        public void onClick(View v, PersonResult result, Bundle arguments) {
            // Screens that implement the callback open the chat themselves from the extras; a
            // person chat has no conversation id here, so null is passed.
            if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                Intent intent = ActivityUtil.getChatIntent(v.getContext(), result.getUid(), null, result.getNickname(), ChatFragment_P2P.class);
                ((RecentConversation.OnConversationClick)v.getContext()).onClick(v.getContext(), intent.getExtras(), ChatFragment_P2P.class);
            }else{
            // Otherwise the chat activity is opened directly; false is passed here for a person
            // and true for a group.
            ActivityUtil.goChatActivity(v.getContext(), String.valueOf(result.getUid()), null, result.getNickname(), false);
            }
        }
    }

    /**
     * 直接发送消息
     */
    public static class OnSendMsgGroupClick implements OnSearchResultClick<GroupResult> {

        @Override
        public void onClick(View v, GroupResult result, Bundle arguments) {

            // Same routing as the person handler, but with the group id, its conversation id and
            // the group fragment.
            if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                Intent intent = ActivityUtil.getChatIntent(v.getContext(), result.getGid(), result.getConvId(), result.getName(), ChatFragment_Group.class);
                ((RecentConversation.OnConversationClick)v.getContext()).onClick(v.getContext(), intent.getExtras(), ChatFragment_Group.class);
            }else{
            ActivityUtil.goChatActivity(v.getContext(),result.getGid(), result.getConvId(), result.getName(),true);
            }
        }
    }

    /**
     * 直接发送消息
     */
    public static class OnSendMsgAgentClick implements OnSearchResultClick<AgentResult> {

        @Override
        public void onClick(View v, AgentResult result, Bundle arguments) {

            // A null result is ignored.
            if(result != null) {
                Class<? extends ChatFragment> cls;
                // This fixed id selects ChatFragment_FileAssistant; any other id falls through to
                // ChatFragment_System.
                if (result.getAid().equals("281474976720003")) {//文件助手
                    cls = ChatFragment_FileAssistant.class;
                } else {
                    cls = ChatFragment_System.class; //系统助手
                }

                // The intent is built before the branch because both paths use it: its extras go
                // to the callback, or the whole intent goes to startActivity.
                Intent intent = ActivityUtil.getChatIntent(v.getContext(), result.getAid(), result.getConvId(), result.getName(), cls);
                  if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                    ((RecentConversation.OnConversationClick) v.getContext()).onClick(v.getContext(), intent.getExtras(), cls);
                } else {
                    v.getContext().startActivity(intent);
                }
            }
        }
    }


    /**
     * 直接发送消息
     */
    public static class OnSendMsgPspClick implements OnSearchResultClick<PspResult> {
        @Override
        public void onClick(View v, PspResult result, Bundle arguments) {
            // Same pattern as the agent handler, using the account URI and conversation id with
            // ChatFragment_Psp.
            Intent intent = ActivityUtil.getChatIntent(v.getContext(), result.getUri(), result.getConvId(), result.getName(), ChatFragment_Psp.class);
            if (v.getContext() instanceof RecentConversation.OnConversationClick) {
                  ((RecentConversation.OnConversationClick)v.getContext()).onClick(v.getContext(), intent.getExtras(),ChatFragment_Psp.class);
            }else{
                v.getContext().startActivity(intent);
            }
        }
    }
}
