/*
 * Menu item that records an analytics event and then raises the qrcode_scan event through
 * AppFactory.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import android.content.Context;
import android.view.MenuItem;

import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * 二维码菜单
 */
public  class TitleMenu_QrCode extends TitleMenu_Base  {
    public TitleMenu_QrCode() {
        super();
    }

    @Override
    public int getShowAsAction() {
        return MenuItem.SHOW_AS_ACTION_NEVER;
    }

    @Override
    public String getLabel(Context context) {
        return context.getString(R.string.chat_add_qrcode);
    }

    @Override
    public boolean isEnable() {
        // Always enabled, because the factory adds it only when IMComConfig.isQrCodeAvailable() is
        // true at construction.
        return true;
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_scanning;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "扫一扫");
        // Sends no extra parameters, and the context is passed through without a null check.
        AppFactory.instance().triggerEvent(context, "qrcode_scan", null);
    }
}
