/*
 * Describes the friends entry of the contact screen. It shows the friends icon and label and is
 * enabled only for the recent-list and normal display types. A click logs a navigation event and
 * opens FriendActivity.
 */
package com.nd.module_im.friend.provider;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.activity.FriendActivity;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

public class ContactDisplayItem_Friend implements IContactDisplayItem {
    @Override
    public void showIcon(ImageView iv) {
        iv.setImageResource(R.drawable.chat_4in1_icon_friends);
    }

    @Override
    public void showTip(TextView tv, boolean withNum) {
        // The label is the same whether or not withNum is set.
        tv.setText(R.string.chat_friend);
    }

    @Override
    public void onClick(Activity view) {
        EventAspect.triggerEvent("IM_home_nav", "好友");
        Intent intent = new Intent(view, FriendActivity.class);
        view.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_friends;
    }

    @Override
    public boolean isEnable(ContactDisplayType type) {
        return type.equals(ContactDisplayType.RECENTLIST)
                || type.equals(ContactDisplayType.NORMAL);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on the type, so any two instances are equal.
        return o != null && o instanceof ContactDisplayItem_Friend;
    }
}
