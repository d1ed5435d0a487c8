/*
 * Describes the PSP entry in the contact display: its icon, its short or long label, the image it
 * supplies and the display types where it appears. A click logs an event and opens the PSP list
 * activity.
 */
package com.nd.module_im.psp.IMRelevant;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.psp.ui.activity.PspListActivity;
import com.nd.module_im.viewInterface.contact.ContactDisplayType;
import com.nd.module_im.viewInterface.contact.IContactDisplayItem;

public class ContactDisplayItem_Psp implements IContactDisplayItem {

    @Override
    public void showIcon(ImageView pIconView) {
        int imageRes = R.drawable.chat_contact_main_list_psp;

        pIconView.setImageResource(imageRes);
    }

    @Override
    public void showTip(TextView pTipView, boolean pIsShortModel) {
        if (pIsShortModel) {
            pTipView.setText(R.string.psp_psp_name_short);
        } else {
            pTipView.setText(R.string.psp_psp_name);
        }
    }

    @Override
    public void onClick(Activity pActivity) {

        EventAspect.triggerEvent("IM_home_nav", "公众号");
        Intent intent = new Intent(pActivity, PspListActivity.class);
        if (intent != null) {
            pActivity.startActivity(intent);
        }
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_public;
    }

    @Override
    public boolean isEnable(ContactDisplayType pContactDisplayType) {
        // Only NORMAL and RECENTLIST enable this entry; a null argument throws, because equals is
        // called on it.
        return pContactDisplayType.equals(ContactDisplayType.NORMAL)
                || pContactDisplayType.equals(ContactDisplayType.RECENTLIST);
    }

    @Override
    public boolean equals(Object anObject) {

        // Any two instances of this class are equal, since the class has no fields to compare;
        // null and other types are not.
        if (anObject == null || !(anObject instanceof ContactDisplayItem_Psp))
            return false;

        return true;
    }

}
