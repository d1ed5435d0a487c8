/*
 * Base for the menu items: it gives each instance an id drawn at random when the item is
 * constructed.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu.impl;

import com.nd.module_im.viewInterface.recentConversation.titlemenu.ITitleMenu;

import java.util.Random;

/**
 * IM会话主界面右上角标题菜单基类
 */
public abstract class TitleMenu_Base implements ITitleMenu {
    private int mId;

    public TitleMenu_Base() {
        Random rd = new Random();
        // The id is not fixed per class, so a new instance of the same menu gets a different id.
        mId = rd.nextInt();

        // Negative draws are flipped; for example, -42 is stored as 42.
        if(mId < 0) {
            mId = -mId;
        }
    }

    @Override
    public int getId() {
        return mId;
    }
}
