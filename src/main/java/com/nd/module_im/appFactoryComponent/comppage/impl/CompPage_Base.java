/*
 * Gives every ICompPage navigation method a do-nothing default, so each page handler overrides
 * only the routes it supports; unless overridden, goPage and goPageForResult do nothing and
 * getPage returns null.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.module_im.appFactoryComponent.comppage.ICompPage;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

public abstract class CompPage_Base implements ICompPage {

    public CompPage_Base() {

    }

    @Override
    public void goPage(Context ctx, PageUri pageUri) {
    }

    @Override
    public PageWrapper getPage(Context ctx, PageUri pageUri) {
        return null;
    }

    @Override
    public void goPageForResult(PageUri pageUri,
                                ICallBackListener iCallBackListener) {

    }
}
