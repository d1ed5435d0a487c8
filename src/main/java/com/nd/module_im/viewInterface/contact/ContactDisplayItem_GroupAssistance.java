/*
 * Group assistant entry: it shows the group list icon and the assistant label, and on click opens
 * GroupAssistanceActivity, forwarding the current activity's extras.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.group.activity.GroupAssistanceActivity;

/**
 *
 * 群助手按钮
 */
public class ContactDisplayItem_GroupAssistance implements IContactDisplayItem {
    @Override
    public void showIcon(ImageView pImageView) {
        pImageView.setImageResource(R.drawable.chat_contact_main_list_group);
    }

    @Override
    public void showTip(TextView pTextView, boolean pIsSimple) {
        pTextView.setText(R.string.chat_group_assistance);
    }

    @Override
    public void onClick(Activity pActivity) {
        Intent intent = new Intent(pActivity, GroupAssistanceActivity.class);
        // Extras are forwarded so the opened screen gets the same arguments as the current one;
        // the null check covers an Intent with no extras.
        Bundle bundle = pActivity.getIntent().getExtras();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        pActivity.startActivity(intent);
    }

    @Override
    public int getImage() {
        return R.drawable.chat_contact_main_list_group;
    }

    @Override
    public boolean isEnable(ContactDisplayType pType) {
        // Unlike the other items, a null type is rejected with an exception instead of returning
        // false, so callers must pass a non-null type.
        if (pType == null) {
            throw new IllegalArgumentException();
        }
        // Only NORMAL enables this entry; TRANSFER, SELECT_USER, RECENTLIST and CLOUD hide it.
        return pType == ContactDisplayType.NORMAL;
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ContactDisplayItem_GroupAssistance;
    }
}
