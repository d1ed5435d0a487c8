/*
 * Handles "contact_choose" only through goPageForResult; goPage and getPage keep the base no-ops,
 * so the factory's getPage returns null for this name.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.app.Activity;

import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

public class CompPage_ChoseContact extends CompPage_Base {
    private static final String PAGE_CONTACT_CHOOSE = "contact_choose";

    public CompPage_ChoseContact() {

    }

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE;
    }



    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
        // Both the launching activity and the request code come from the listener, and the page
        // parameters are not read.
        Activity activity = callBackListener.getActivityContext();
        SelectContactManager.startSelectContactActivity(activity, callBackListener.getRequestCode());
    }
}
