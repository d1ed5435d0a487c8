/*
 * Organization entry for the contact page. On click it records an event and opens the organization
 * tree. Which openOrgTree overload it uses depends on the result-listener interfaces the current
 * activity implements. Visibility depends on both a config flag and the display type.
 */
package com.nd.module_im.viewInterface.contact;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.module_im.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;

/**
 *
 * 组织按钮
 */
public class ContactDisplayItem_Org implements IContactDisplayItem {
    /** 请求码 选择联系人/组织架构 */
    public static final int REQUEST_CODE_SELECT_FROM_ORG = 1001;

    public ContactDisplayItem_Org() {
    }

    @Override
    public void showIcon(ImageView pImageView) {
        pImageView.setImageResource(R.drawable.chat_contact_main_list_org);
    }

    @Override
    public void showTip(TextView pTextView, boolean pIsSimple) {
        pTextView.setText(R.string.chat_org);
    }

    @Override
    public void onClick(Activity pActivity) {
        EventAspect.triggerEvent("IM_home_nav", "组织");

        // The checks run in order and the first match wins. OnOrgTreeLimitMultiResultListener
        // extends OnOrgTreeMultiResultListener, so its check must come before the plain
        // multi-result one, or a limited listener would be opened without its limit. An activity
        // that also implements the single-result listener takes the first branch.
        if (pActivity instanceof OnOrgTreeResultListner) {
            OrgTreeManager.getInstance().openOrgTree(pActivity, (OnOrgTreeResultListner) pActivity);
        } else if (pActivity instanceof OnOrgTreeLimitMultiResultListener) {
            OnOrgTreeLimitMultiResultListener listener = (OnOrgTreeLimitMultiResultListener) pActivity;
            int limit = listener.limit();
            // A limit of NO_SELECT (-1) opens nothing at all. NO_LIMIT (0) and positive limits are
            // passed on unchanged: limit 5 calls openOrgTree with 5 and the listener's
            // getSelectUsers array.
            if (limit != OnOrgTreeLimitMultiResultListener.NO_SELECT) {
                OrgTreeManager.getInstance().openOrgTree(pActivity,
                        limit,
                        listener.getSelectUsers(),
                        listener);

            }
        } else if (pActivity instanceof OnOrgTreeMultiResultListener) {
            OrgTreeManager.getInstance().openOrgTree(pActivity, (OnOrgTreeMultiResultListener) pActivity);
        } else {
            // An activity implementing none of the listener interfaces opens the tree with no
            // result callback.
            OrgTreeManager.getInstance().openOrgTree(pActivity);
        }
    }

    @Override
    public int getImage() {
        return R.drawable.chat_4in1_icon_organization;
    }

    @Override
    public boolean isEnable(ContactDisplayType pType) {
        // All three conditions must hold: a non-null type, the org tree visibility flag from
        // IMComConfig, and a type other than CLOUD. This is the reverse of the cloud office entry,
        // which is enabled only for CLOUD.
        boolean showOrg = IMComConfig.getOrgTreeVisable();
        return (pType != null) && showOrg && (pType != ContactDisplayType.CLOUD);
    }

    @Override
    public boolean equals(Object object) {
        return object != null && object instanceof ContactDisplayItem_Org;
    }
}
