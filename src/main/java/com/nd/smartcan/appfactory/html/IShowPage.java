/*
 * Declares the callback that opens an H5 page for a page URI.
 */
package com.nd.smartcan.appfactory.html;

import android.content.Context;

import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * h5页面跳转处理
 */
public interface IShowPage {
    public void goPage(PageUri pageUri, Context context);
}
