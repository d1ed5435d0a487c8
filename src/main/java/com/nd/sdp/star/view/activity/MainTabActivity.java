/*
 * Runs the app's main screen: a bottom bar of radio buttons, each tied through FragmentEnum to one
 * fragment class, with the chosen fragment shown in a shared container. onBasicCreate collects the
 * buttons and fires login-related app events. afterCreate then wires the clicks, opens the tab
 * named in the launching intent, requests the user level and registers with EventBus. Every tab
 * switch goes through setTabSelection, which creates each fragment once, caches it by button id
 * and hides the others. Switch requests that arrive while paused are stored and applied in
 * onResume, which also fetches a push ad dialog once while the JAY page is current.
 */
package com.nd.sdp.star.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.command.AppPushCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.communication.eventBus.FriendFragmentEvent;
import com.nd.sdp.star.communication.eventBus.JayBarFragmentEvent;
import com.nd.sdp.star.communication.eventBus.JayFragmentEvent;
import com.nd.sdp.star.communication.eventBus.SwitchMainTabEvent;
import com.nd.sdp.star.model.domain.AppPushResultInfo;
import com.nd.sdp.star.model.domain.UserBaseInfo;
import com.nd.sdp.star.model.service.MeInfoService;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.StarAppUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.BaseFragment;
import com.nd.sdp.star.view.base.FragmentAdjustActivity;
import com.nd.sdp.star.view.dialog.PushAdDialog;
import com.nd.sdp.star.view.fragment.BarFragmentPage;
import com.nd.sdp.star.view.fragment.FriendFragmentPage;
import com.nd.sdp.star.view.fragment.JayFragmentPage;
import com.nd.sdp.star.view.fragment.MeFragmentPage;
import com.nd.sdp.star.view.fragment.StoreFragmentPage;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.defaultfactorybusiness.SystemEventCom;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;
import de.greenrobot.event.EventBus;
import pl.droidsonroids.gif.GifDrawable;

public class MainTabActivity extends BaseActivity implements View.OnClickListener, FragmentAdjustActivity {

    /**
     * Push type codes compared with AppPushResultInfo.getType() in showAppPushInfo: "1" and "3"
     * show the dialog's go button, "2" hides it, and "99" builds a dialog that is never shown.
     */
    private static final String APP_PUSH_HAS_ACTIVITY = "1";
    private static final String APP_PUSH_NO_ACTIVITY  = "2";
    private static final String APP_PUSH_WEBVIEWURL = "3";
    private static final String APP_PUSH_NONE_AD = "99";


    /**
     * Double-press window in milliseconds, e.g. back presses at t=0 and t=1500 exit the app, while
     * presses at t=0 and t=2500 only show the toast again.
     */
    private static final long EXIT_APP_DELAY = 2000L;// 点击回退键, 两次退出间隔时间
    /**
     * 上一次点击回退键的时间
     * */
    private long mlLastSystemTime = 0;
    /**
     * Static, so it is shared across instances; onResume sets it once the push request is posted,
     * and onBasicCreate clears it so each newly created activity asks again.
     */
    public static boolean APP_PUSH_FLAG = false;

    /**
     * Set by a SwitchMainTabEvent that arrives while not shown; onResume applies it and resets it
     * to null.
     */
    private FragmentEnum fragmentEnum; // 当前外界需要跳转的FragmentEnum
    // Fragment缓存容器, 以底导航栏按钮ID为键
    private final SparseArray<BaseFragment> fragmentArray = new SparseArray<BaseFragment>();

    /** 底导航栏按钮数组 */
    private final SparseArray<RadioButton> buttonArray = new SparseArray<RadioButton>();

    /**
     * 底导航栏上消息提示数字
     */
    private TextView ivNumber;
    /**
     * District code taken from the user info reply; it is read only when the BAR fragment is first
     * created, so it stays "" if that happens before setLevel's reply arrives.
     */
    private String cityCode = "";
    /**
     * Holds only the latest push dialog; showAppPushInfo dismisses a showing one before replacing
     * it.
     */
    private PushAdDialog mPushDialog = null;
    /**
     * Name of the fragment class last selected; onResume and the image-loaded callbacks compare it
     * with JayFragmentPage to decide whether to fetch or show the push ad.
     */
    private String curFragmentClassName = null;

