/*
 * Blacklist entry for the contact page: it sets the blacklist icon and label, records a navigation
 * event, and opens BlackListManagerActivity when clicked.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.friend.activity.BlackListManagerActivity;

/**
 *
 * 防骚扰按钮
 */
public class ContactDisplayItem_BlackList implements IContactDisplayItem {
    @Override
    public void showIcon(ImageView pImageView) {
        pImageView.setImageResource(R.drawable.chat_contact_main_list_blacklist);
    }

    @Override
    public void showTip(TextView pTextView, boolean pIsSimple) {
        pTextView.setText(R.string.chat_blacklist_manager);
    }

    @Override
    public void onClick(Activity pActivity) {
        EventAspect.triggerEvent("IM_home_nav", "黑名单");
        Intent intent = new Intent(pActivity, BlackListManagerActivity.class);
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_contact_main_list_blacklist;
    }

    /**
     * Returns false for every display type, so the factory's getDisplayItems leaves this entry out
     * of every result even though it is registered.
     */
    @Override
    public boolean isEnable(ContactDisplayType pType) {
        return false;
    }

    /**
     * Any two instances are equal, which is what lets registerDisplayItem reject a second copy.
     */
    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ContactDisplayItem_BlackList;
    }
}
