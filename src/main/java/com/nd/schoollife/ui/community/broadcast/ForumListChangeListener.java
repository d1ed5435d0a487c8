/*
 * Callback that ForumListChangeReciver calls with a section's subscribe state and creator-or-admin
 * role.
 */
package com.nd.schoollife.ui.community.broadcast;

import com.nd.android.forum.bean.section.ForumSectionInfo;

/**
 * 订阅广播Listener
 * 
 */
public interface ForumListChangeListener {

    public void onForumListChange(boolean isSubscribe, boolean isForumCreatorOrAdmin, ForumSectionInfo sectionInfo);
}