    //记录当前Activity的显示状态
    private boolean mbIsShow = false;
    /**
     * Every touch reaching dispatchTouchEvent goes to these listeners before normal dispatch;
     * duplicates are allowed.
     */
    private ArrayList<FragmentTouchListener> fragmentTouchListener = new ArrayList<>();

    //Fragment需要监听触摸事件的接口
    public interface FragmentTouchListener {
        /**
         * Called for each MotionEvent the activity dispatches; it has no return value, so it
         * cannot stop the normal dispatch.
         */
        void onTouchevent(MotionEvent event);
    }

    /**
     * Binds each bottom-bar button id to the fragment class it opens and the name passed to
     * onUmEvent on click; values() is walked both to fill buttonArray and to match clicked ids.
     */
    public enum FragmentEnum {
        /**
         * JAY
         */
        JAY(R.id.mytab_bt_jay, JayFragmentPage.class, "BUTTON_JAY"),
        /**
         * MALL
         */
        MALL(R.id.mytab_bt_mall, StoreFragmentPage.class, "BUTTON_MALL"),
        /**
         * 我
         */
        ME(R.id.mytab_bt_me, MeFragmentPage.class, "BUTTON_ME"),

        /**
         * 拍吧
         */
        BAR(R.id.mytab_bt_bar, BarFragmentPage.class, "BUTTON_BAR"),

        /**
         * 拍友
         */
        FRIEND(R.id.mytab_bt_friend, FriendFragmentPage.class, "BUTTON_FRIEND"),
        ;

        /**
         * Used by setTabSelection whenever it receives null, such as when the launch intent has no
         * "fragment" extra.
         */
        public static final FragmentEnum DEFAULT = JAY;

        public final int buttonId;
        public final String umEvent;
        public final Class<? extends BaseFragment> fragmentClass;

        FragmentEnum(int buttonId, Class<? extends BaseFragment> fragmentClass, String umEvent) {
            this.buttonId = buttonId;
            this.umEvent = umEvent;
            this.fragmentClass = fragmentClass;
        }
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // Reset here so a freshly created activity fetches the push ad once more on resume.
        APP_PUSH_FLAG = false;
        setContentView(R.layout.main_tab);

        // Buttons are cached by id so that setTabSelection, setLevel and the event handlers reach
        // them without further lookups.
        for (FragmentEnum fragment : FragmentEnum.values()) {
            buttonArray.put(fragment.buttonId, (RadioButton) findViewById(fragment.buttonId));
        }
        ivNumber = (TextView) findViewById(R.id.iv_number);
        doSomeInit();
        playJayHeadLoading();
    }

    @Override
    public boolean onStatusBarTranslucent(Bundle savedInstanceState) {
        return true;
    }

