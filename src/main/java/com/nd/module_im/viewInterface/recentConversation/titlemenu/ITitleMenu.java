package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.content.Context;

/**
 * 主界面右上角标题菜单接口
 */
public interface ITitleMenu {
    /**
     * 获取菜单标识Id
     * @return
     */
    int getId();

    /**
     * 获取菜单右侧显示方式
     * @return 显示方式，取值 MenuItem.SHOW_AS_ACTION_ALWAYS等
     */
    int getShowAsAction();

    /**
     * 菜单文本
     * @return
     */
    String getLabel(Context context);

    /**
     * 菜单图标
     * @return
     */
    int getIcon();

    /**
     * 当前菜单是否可用
     * @return
     */
    boolean isEnable();

    /**
     * 菜单单击动作
     */
    void onClick(Context context);
}
