/*
 * Loads the app menu entries shown in the chat bottom panel, one list for person chats and one for
 * group chats. updateAppMenu runs on an IO thread: it downloads a list only when the network is up
 * and that list's stored copy is over a day old, then saves it as JSON with a new time stamp in
 * AppMenuKeeper. getAppMenuLocal later reads those saved copies and registers one bottom item per
 * menu entry with ChatBottomFunctionFactory. Two init flags link the two paths: a fresh download
 * clears its flag so the next local load rebuilds that list, and close clears both.
 */
package com.nd.module_im.im.util;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.im.bean.AppMenu;
import com.nd.module_im.im.bean.AppMenuList;
import com.nd.module_im.im.dao.GetGroupChatAppMenus;
import com.nd.module_im.im.dao.GetPersonChatAppMenus;
import com.nd.module_im.im.sharepref.AppMenuKeeper;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_AppMenu_Group;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_AppMenu_Psn;
import com.nd.module_im.viewInterface.chat.bottomMenu.ChatBottomFunctionFactory;
import com.nd.module_im.viewInterface.chat.bottomMenu.IBottomFunction;

import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天界面应用菜单管理器
 */
public class AppMenuManager {
    /**
     * Lazily created shared instance, so the init flags, the running subscription and the listener
     * below are common to every caller.
     */
    private static AppMenuManager instance;

    /**
     * Checks again inside the class lock so that two threads racing on the first call do not both
     * construct a manager.
     */
    public static AppMenuManager getInstance() {
        if (instance == null) {
            synchronized (AppMenuManager.class) {
                if (instance == null) {
                    instance = new AppMenuManager();
                }
            }
        }
        return instance;
    }

    private AppMenuManager() {
    }

    /**
     * Receives the outcome of updateAppMenu; both callbacks are delivered on the Android main
     * thread.
     */
    interface OnLoadListener {
        /**
         * 加载成功
         */
        void onLoadSuccess();

        /**
         * 加载失败
         * @param e 错误异常
         */
        void onLoadFaild(Exception e);
    }

    /**
     * 关闭和重置
     */
    public void close() {
        // Unsubscribing stops a running update from delivering its callbacks after the reset.
        if (mLoadSub != null) {
            mLoadSub.unsubscribe();
            mLoadSub = null;
        }

        // With both flags cleared, the next getAppMenuLocal rebuilds both lists from the saved
        // JSON.
        mPersonAppMenuInit = false;
        mGroupAppMenuInit = false;

        ChatBottomFunctionFactory.getInstance().filterPersonAppMenu();
        ChatBottomFunctionFactory.getInstance().filterGroupAppMenu();
        mOnLoadListener = null;
    }

    /**
     * Holds one listener at most; each setOnLoadListener call replaces it and close clears it.
     */
    private OnLoadListener mOnLoadListener = null;
    /**
     * Non-null only while an update is in flight, which is how updateAppMenu refuses to start a
     * second run.
     */
    private Subscription mLoadSub;

    /**
     * 设置加载监听器
     * @param onLoadListener 加载监听器
     */
    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * True once the saved list of that kind has been turned into bottom items; a download that
     * saves new data for that kind resets it, and so does close.
     */
    private boolean mPersonAppMenuInit = false;
    private boolean mGroupAppMenuInit = false;

    /**
     * 获取个人聊天应用菜单列表
     * @return AppMenuList
     * @throws Exception e
     */
    private AppMenuList getPersonChatAppMenu() throws Exception {
        GetPersonChatAppMenus getPersonChatAppMenus = new GetPersonChatAppMenus();
        // Blocking fetch; the only caller is updatePersonAppMenu, which updateAppMenu runs on the
        // IO scheduler.
        return getPersonChatAppMenus.get(null);
    }

    /**
     * 获取群组聊天应用菜单列表
     * @return AppMenuList
     * @throws Exception e
     */
    private AppMenuList getGroupChatAppMenu() throws Exception {
        GetGroupChatAppMenus getGroupChatAppMenus = new GetGroupChatAppMenus();
        return getGroupChatAppMenus.get(null);
    }

