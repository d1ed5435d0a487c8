/*
 * One pop-up menu entry: its id, its label, its look (font size, a colour list that falls back to
 * a single colour, an optional icon) and its click action.
 */
package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 网页界面弹出菜单中的一项（由其它组件注册）
 */
public interface IMenuItem {

    String getMenuId();

    String getMenuName();

    /**
     * @return 字号（像素），不大于 0 时用默认字号
     */
    float getMenuFontSize();

    /**
     * @return 文字颜色表，null 时用 {@link #getMenuTextColor()}
     */
    ColorStateList getMenuTextColorStateList();

    int getMenuTextColor();

    /**
     * @return 图标，可为 null
     */
    Drawable getMenuIcon();

    void doOnClick(Context context, View view);
}
