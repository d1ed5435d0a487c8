/*
 * Cloud office entry for the contact page: it shows the organization list icon and the cloud
 * office label, and on click navigates by page URI instead of an Intent.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_im.R;
import com.nd.smartcan.appfactory.AppFactory;

/**
 *
 * 云办按钮
 */
public class ContactDisplayItem_CloudOffice implements IContactDisplayItem {


    @Override
    public void showIcon(ImageView pImageView) {
        pImageView.setImageResource(R.drawable.chat_contact_main_list_org);
    }

    @Override
    public void showTip(TextView pTextView, boolean pIsSimple) {
        pTextView.setText(R.string.chat_cloud_office);
    }

    @Override
    public void onClick(Activity pActivity) {
        AppFactory.instance().goPage(pActivity, "cmp://com.nd.cloudoffice.org/entrance");

    }

    /**
     * Returns a different drawable from the one showIcon sets on the view.
     */
    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_organization;
    }

    /**
     * Enabled only for CLOUD, e.g. NORMAL or SELECT_USER gives false; a null type also gives
     * false.
     */
    @Override
    public boolean isEnable(ContactDisplayType pType) {
        return (pType == ContactDisplayType.CLOUD);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ContactDisplayItem_CloudOffice;
    }
}