    /**
     * 更新个人菜单列表
     * @param appMenuKeeper 保存器
     * @throws Exception e
     */
    private void updatePersonAppMenu(AppMenuKeeper appMenuKeeper) throws Exception {
        // With no network, nothing is fetched and the previously saved list stays in use.
        if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext())) {
            long updateTime = appMenuKeeper.getPersonUpdateTime();
            // 86400000 ms is 24 hours; a copy saved 25 hours ago gives 90,000,000 > 86,400,000 and
            // is fetched again, while one saved 23 hours ago (82,800,000) is kept.
            if (System.currentTimeMillis() - updateTime > 86400000L) {
                AppMenuList appMenuList = getPersonChatAppMenu();
                appMenuKeeper.setPersonAppMenu(AppMenuUtil.AppMenuList2String(appMenuList));
                appMenuKeeper.setPersonUpdateTime(System.currentTimeMillis());
                // Only the flag is reset here; new bottom items appear only after a later
                // getAppMenuLocal call.
                mPersonAppMenuInit = false;
            }
        }
    }

    /**
     * 更新组群菜单列表
     * @param appMenuKeeper 保存器
     * @throws Exception e
     */
    private void updateGroupAppMenu(AppMenuKeeper appMenuKeeper) throws Exception {
        if (NetWorkUtils.isNetworkAvaiable(IMGlobalVariable.getContext())) {
            long updateTime = appMenuKeeper.getGroupUpdateTime();
            // Uses the same one-day rule as the person list but its own time stamp, so either list
            // can be fetched while the other is still fresh.
            if (System.currentTimeMillis() - updateTime > 86400000L) {
                AppMenuList appMenuList = getGroupChatAppMenu();
                appMenuKeeper.setGroupAppMenu(AppMenuUtil.AppMenuList2String(appMenuList));
                appMenuKeeper.setGroupUpdateTime(System.currentTimeMillis());
                mGroupAppMenuInit = false;
            }
        }
    }

    /**
     * 获取本地个人聊天菜单列表
     * @param appMenuKeeper 保存器
     */
    private void getPersonAppMenuLocal(AppMenuKeeper appMenuKeeper) {
        // Repeated calls do nothing until an update or close resets the flag.
        if (!mPersonAppMenuInit) {
            String personAppMenu = appMenuKeeper.getPersonAppMenu();
            AppMenuList appMenuList = AppMenuUtil.String2AppMenuList(personAppMenu);
            // A parse failure leaves the flag false, so the next call tries the saved string
            // again.
            if (appMenuList != null) {
                // The factory's filter step runs before the rebuilt items are added.
                ChatBottomFunctionFactory.getInstance().filterPersonAppMenu();
                generateBottomFunctions(appMenuList, MessageEntity.PERSON);
                mPersonAppMenuInit = true;
            }
        }
    }

    /**
     * 获取本地群组聊天应用列表
     * @param appMenuKeeper 保存器
     */
    private void getGroupAppMenuLocal(AppMenuKeeper appMenuKeeper) {
        if (!mGroupAppMenuInit) {
            String groupAppMenu = appMenuKeeper.getGroupAppMenu();
            AppMenuList appMenuList = AppMenuUtil.String2AppMenuList(groupAppMenu);
            if (appMenuList != null) {
                ChatBottomFunctionFactory.getInstance().filterGroupAppMenu();
                generateBottomFunctions(appMenuList, MessageEntity.GROUP);
                mGroupAppMenuInit = true;
            }
        }
    }

    /**
     * 获取本地聊天应用列表
     */
    public void getAppMenuLocal() {
        // One keeper serves both reads; the person list is processed before the group list.
        AppMenuKeeper appMenuKeeper = new AppMenuKeeper();
        getPersonAppMenuLocal(appMenuKeeper);
        getGroupAppMenuLocal(appMenuKeeper);
    }

    /**
     * 启动更新聊天应用列表，正在更新时不会重复启动
     *
     * 注意: 在启动更新时，会更新，个人和组群的所有应用列表信息。
     */
    public void updateAppMenu() {
        // Returns at once while a previous run has not yet reached onCompleted or onError.
        if (mLoadSub != null) {
            return;
        }

        // Work runs on the IO scheduler; observeOn moves every callback, and so every change to
        // mLoadSub made inside them, to the main thread.
        mLoadSub = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    // Person is updated before group, so an exception from the person fetch means
                    // the group list is not checked in that run.
                    AppMenuKeeper appMenuKeeper = new AppMenuKeeper();

                    // 更新个人
                    updatePersonAppMenu(appMenuKeeper);

                    // 更新组群
                    updateGroupAppMenu(appMenuKeeper);

                    // Success is signalled even when nothing was fetched because the network was
                    // down or both copies were fresh.
                    subscriber.onNext(null);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    // The stack trace is printed, and the exception is then handed on so that the
                    // listener's onLoadFaild receives it.
                    subscriber.onError(e1);
                } finally {
                    // Runs after both the success path and the error path.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                // Clearing the guard lets the next updateAppMenu call start a new run.
                mLoadSub = null;
            }

            @Override
            public void onError(Throwable e) {
                mLoadSub = null;
                if (mOnLoadListener != null) {
                    // The cast holds for errors raised by the try block, since it catches only
                    // Exception.
                    mOnLoadListener.onLoadFaild((Exception)e);
                }
            }

            @Override
            public void onNext(Object o) {
                if (mOnLoadListener != null) {
                    mOnLoadListener.onLoadSuccess();
                }
            }
        });
    }

    /**
     * Gives null for any MessageEntity other than PERSON and GROUP; generateBottomFunctions skips
     * nulls.
     */
    private IBottomFunction generateBottomFunction(AppMenu menu, MessageEntity messageEntity) {
        IBottomFunction function = null;
        switch (messageEntity) {
            case PERSON:
                function = new BottomFunction_AppMenu_Psn(menu);
                break;
            case GROUP:
                function = new BottomFunction_AppMenu_Group(menu);
                break;
            default:
                break;
        }
        return function;
    }

    private void
    generateBottomFunctions(AppMenuList menuList, MessageEntity messageEntity) {
        // A null list object, a null inner list or an empty list adds no items.
        if (menuList == null ||
                menuList.appMenuList == null ||
                menuList.appMenuList.size() == 0) {
            return;
        }

        List<AppMenu> menuArrayList = menuList.appMenuList;

        // Items are added in list order, one per menu entry with a matching type.
        for (AppMenu appMenu : menuArrayList) {
            IBottomFunction function = generateBottomFunction(appMenu, messageEntity);
            if (function != null) {
                ChatBottomFunctionFactory.getInstance().addListGridItem(function);
            }
        }
    }
}