    /**
     * 处理一些初始化事情
     */
    private void doSomeInit() {
        //冒泡登录信息
        MapScriptable table = new MapScriptable<>();
        // The same table, holding only the user id, is passed to both triggered events and to the
        // system event component.
        table.put("uid", UCService.getUserId());

        //发送拍频登录事件
        AppFactory.instance().triggerEvent(getApplication(),
                "uc_on_login_success",
                table);
        //发送打开拍频事件
        AppFactory.instance().triggerEvent(getApplication(),
                "event_send_open_tab_activity",
                table);
        //发送拍频登录系统事件
        ComponentBase componentBase = AppFactory.instance().getComponent("KEY_APP_FACTORY_SystemEventCom_ID");
        ((SystemEventCom) componentBase).sentLoginEvent(MainTabActivity.this, table);

        //清除头像缓存, 保证头像刷新
        try {

            // Dropping the portrait URL from both the memory cache and the disk cache makes the
            // image loader fetch it again; any failure, such as missing local info, is printed and
            // creation continues.
            String strMePortraitUrl = MeInfoService.getLocalMeInfo().getUserInfo().getPicture();

            MemoryCacheUtils.removeFromCache(strMePortraitUrl, ImageLoader.getInstance().getMemoryCache());
            DiskCacheUtils.removeFromCache(strMePortraitUrl, ImageLoader.getInstance().getDiskCache());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Listeners are attached here because buttonArray was filled in onBasicCreate, which runs
        // first.
        int len = buttonArray.size();

        for (int i = 0; i < len; i++) {
            buttonArray.valueAt(i).setOnClickListener(this);
        }

        // 显示传入的fragment, 为空时显示默认界面
        FragmentEnum defaultFragment = (FragmentEnum) getIntent().getSerializableExtra("fragment");
        // A missing extra yields null, which setTabSelection replaces with JAY.
        setTabSelection(defaultFragment);
        setLevel();
        // Registered after the first tab is shown; onDestroy unregisters, and the
        // onEventMainThread handlers receive posts on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View v) {
        // Finds the enum entry whose button was clicked, reports its event name, then switches to
        // it; ids matching no entry are ignored.
        int id = v.getId();
        for (FragmentEnum fragmentEnum : FragmentEnum.values()) {
            if (fragmentEnum.buttonId == id) {
                onUmEvent(fragmentEnum.umEvent);
                setTabSelection(fragmentEnum);
                break;
            }
        }
    }

    /**
     * 界面跳转
     */
    public void setTabSelection(FragmentEnum fragmentEnum) {
        if (fragmentEnum == null) {
            fragmentEnum = FragmentEnum.DEFAULT;
        }

        // isChecked is read before it is set, so FriendFragmentEvent(1) is posted only when FRIEND
        // was already checked, that is, on a repeated tap.
        final RadioButton button = buttonArray.get(fragmentEnum.buttonId);
        // 拍友页已选中时再次点击, 通知拍友页面
        if (fragmentEnum.buttonId == R.id.mytab_bt_friend && button.isChecked()) {
            EventBus.getDefault().post(new FriendFragmentEvent(1));
        }
        if (!button.isChecked()) {
            button.setChecked(true);
        }

        // A cached fragment that reports isFront() needs no transaction, and only
        // curFragmentClassName is updated.
        BaseFragment fragment = fragmentArray.get(fragmentEnum.buttonId);
        // 如果点击的是当前界面, 并且当前界面显示, 不用修改其他界面内容
        if (fragment != null && fragment.isFront()) {
            curFragmentClassName = fragment.getClass().getName();
            return;
        }

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        // 隐藏所有已添加的界面
        final int len = fragmentArray.size();
        // Hides every cached fragment, including the target; show() or add() in the same
        // transaction brings the target back.
        for (int i = 0; i < len; i++) {
            BaseFragment f = fragmentArray.valueAt(i);
            transaction.hide(f);
        }
        // 界面不存在添加新界面
        if (fragment == null) {
            try {
                // Built through its no-argument constructor and cached under the button id, so
                // each page is created once per activity and only shown again afterwards.
                fragment = fragmentEnum.fragmentClass.newInstance();
                /**
                 * 如果选择的是BAR界面，就传递一个cityCode进去
                 * */
                if (fragmentEnum.buttonId == R.id.mytab_bt_bar) {
                    // Only BAR gets arguments: the current cityCode under "city_code", which is ""
                    // if the user info has not arrived yet.
                    Bundle bundle = new Bundle();
                    bundle.putString("city_code", cityCode);
                    fragment.setArguments(bundle);
                }
                fragmentArray.put(fragmentEnum.buttonId, fragment);
                transaction.add(R.id.realtabcontent, fragment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            transaction.show(fragment);
        }
        curFragmentClassName = fragment.getClass().getName();
        transaction.commit();
    }

    /**
     * 处理后退键点击事件，两次退出
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        boolean isHandle;
        // Only the first, non-repeated ACTION_DOWN of BACK is handled here; all other key events
        // go straight to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // First press, or a press more than EXIT_APP_DELAY after the last: show the hint,
            // store the time and consume the event.
            if ((System.currentTimeMillis() - mlLastSystemTime) > EXIT_APP_DELAY) {
                ToastUtil.show(R.string.back_again_to_exit_app, ToastUtil.Layout.BOTTOM);
                mlLastSystemTime = System.currentTimeMillis();
                isHandle = true;
            } else {
                // Second press within the window: exit through StarAppUtils, then let normal
                // dispatch run as well.
                StarAppUtils.doExitApp();
                isHandle = super.dispatchKeyEvent(event);
            }

        } else {
            isHandle = super.dispatchKeyEvent(event);
        }
        return isHandle;
    }

    /**
     * 获取用户等级
     */
    public void setLevel() {
        // On success the reply sets both cityCode and the ME button text; failures are ignored and
        // the button keeps its current label.
        postCommand(MeInfoCmd.getUserBaseInfo(), new CmdCallback() {
            @Override
            public void onSuccess(Object result) {
                handleUserInfo((UserBaseInfo) result);
            }

            @Override
            public void onFail(Exception e) {

            }

            public void handleUserInfo(UserBaseInfo result) {
                if (result != null && result.getUserInfo() != null) {
                    cityCode = String.valueOf(result.getUserInfo().getDistrictCode());
                }
                if (result != null && result.getPblInfo() != null) {
                    setLevel(result.getPblInfo().getLevel());
                }
            }
        });
    }

    /**
     * 设置用户等级
     */
    public void setLevel(int level) {
        // Replaces the ME button label, e.g. level 7 gives "Lv.7".
        buttonArray.get(FragmentEnum.ME.buttonId).setText("Lv." + level);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * 处理拍吧改变状态的回调
     */
    public void onEventMainThread(JayBarFragmentEvent event) {
        // Code 2 shows the BAR label with its trailing icon, code 3 shows the plain label, and
        // code 5 passes the message to showIMCount; other codes and null events do nothing.
        if (event != null) {
            switch (event.getEvent()) {
                case 2:
                    buttonArray.get(FragmentEnum.BAR.buttonId).setText(getBarText(true));
                    break;
                case 3:
                    buttonArray.get(FragmentEnum.BAR.buttonId).setText(getBarText(false));
                    break;
                case 5:
                    showIMCount(event.getMessage());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * 处理拍友页面的事件
     */
    public void onEventMainThread(JayFragmentEvent event) {
        // Only code 11 is handled: it closes the loading and hides jayHeadGifRL if that view has
        // been set.
        if (event != null) {
            switch (event.getEvent()) {
                case 11:
                    // 关闭页面loading
                    closeJayHeadLoading();
                    // 隐藏剪影状态下的拍友头像
                    if (jayHeadGifRL != null) {
                        jayHeadGifRL.setVisibility(View.GONE);
                    }

                    break;

                default:
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here so a SwitchMainTabEvent received while paused is stored instead of applied
        // at once.
        mbIsShow = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mbIsShow = true;

        // Applies a switch stored while paused, then clears it so the next resume does not repeat
        // it.
        if (fragmentEnum != null) {
            setTabSelection(fragmentEnum);
            fragmentEnum = null;
        }

        // The flag is set right after the request is posted, before any reply arrives, so a failed
        // request is not retried until the activity is created again.
        if (curFragmentClassName != null
                && curFragmentClassName.equals(JayFragmentPage.class.getName())
                && !APP_PUSH_FLAG) {
            getPushInfo();
            APP_PUSH_FLAG = true;
        }

    }

    /**
     * The reply is logged and passed to showAppPushInfo; request failures are printed and handed
     * to the base callback, and a DaoException thrown while building the command is printed.
     */
    private void getPushInfo() {
        AppPushCmd pushCmd = new AppPushCmd();
        try {
            postCommand(pushCmd.getPushInfo(), new CmdCallback() {
                @Override
                public void onSuccess(Object result) {
                    handlePushInfo((AppPushResultInfo) result);
                }

                @Override
                public void onFail(Exception e) {
                    e.printStackTrace();
                    super.onFail(e);
                }

                public void handlePushInfo(AppPushResultInfo appPushResultInfo) {
                    LogUtils.d("MAIN_TAB_ACTIVITY", "全屏推送信息为" + appPushResultInfo.getId() + ";-->" + appPushResultInfo.getImage()
                            + ";-->" + appPushResultInfo.getType());

                    showAppPushInfo(appPushResultInfo);
                }
            });
        } catch (DaoException e) {
            e.printStackTrace();
        }

    }

    /**
     * 根据推送消息的具体内容进行展示
     */
    public void showAppPushInfo(final AppPushResultInfo resultInfo) {
        // A null result does nothing; otherwise any showing dialog is dismissed and a new one
        // replaces it.
        if (resultInfo != null) {

            if (mPushDialog != null && mPushDialog.isShowing()) {
                mPushDialog.dismiss();
            }

            String type = resultInfo.getType();
            mPushDialog = new PushAdDialog(this, R.style.app_push_dialog);

            mPushDialog.setCanceledOnTouchOutside(false);
            // Both sizes are given in dp and converted to pixels for the current screen density.
            mPushDialog.setDialogLayoutParam(DisplayUtil.dip2px(this, 35), DisplayUtil.dip2px(this, 73));


            if (type != null && !"".equals(type)) {
                if (type.equals(APP_PUSH_HAS_ACTIVITY) || type.equals(APP_PUSH_WEBVIEWURL)) {
                    //有活动
                    mPushDialog.setGoActivityImgStatus(View.VISIBLE);
                    // The dialog is shown only when its image finishes loading and the JAY page is
                    // still current; if the user has left that page, it stays hidden.
                    mPushDialog.setMainBackground(resultInfo.getImage(), new PushAdDialog.OnLoadImageListener() {
                        @Override
                        public void onLoadFinished() {
                            //加载图片完成之后再显示
                            if (curFragmentClassName != null
                                    && curFragmentClassName.equals(JayFragmentPage.class.getName())) {
                                mPushDialog.show();
                            }
                        }
                    });
                } else if (type.equals(APP_PUSH_NO_ACTIVITY)) {
                    //无活动
                    ImageLoader.getInstance().loadImageSync(resultInfo.getImage());
                    mPushDialog.setMainBackground(resultInfo.getImage(), new PushAdDialog.OnLoadImageListener() {
                        @Override
                        public void onLoadFinished() {
                            //加载图片完成之后再显示
                            if (curFragmentClassName != null
                                    && curFragmentClassName.equals(JayFragmentPage.class.getName())) {
                                mPushDialog.show();
                            }
                        }
                    });
                    // Type "2" hides the go button, so only the close button and the main image
                    // respond.
                    mPushDialog.setGoActivityImgStatus(View.GONE);

                } else if (type.equals(APP_PUSH_NONE_AD)) {
                    //不推送广告

                }
            }


            // Listeners are attached for every type; the go button and the main image act alike,
            // using the type read from resultInfo at click time.
            mPushDialog.setViewClickListener(new PushAdDialog.OnAdDialogEventListener() {
                @Override
                public void onCloseBtnClick(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onGoActivityBtnClick() {
                    String type = resultInfo.getType();
                    //有活动时跳转到对应的帖子详情页
                    if (type.equals(APP_PUSH_HAS_ACTIVITY)) {
                        // Type "1" dismisses the dialog and opens the forum post detail page for
                        // the push's post id.
                        mPushDialog.dismiss();
                        AppFactory.instance().goPage(MainTabActivity.this,
                                "cmp://com.nd.social.forum/forumPostDetailPage?postId=" + resultInfo.getPostId());
                    } else if (type.equals(APP_PUSH_WEBVIEWURL)) {//webview跳转
                        // Type "3" without a network only shows a toast and leaves the dialog
                        // open; with a network it opens AppPushWebviewActivity with the activity
                        // URL as the "url" extra, then dismisses.
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.show(R.string.login_network_unavailable);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", resultInfo.getActivityUrl());
                            intent.setClass(MainTabActivity.this, AppPushWebviewActivity.class);
                            startActivity(intent);
                            mPushDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onMainImgClick() {
                    String type = resultInfo.getType();
                    //有活动时跳转到对应的帖子详情页
                    if (type.equals(APP_PUSH_HAS_ACTIVITY)) {
                        mPushDialog.dismiss();
                        AppFactory.instance().goPage(MainTabActivity.this,
                                "cmp://com.nd.social.forum/forumPostDetailPage?postId=" + resultInfo.getPostId());
                    } else if (type.equals(APP_PUSH_WEBVIEWURL)) {//webview跳转
                        if (!NetworkUtil.isNetworkConnected()) {
                            ToastUtil.show(R.string.login_network_unavailable);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("url", resultInfo.getActivityUrl());
                            intent.setClass(MainTabActivity.this, AppPushWebviewActivity.class);
                            startActivity(intent);
                            mPushDialog.dismiss();
                        }
                    }
                }
            });
        }
    }

    public void onEventMainThread(SwitchMainTabEvent event) {
        if (event != null) {
            // Shown: switch at once; otherwise store the request for onResume, where only the
            // latest one is kept.
            if (this.mbIsShow) {
                setTabSelection(event.getSwitchTabID());
            } else {
                fragmentEnum = event.getSwitchTabID();
            }
        }

    }

    /**
     * The playing variant appends a space and covers that last character with an ImageSpan, so the
     * icon takes the space's place; e.g. a 4-character label becomes 5 characters with the span on
     * index 4.
     */
    private CharSequence getBarText(boolean bPlaying) {
        CharSequence sequence;
        if (bPlaying) {
            String strText = this.getString(R.string.tab_jay_me_bar) + " ";
            SpannableString string = new SpannableString(strText);
            sequence = string;
            Drawable drawable = getResources().getDrawable(R.drawable.jay_music_playing_icon);
            // The bounds come from dimension resources and are converted to pixels with (int)
            // truncation.
            drawable.setBounds((int) getResources().getDimension(R.dimen.dimen_dip2), 0,
                    (int) getResources().getDimension(R.dimen.dimen_dip7),
                    (int) getResources().getDimension(R.dimen.dimen_dip10));
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            string.setSpan(span, strText.length() - 1, strText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            sequence = this.getString(R.string.tab_jay_me_bar);
        }
        return sequence;
    }

    // 底导航栏按钮显示未读消息数
    private void showIMCount(String text) {
        // Exactly "0" hides the badge; any other text, including an empty string, is shown as is.
        if ("0".equals(text)) {
            ivNumber.setVisibility(View.GONE);
        } else {
            ivNumber.setVisibility(View.VISIBLE);
            ivNumber.setText(text);
        }
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        // Adding the same listener twice makes it receive each event twice.
        this.fragmentTouchListener.add(listener);
    }

    public void unRegisterMyTouchListener(FragmentTouchListener listener) {
        // Removes only the first matching entry; an unknown listener leaves the list unchanged.
        this.fragmentTouchListener.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event first; only the return of super decides whether it counts
        // as consumed.
        for (FragmentTouchListener listener : this.fragmentTouchListener) {
            listener.onTouchevent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 拍友头像容器
     */
    private RelativeLayout jayHeadGifRL;
    /**
     * 拍友头像剪影图
     */
    private GifImageView jayHeadSilhouetteImg;
    /**
     * 拍友头像剪影动画
     */
    private GifDrawable jayHeadSilhouetteDrawabe;

    private void playJayHeadLoading() {
    }

    private void closeJayHeadLoading() {
    }

    private void noticeOnclick(boolean isChange, String name) {
    }
}
