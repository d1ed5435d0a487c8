/*
 * Forwards chosen messages as image content. Each path builds a repost Bundle from
 * ChatFragment.REPOST_CONTENT_TYPE_IMAGE and the message ids. It then passes that Bundle to the
 * search type's click handler, opens a contact sub-selection, or opens the file-assistant chat and
 * closes the current screen.
 */
package com.nd.module_im.search_v2.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.nd.module_im.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.fragment.ChatFragment_FileAssistant;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.pojo.SearchResult;
import com.nd.module_im.search_v2.type.ISearchType;

public class SystemShareImageType implements ISystemShareType {
    @Override
    public void onItemClick(View view, SearchResult searchResult, ISearchType searchType, String mMessageIds) {
        //选择联系人
        searchType.onClick(view, searchResult, getImageBundle(view.getContext(), ChatFragment.REPOST_CONTENT_TYPE_IMAGE, mMessageIds, searchType));
    }

    @Override
    public void onSubItemClick(Context pActivity, ISearchType searchType, String mMessageIds) {
        // The Context is cast to Activity, so passing any other Context throws ClassCastException.
        SelectContactActivity.startSubtype(((Activity) pActivity), getImageBundle(pActivity, ChatFragment.REPOST_CONTENT_TYPE_IMAGE, mMessageIds, searchType), searchType);
    }

    /**
     * Same keys as the file variant: the content type and ids, repost_type 1, the chat_forward
     * title, and searchType under both search-type keys.
     */
    private Bundle getImageBundle(Context context, String contentType, String mMessageIds, ISearchType searchType) {
        Bundle pBundle = new Bundle();
        pBundle.putString("repost_content_type", contentType);
        pBundle.putString("repost_data", mMessageIds);
        pBundle.putInt("repost_type", 1);
        pBundle.putSerializable("search_type", searchType);
        pBundle.putString("title", context.getString(R.string.chat_forward));
        pBundle.putSerializable("sub_search_type", searchType);
        return pBundle;
    }

    @Override
    public void onFileAssistantClick(Activity pActivity, ISearchType searchType, String mMessageIds) {
        //转发到文件助手
        Intent intent = ActivityUtil.getChatIntent(pActivity, "281474976720003", null, null, ChatFragment_FileAssistant.class);
        // The chat intent carries the image repost extras, so the file-assistant chat can forward
        // the listed messages.
        intent.putExtras(getImageBundle(pActivity, ChatFragment.REPOST_CONTENT_TYPE_IMAGE, mMessageIds, searchType));
        pActivity.startActivity(intent);
        // Closing the share screen after starting the chat removes it from the back stack.
        pActivity.finish();
    }
}
