/*
 * Turns a forum-list-change broadcast into calls on registered listeners. onReceive reads the
 * subscribe flag, the creator-or-admin flag and a section serialised as JSON. It parses the JSON
 * with Jackson and hands all three values to each listener in the order they were added.
 */
package com.nd.schoollife.ui.community.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumSectionInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅广播Reciver
 * 
 */
public class ForumListChangeReciver extends BroadcastReceiver {
    public static final String                 INTENT_FILTER             = "com.nd.schoollife.broadcast.forumlistchange";
    private List<ForumListChangeListener> mListenerList = null;
    /**
     * The list is created on the first add; a listener added twice is called twice for each
     * broadcast.
     */
    public void addForumListChangeListener(ForumListChangeListener listener) {
        if (null == mListenerList) {
            mListenerList = new ArrayList<ForumListChangeListener>();
        }
        
        mListenerList.add(listener);
    }
    @Override
    public void onReceive(Context context, Intent mIntent) {
        if (null != mIntent) {
            try {
                // Flags missing from the intent read as false.
                boolean isSubscribe = mIntent.getBooleanExtra("is_subscribe_forum", false);
                boolean isForumCreatorOrAdmin = mIntent.getBooleanExtra("is_forum_creator_or_admin", false);
                String forumStr = mIntent.getStringExtra("forum_section_info");
                ForumSectionInfo forumSectionInfo = null;
                // A missing or empty JSON extra means every listener receives a null section.
                if(!TextUtils.isEmpty(forumStr)) {
                    ObjectMapper objectMapper = new ObjectMapper();
                    forumSectionInfo = objectMapper.readValue(forumStr, ForumSectionInfo.class);
                }
                if (null != mListenerList) {
                    for (ForumListChangeListener listener: mListenerList) {
                        listener.onForumListChange(isSubscribe, isForumCreatorOrAdmin, forumSectionInfo);
                    }
                }
                
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }
    }

}
