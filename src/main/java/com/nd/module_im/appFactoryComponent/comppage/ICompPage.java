/*
 * Contract for one IM page: a page name plus three ways to reach it, starting it directly,
 * building its PageWrapper for embedding, or opening it with a result callback.
 */
package com.nd.module_im.appFactoryComponent.comppage;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * One page of the IM component, opened by its page name.
 */
public interface ICompPage {

    String getPageName();

    void goPage(Context ctx, PageUri pageUri);

    PageWrapper getPage(Context ctx, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener);
}
