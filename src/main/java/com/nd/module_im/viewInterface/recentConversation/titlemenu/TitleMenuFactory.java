/*
 * Keeps one process-wide, ordered list of title-bar menu items for the recent-conversation screen
 * and filters it on request. The first getInstance call builds the factory, and the constructor
 * seeds the built-in items in a fixed order. Callers may append their own items with addTitleMenu.
 * buildMenu then returns the items whose isEnable() is true at that moment. Some built-in items
 * are added only when configuration allows it, and that check runs once, when the singleton is
 * built.
 */
package com.nd.module_im.viewInterface.recentConversation.titlemenu;

import android.text.TextUtils;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddBug;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddFrnd;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_AddPsp;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_FileAssistant;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_GroupChat;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_QrCode;
import com.nd.module_im.viewInterface.recentConversation.titlemenu.impl.TitleMenu_ReadAll;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 主界面标题栏菜单编辑单件工厂类。<br/><br/>
 * <p>使用方法：</p>
 * <ol>
 *     <li/>调用getInstance获取当前单件对象
 *     <li/>调用addTitleMenu将自定义菜单项加入菜单列表
 *     <li/>buildMenu将构建菜单项（检查isEnable）并返回菜单列表
 * </ol>
 * <p>系统预设的标题栏菜单列表:</p>
 * <ol>
 *      <li/>一键已阅：{@link TitleMenu_ReadAll}
 *      <li/>添加好友：{@link TitleMenu_AddFrnd}
 *      <li/>发起群聊：{@link TitleMenu_GroupChat}
 *      <li/>添加公众号：{@link TitleMenu_AddPsp}
 *      <li/>文件助手：{@link TitleMenu_FileAssistant}
 *      <li/>二维码：{@link TitleMenu_QrCode}
 *      <li/>BUG反馈：{@link TitleMenu_AddBug}
 * </ol>
 * <b>注意：仅自定义菜单才需要使用addTitleMenu来扩展菜单。原有的菜单不需要进行此操作，否则会导致重复添加。</b>
 */
public final class TitleMenuFactory {
    /**
     * Created lazily by getInstance and never reset, so the configuration checks in the
     * constructor apply for the life of the process.
     */
    private static TitleMenuFactory instance;

    /**
     * Insertion order is the display order handed to buildMenu callers; Vector synchronizes each
     * single add and contains call.
     */
    private Vector<ITitleMenu> mTitleMenus;

    /**
     * 创建IM会话列表主界面标题栏菜单工厂对象
     * @return
     */
    public static TitleMenuFactory getInstance() {
        if(instance == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a factory.
            synchronized (TitleMenuFactory.class) {
                if(instance == null) {
                    instance = new TitleMenuFactory();
                }
            }
        }

        return instance;
    }

    /**
     * 标题栏菜单构建工厂构造函数<br/><br/>
     * 菜单构建工厂将创建内部默认菜单(如： 一键已阅、添加好友、文件助手等)
     */
    private TitleMenuFactory() {
        // The list must exist before the addTitleMenu calls below, because they read and write it.
        mTitleMenus = new Vector<>();

        //默认标题菜单列表
        addTitleMenu(new TitleMenu_ReadAll());
        addTitleMenu(new TitleMenu_AddFrnd());
        addTitleMenu(new TitleMenu_GroupChat());
        addTitleMenu(new TitleMenu_AddPsp());
        addTitleMenu(new TitleMenu_FileAssistant());

        // Read only at construction, so turning QR code support on later does not add the item to
        // an existing factory.
        if (IMComConfig.isQrCodeAvailable()) {
            addTitleMenu(new TitleMenu_QrCode());
        }

        // Both the feedback uid and the feedback name must be non-empty; for example, a uid with
        // an empty name leaves the item out.
        boolean showAddBug = !TextUtils.isEmpty(IMComConfig.getBugFeedBackUid()) && !TextUtils.isEmpty(IMComConfig.getBugFeedBackName());
        if (showAddBug) {
            addTitleMenu(new TitleMenu_AddBug());
        }

    }

    /**
     * 添加菜单项。
     * @param titleMenu
     */
    public void addTitleMenu(ITitleMenu titleMenu) {
        // Null is ignored. No shown menu class overrides equals, so contains compares references:
        // re-adding the same object is skipped, but a new instance of the same class is added
        // again.
        if (titleMenu != null && !mTitleMenus.contains(titleMenu)) {
            mTitleMenus.add(titleMenu);
        }
    }

    /**
     * 构建并返回当前可用的菜单项列表。
     * @return
     */
    public List<ITitleMenu> buildMenu() {
        // A fresh list is built on each call, so callers can change it without touching the
        // factory's list, and isEnable is re-checked each time.
        List<ITitleMenu> titleMenus = new ArrayList<>();
        for (ITitleMenu titleMenu : mTitleMenus) {
            if (titleMenu.isEnable()) {
                titleMenus.add(titleMenu);
            }
        }

        return titleMenus;
    }
}
