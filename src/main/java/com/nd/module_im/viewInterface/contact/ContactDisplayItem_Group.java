/*
 * Group entry for the contact page: it shows the group icon and label, records a navigation event,
 * and opens GroupsActivityStyle2 with the current activity's extras.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.GroupsActivityStyle2;

/**
 *
 * 群组按钮
 */
public class ContactDisplayItem_Group implements IContactDisplayItem {

    @Override
    public void showIcon(ImageView pImageView) {
        pImageView.setImageResource(R.drawable.chat_contact_main_list_group);
    }

    @Override
    public void showTip(TextView pTextView, boolean pIsSimple) {
        pTextView.setText(R.string.chat_groups);
    }

    @Override
    public void onClick(Activity pActivity) {
        EventAspect.triggerEvent("IM_home_nav", "群组");
        Intent intent = new Intent(pActivity, GroupsActivityStyle2.class);
        // The current activity's extras are copied onto the new Intent so the groups screen
        // receives the same arguments; getExtras returns null when the Intent carries none, hence
        // the check.
        Bundle bundle = pActivity.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_group;
    }

    @Override
    public boolean isEnable(ContactDisplayType pType) {
        // A null type gives false; every other type except SELECT_USER gives true, e.g. NORMAL,
        // TRANSFER and CLOUD all show this entry.
        return (pType != null) && (!pType.equals(ContactDisplayType.SELECT_USER));
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ContactDisplayItem_Group;
    }
}
