/*
 * Shows the profile page of the user whose uid arrives in the saved state or launch extras,
 * whether that is the signed-in user or someone else. Startup runs onBasicCreate (layout, uid,
 * views), then afterCreate (listeners, EventBus registration, loading dialog), then onResume,
 * which fetches profile info and the collection list through postCommand callbacks. loadData
 * compares each new MeInfo with the previous one and redraws only the header, level, rank and
 * medal sections that changed. The bottom bar and options menu offer flowers, chat, friend and
 * blacklist actions, chosen by whether the page is the viewer's own and by the current contact
 * state. MeInfoUpdateEvent posts trigger a reload only while the screen is resumed.
 */
package com.nd.sdp.star.view.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.module_im.common.utils.ContactSdkUtil;
import com.nd.sdp.star.R;
import com.nd.sdp.star.command.CategoriesRankCmd;
import com.nd.sdp.star.command.CmdCallback;
import com.nd.sdp.star.command.CollectionCmd;
import com.nd.sdp.star.command.GradeCmd;
import com.nd.sdp.star.command.MeInfoCmd;
import com.nd.sdp.star.command.SocialCmd;
import com.nd.sdp.star.communication.eventBus.MeInfoUpdateEvent;
import com.nd.sdp.star.model.domain.CategoriesRankListData;
import com.nd.sdp.star.model.domain.CollectionData;
import com.nd.sdp.star.model.domain.CollectionDataList;
import com.nd.sdp.star.model.domain.IMResult;
import com.nd.sdp.star.model.domain.MeInfo;
import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.model.domain.PblInfo;
import com.nd.sdp.star.model.domain.RewardDetail;
import com.nd.sdp.star.model.domain.UserInfo;
import com.nd.sdp.star.model.domain.grade.GradeRank;
import com.nd.sdp.star.model.thirdservice.UCService;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nd.sdp.star.util.LogUtils;
import com.nd.sdp.star.util.NetworkUtil;
import com.nd.sdp.star.util.SharePreferenceUtils;
import com.nd.sdp.star.util.ToastUtil;
import com.nd.sdp.star.util.ValidateUtil;
import com.nd.sdp.star.util.dialogs.DialogUtils;
import com.nd.sdp.star.view.activity.fans.CategoriesRankingActivity;
import com.nd.sdp.star.view.activity.fans.GradeHighRankingActivity;
import com.nd.sdp.star.view.activity.fans.GradeLowRankingActivity;
import com.nd.sdp.star.view.activity.flower.SendTaFlowerActivity;
import com.nd.sdp.star.view.adapter.CollectionAdapter;
import com.nd.sdp.star.view.adapter.HonorListAdapter;
import com.nd.sdp.star.view.base.BaseActivity;
import com.nd.sdp.star.view.base.MeScrollView;
import com.nd.sdp.star.view.dialog.NoCacheLoadingDlg;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页所有信息
 */
public class PersonalHomepageActivity extends BaseActivity {

    private static final int CITY_CODE = 100000;

    private static final int SELECT_LOCATION_REQUEST_CODE = 0x206;

    /**
     * True between onResume and onPause; onEventMainThread reloads straight away only when this is
     * set, and otherwise leaves the reload to the next onResume.
     */
    private boolean mbFragmentVisible = false;

    /**
     * Last MeInfo passed to loadData, kept as the baseline for the next diff. It is reassigned
     * even when the new value is null, so the following load then compares against an empty
     * MeInfo.
     */
    private MeInfo mMeInfo;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity; loadData uses it to run the medal refresh shortly afterwards.
     */
    private final Handler mHandler = new Handler();
    /**
     * Wall-clock time of the last reload that was let through, and 0 before the first one;
     * reloadPersonalInfoFromDb uses it to drop calls that come too close together.
     */
    private long mMeInfoPostTime;
    /**
     * Level copied from the PblInfo of the last loaded MeInfo.
     */
    private int level;
    /**
     * 是否收到头像更新通知, 有则在重新加载信息时重新显示头像
     */
    private boolean mPictureUpdate;

    private LayoutInflater inflater;
    private LinearLayout mLlMeHead;
    private ImageButton mImMeHeadButton;
    private TextView mBtnMeHeadHonor;//称号
    private ImageButton mImMeSex;
    private TextView mTvMeName;//用户名称
    private TextView mTvMeLocation;//用户住址
    private TextView mTvMeSignature;//个性签名
    private LinearLayout mLlMyRankingLinear;
    private LinearLayout mLlMeLevelRankLine;
    private TextView mTvMeLevelRank;//等级排行
    private ImageView mIvMeLevelRankImg;//用于标识用户等级是上升还是下降
    private TextView mTvMeLevelRankOffset;//等级排行上升或下降值
    private TextView mTvMeLevelRankLocation;//等级排榜位置
    private LinearLayout mLlMeRankLine;
    private TextView mTvMeLevel;//等级
    private ProgressBar mPbMeLevelProgress;//等级进度
    private TextView mTvMeLevelText;//等级进度
    private TextView mTvShowMoreMedal;
    private TextView mTvSendFlowerl;//加了朋友才显示
    private TextView mTvAddFriend;//没加朋友才显示
    private TextView mTvSendMsg;//发消息

    //toolbar 重复的UI
    private TextView toolbarText;
    private Toolbar toolbar;
    private MeScrollView mSvMeWholeScroll;
    private LinearLayout mLlMeHead2;
    private ImageButton mImMeHeadButton2;
    private TextView mTvMeName2;

    private TextView honor_more_baby;
    private TextView honor_more_medal;
    private GridView mCollectionGridView;
    private GridView mMedalsGridView;
    private LinearLayout honor_top;
    /**
     * The profile owner's uid as a decimal string, set by setPersonalUid. The friend checks, menus
     * and commands parse it back with Long.parseLong.
     */
    private String personalUid;
    /**
     * The signed-in user's uid as a string; the menu callbacks compare it with personalUid to tell
     * the viewer's own page from someone else's.
     */
    private String userid;
    private HonorListAdapter honorListAdapter;

    private PopupWindow popupWindow;
    private View popupWindowView;
    private LinearLayout collection_linearlayout;
    /**
     * Collection list from the last successful collection request; init and initHonor read it.
     */
    private CollectionDataList mList;

    private static final int COLLECTION_STATUS_NONE = 0;
    private static final int COLLECTION_STATUS_UPLOAD = 1;
    private static final int COLLECTION_STATUS_BUY = 2;
    private static final int COLLECTION_STATUS_BUY_AND_UPLOAD = 3;

    private TextView mNoCollectionTip = null;
    private CollectionAdapter mCollectionAdapter = null;

    /**
     * Sets the content view and the toolbar that initView and the menu callbacks depend on, so it
     * must run before any of them. The title is cleared because setPersonalTitle writes the page
     * title into the separate toolbar_title view.
     */
    private void initViewLayout() {
        setContentView(R.layout.personal_homepage);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(getResources().getColor(R.color.common_white));
        toolbarText = (TextView) findViewById(R.id.toolbar_title);
        findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before views are found, and personalUid must be
        // set before initView uses it to pick the bottom buttons.
        initViewLayout();
        setPersonalUid(savedInstanceState);
        initView();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initEvent();

        // With no network, only a toast is shown and no loading dialog. Otherwise the dialog stays
        // open until loadData closes it or the profile request's onFail does.
        if (this != null && !isFinishing() && !NetworkUtil.isNetworkConnected(this)) {
            Toast.makeText(this, getString(R.string.login_network_unavailable), Toast.LENGTH_SHORT).show();
        } else {
            NoCacheLoadingDlg.getInstance(this).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the screen as visible so that update events delivered from now on reload at once.
        mbFragmentVisible = true;
        // Reloads on every resume, so returning from the flower, chat or honor screens refreshes
        // the data, subject to the one-second throttle.
        reloadPersonalInfoFromDb();
        onUmEvent("OTHER_HOMEPAGE");
    }

    @Override
    public void onPause() {
        super.onPause();
        mbFragmentVisible = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call at the end of initEvent, so the bus stops delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the page's views and decides which bottom actions to show. personalUid must already
     * be set, and for any page other than the viewer's own it must parse as a long for the friend
     * check.
     */
    private void initView() {
        mSvMeWholeScroll = (MeScrollView) findView(R.id.sv_me_whole_scroll);

        mLlMeHead = (LinearLayout) findView(R.id.ll_me_head);
        mImMeHeadButton = (ImageButton) findView(R.id.im_me_head_button);
        mBtnMeHeadHonor = (TextView) findView(R.id.btn_me_head_honor);
        mImMeSex = (ImageButton) findView(R.id.im_me_sex);
        mTvMeName = (TextView) findView(R.id.tv_me_name);
        mTvMeLocation = (TextView) findView(R.id.tv_me_location);
        mTvMeSignature = (TextView) findView(R.id.tv_me_signature);
        mLlMyRankingLinear = (LinearLayout) findView(R.id.ll_my_ranking_linear);
        mLlMeLevelRankLine = (LinearLayout) findView(R.id.ll_me_level_rank_line);

        mTvMeLevelRank = (TextView) findView(R.id.tv_me_level_rank);
        mIvMeLevelRankImg = (ImageView) findView(R.id.iv_me_level_rank_img);
        mTvMeLevelRankOffset = (TextView) findView(R.id.tv_me_level_rank_offset);
        mTvMeLevelRankLocation = (TextView) findView(R.id.tv_me_level_rank_location);

        mLlMeRankLine = (LinearLayout) findView(R.id.ll_me_rank_line);
        mTvMeLevel = (TextView) findView(R.id.tv_me_level);
        mPbMeLevelProgress = (ProgressBar) findView(R.id.pb_me_level_progress);
        mTvMeLevelText = (TextView) findView(R.id.tv_me_level_text);

        mLlMeHead2 = (LinearLayout) findView(R.id.ll_me_head_2);
        mImMeHeadButton2 = (ImageButton) findView(R.id.im_me_head_button_2);
        mTvMeName2 = (TextView) findView(R.id.tv_me_name_2);
        inflater = LayoutInflater.from(this);
        mTvShowMoreMedal = (TextView) findView(R.id.tv_show_more_medal);
        mTvSendFlowerl = (TextView) findView(R.id.btn_send_flower);
        mTvAddFriend = (TextView) findView(R.id.btn_add_friend);
        mTvSendMsg = (TextView) findView(R.id.btn_send_msg);

        honor_top = (LinearLayout) findViewById(R.id.honor_top);
        honor_more_baby = (TextView) findViewById(R.id.honor_more_baby);
        honor_more_medal = (TextView) findViewById(R.id.honor_more_medal);
        collection_linearlayout = (LinearLayout) findViewById(R.id.collection_linearlayout);

        mNoCollectionTip = (TextView)findView(R.id.personal_home_no_collection_tip);
        mCollectionGridView = (GridView) findView(R.id.personal_baby_gridview);
        mMedalsGridView =  (GridView) findView(R.id.home_personnal_medal);

        //设置聊天显示情况
        if (String.valueOf(UCService.getUserId()).equals(personalUid)) {
            findViewById(R.id.ll_bottom).setVisibility(View.GONE);
            toolbar.hideOverflowMenu();
        } else if (ContactSdkUtil.isMyFriend(Long.parseLong(personalUid))) {
            mTvAddFriend.setVisibility(View.GONE);
            mTvSendFlowerl.setVisibility(View.VISIBLE);
        } else {
            mTvSendFlowerl.setVisibility(View.GONE);
            mTvAddFriend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A saved instance state that holds "uid" takes priority over the launching intent's extras.
     * Bundle.getLong returns 0 when "uid" is absent, so extras without it give "0". With no bundle
     * at all, personalUid stays null.
     */
    private void setPersonalUid(Bundle savedInstanceState) {
        // userid is always the signed-in user, whatever page is opened.
        userid = String.valueOf(UCService.getUserId());
        Bundle bundle = savedInstanceState;

        // Falls back to the launch intent when there is no saved state or the saved state holds no
        // "uid" key.
        if (bundle == null || !bundle.containsKey("uid")) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            personalUid = String.valueOf(bundle.getLong("uid"));
        }
        LogUtils.d("TAG_PERSONAL_HOMEPAGE", "" + personalUid);
    }

    private void initEvent() {
        // The floating compact header appears once the scroll offset reaches the main head's
        // height minus the floating head's height. For example, with a 600px head and a 150px
        // floating head it shows from y = 450. Separately, the toolbar turns pink once y passes
        // the dimen_dip50 dimension and returns to white below it.
        mSvMeWholeScroll.setScrollViewListener(new MeScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldX, int oldY) {
                int headHeight = mLlMeHead.getHeight();
                int headFloatHeight = mLlMeHead2.getHeight();
                if (y >= headHeight - headFloatHeight) {
                    mLlMeHead2.setVisibility(View.VISIBLE);
                } else {
                    mLlMeHead2.setVisibility(View.INVISIBLE);
                }

                //change toolbar color
                if (y >= getResources().getDimension(R.dimen.dimen_dip50)) {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.pink_87));
                } else {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.common_white));
                }

            }
        });

        mTvShowMoreMedal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHonorActivity();
            }
        });

        mTvSendFlowerl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onUmEvent("IM_PERSON_SEND_FLOWER");

                Intent intent = new Intent(PersonalHomepageActivity.this, SendTaFlowerActivity.class);
                // The uid is sent as a long under SEND_TA_FLOWER_UID, so personalUid must hold a
                // number here.
                intent.putExtra("SEND_TA_FLOWER_UID", Long.parseLong(personalUid));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        mTvAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A user on the blacklist can't be added, and the click only shows the failure
                // toast; otherwise the verification dialog opens.
                if (ContactSdkUtil.isInBlackList(personalUid)) {
                    Toast.makeText(PersonalHomepageActivity.this, R.string.jayapp_oper_add_friend_failed, Toast.LENGTH_SHORT).show();
                } else {
                    openAddFriendDialog();
                }
            }
        });

        mTvSendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onUmEvent("SEND_MSG");

                // Opens a chat through the app framework's "goToChat" event, passing the profile
                // owner's uid as a long under "id".
                MapScriptable param = new MapScriptable<>();
                param.put("id", Long.parseLong(personalUid));
                AppFactory.instance().triggerEvent(PersonalHomepageActivity.this, "goToChat", param);
            }
        });

        // Registered last, after all listeners are in place; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * Starts two independent requests, profile info and the collection list, and their callbacks
     * may finish in either order. The leading block throttles calls. The first call always passes
     * because mMeInfoPostTime is 0. After that, a call within 1000 ms of the last accepted one
     * returns before anything is posted; for example, a reload at 5000 ms followed by an event at
     * 5400 ms gives a delta of 400, so the second call is dropped.
     */
    private void reloadPersonalInfoFromDb() {
        {
            long now = System.currentTimeMillis();
            if (mMeInfoPostTime > 0) {
                long delta = now - mMeInfoPostTime;
                if (delta < 1000) {
                    return;
                }
            }
            // Only calls that are let through update the timestamp, so a burst of rejected calls
            // does not push the window forward.
            mMeInfoPostTime = now;
        }

        LogUtils.i("TAG_PERSONAL_HOMEPAGE", "加载用户信息:开始");
        // On failure the loading dialog is closed and the error message is toasted.
        postCommand(MeInfoCmd.getMeInfoV09(personalUid), new CmdCallback<MeInfo>() {
            @Override
            public void onSuccess(MeInfo data) {
                onMeInfoResult(data);
            }

            void onMeInfoResult(MeInfo result) {
                LogUtils.d("TAG_PERSONAL_HOMEPAGE", "load data ok!");
                // All rendering of profile data goes through loadData, which also closes the
                // loading dialog.
                loadData(result);
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.e("TAG_PERSONAL_HOMEPAGE", "load data error!");
                NoCacheLoadingDlg.getInstance(PersonalHomepageActivity.this).close();
                ToastUtil.show(e.getMessage());
            }

        });

        // The first 20 items requested here are the only source of mList; a failure only logs,
        // which leaves the previous grid and list in place.
        postCommand(CollectionCmd.getCollectionDataList(Long.parseLong(personalUid), 0, 0, 20), new CmdCallback<CollectionDataList>() {
            @Override
            public void onSuccess(CollectionDataList data) {
                onCollectionListResult(data);
            }

            public void onCollectionListResult(CollectionDataList list) {
                // mList must be set before init and initHonor run, because both read it.
                mList = list;
                PersonalHomepageActivity.this.init();
                initHonor();
            }

            @Override
            public void onFail(Exception e) {
                LogUtils.e("COLLECTION", "获取藏品列表失败");
            }
        });
    }

    /**
     * Wires the two "more" links in the honor section. It runs only after a collection list
     * arrives, so the links do nothing until the first successful collection request.
     */
    private void initHonor() {

        if(mList.getCollectionDatas().length > 4)
        {}

        // "More collections" opens the ware list for this profile's uid. "More medals" opens the
        // honor screen for this profile's owner.
        honor_more_baby.setOnClickListener(moreOnclick);
        honor_more_medal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoHonorActivity();
            }
        });

    }

    /**
     * Field-level listener shared by each initHonor call; it passes the uid as a String under
     * USER_ID.
     */
    private View.OnClickListener moreOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(PersonalHomepageActivity.this, WareTabActivity.class);
            intent.putExtra("USER_ID", PersonalHomepageActivity.this.personalUid);
            startActivity(intent);
        }
    };

    /**
     * Rebuilds the collection grid from at most the first four entries of mList. Entries with
     * status 0 are left out. status ends true when any of those entries has a nonzero status, and
     * then the grid is shown; otherwise the "no collection" tip is shown. For example, statuses
     * [0, 2, 0, 1, 3] keep only the second and fourth entries, because the fifth lies beyond the
     * cap of four. An exception anywhere in here, such as a null array, is caught and shown as the
     * network-unavailable toast.
     */
    public void init() {

        try{
            int len = mList.getCollectionDatas().length;
            if (len > 4)
                len = 4;
            boolean status = false;
            final List<CollectionData> newList = new ArrayList<CollectionData>();
            for (int i = 0; i < len; i++) {

                boolean temp = true;
                if (mList.getCollectionDatas()[i].getStatus() == 0) {
                    temp = false;
                } else {
                    newList.add(mList.getCollectionDatas()[i]);
                }
                if (status || temp) {
                    status = true;
                } else {
                    status = false;
                }
            }

            if (!status) {
                honor_top.setVisibility(View.GONE);
                mNoCollectionTip.setVisibility(View.VISIBLE);
            } else {
                honor_top.setVisibility(View.VISIBLE);
                mNoCollectionTip.setVisibility(View.GONE);
                // A new adapter is built on every call, so the grid always shows exactly the
                // filtered list of this load.
                mCollectionAdapter = new CollectionAdapter(this, newList);

                mCollectionGridView.setAdapter(mCollectionAdapter);
                mCollectionGridView.setHorizontalSpacing(20);
                // The click position indexes newList, the filtered list, not mList, so the good id
                // and type belong to the tile that was tapped; the type is sent as a String.
                mCollectionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(PersonalHomepageActivity.this, CollectionDetailActivity.class);
                        intent.putExtra("USER_ID", PersonalHomepageActivity.this.personalUid);
                        intent.putExtra("good_id", newList.get(position).getGoodId());
                        intent.putExtra("type", newList.get(position).getType()+"");
                        startActivity(intent);

                    }
                });

                mCollectionGridView.requestLayout();

            }
        }catch (Exception ex){
            ex.printStackTrace();
            ToastUtil.show(R.string.login_network_unavailable);
        }
    }

    /**
     * Closes the loading dialog first, then redraws only the sections whose data differs from the
     * previous load. On the first load the baseline is an empty MeInfo, so every non-null section
     * is drawn. A null meInfo draws nothing, but it still replaces mMeInfo.
     */
    private void loadData(MeInfo meInfo) {

        NoCacheLoadingDlg.getInstance(this).close();

        final MeInfo old;
        if (mMeInfo == null) {
            old = new MeInfo();
        } else {
            old = mMeInfo;
        }
        if (meInfo != null) {
            if (null != meInfo.getUserInfo()) {
                // Evicts the portrait URL from the image loader's memory and disk caches, so the
                // display calls below fetch the image again and do not reuse a stale cached one.
                MemoryCacheUtils.removeFromCache(meInfo.getUserInfo().getPicture(), ImageLoader.getInstance().getMemoryCache());
                DiskCacheUtils.removeFromCache(meInfo.getUserInfo().getPicture(), ImageLoader.getInstance().getDiskCache());
            }

            if (!ValidateUtil.isSame(meInfo.getPblInfo(), old.getPblInfo())) {
                setPblInfo(meInfo.getPblInfo(), meInfo.getUserInfo());

            }

            // If the user info differs, setUserInfo redraws everything, including the portrait.
            // Only when it is unchanged does a pending portrait flag force the image to be shown
            // again. In the first case the flag stays set, so a later unchanged load still redraws
            // the portrait.
            if (!ValidateUtil.isSame(meInfo.getUserInfo(), old.getUserInfo())) {
                setUserInfo(meInfo.getUserInfo());
            } else if (mPictureUpdate) {
                mPictureUpdate = false;

                if (meInfo.getUserInfo() != null && meInfo.getUserInfo().getPicture() != null &&
                        meInfo.getUserInfo().getPicture().length() > 0) {
                    ImageLoader.getInstance().displayImage(meInfo.getUserInfo().getPicture(), mImMeHeadButton, ImageLoaderUtils.getCircleDisplayOptions());
                    ImageLoader.getInstance().displayImage(meInfo.getUserInfo().getPicture(), mImMeHeadButton2, ImageLoaderUtils.getCircleDisplayOptions());

                }
            }

            // The previous info is captured in a final local, so the delayed task compares against
            // the old medals even though mMeInfo is replaced before the task runs.
            final MeInfo info = old;
            // The medal grid is refreshed 10 ms later on mHandler, and only when the medal arrays
            // differ.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ValidateUtil.isSame(meInfo.getMedalInfos(), info.getMedalInfos())) {
                        loadUserMedal(meInfo.getMedalInfos());
                    }
                }
            }, 10);

            if (null != meInfo.getUserInfo()) {
                // Saves the owner's portrait URL under KEY_MY_PORTRAIT_URL in the login
                // preferences on every load that carries user info.
                SharePreferenceUtils.setLoginInfo(getApplicationContext(),
                        "KEY_MY_PORTRAIT_URL", meInfo.getUserInfo().getPicture());
            }
            // getPblInfo is dereferenced here without a null check, unlike in setPblInfo and
            // updateBang.
            level = meInfo.getPblInfo().getLevel();
            // updateBang runs after setPblInfo, so when the rank is -1 or the district is empty
            // its "no level" state is what the rank row shows last.
            updateBang(meInfo);
            setPersonalTitle(meInfo);
        }

        mMeInfo = meInfo;
    }

    /**
     * The title reads "我的主页" when the loaded uid is the signed-in user's, and otherwise
     * "<nickname>的主页". Unlike the header, it uses the nickname even when that is empty.
     */
    private void setPersonalTitle(MeInfo meInfo) {
        String showTitle = "我的主页";
        if (meInfo.getUserInfo().getUid() != UCService.getUserId()) {
            showTitle = meInfo.getUserInfo().getNickname() + "的主页";
        }
        toolbarText.setText(showTitle);
    }


    /**
     * Fills the level block. A null honor keeps whatever text was there before. The progress bar
     * uses maxExp as its maximum, and the label reads "exp/maxExp", for example 30/100. The rank
     * text set here is then passed to setRankAndOffset, which rewrites it unless the rank is -1.
     */
    private void setPblInfo(PblInfo pblInfo, UserInfo userInfo) {
        if (pblInfo != null) {
            if (pblInfo.getHonor() != null) {
                mBtnMeHeadHonor.setText(pblInfo.getHonor());
            }

            mTvMeLevel.setText("Lv." + pblInfo.getLevel());

            int exp = pblInfo.getExp();
            int maxExp = pblInfo.getMaxExp();

            mPbMeLevelProgress.setMax(maxExp);
            mPbMeLevelProgress.setProgress(exp);
            mTvMeLevelText.setText(exp + "/" + maxExp);

            mTvMeLevelRank.setText("" + pblInfo.getRank());

            setRankAndOffset(pblInfo.getRank(), pblInfo.getRankOffset());
        }
    }

    private void getGradeRank(final PblInfo pblInfo, final UserInfo userInfo) {
        LogUtils.i("GRADE", "获取分段榜数据");
        postCommand(GradeCmd.getGradeRank(Long.parseLong(personalUid), 0, 1, pblInfo.getCityCode()), new CmdCallback<GradeRank>() {
            @Override
            public void onSuccess(GradeRank data) {
                onGradeRankResult(data);
            }

            void onGradeRankResult(GradeRank result) {
                if (result != null) {
                    setRankAndOffset(result.getMyRankInfo().getRank(), result.getMyRankInfo().getRankOffset());
                } else {
                    LogUtils.i("GRADE", "unknown_request_error");
                }
            }
        });
    }

    private void getAllRankDataNation() {
        postCommand(CategoriesRankCmd.getAllRankDataNation(Long.parseLong(personalUid)), new CmdCallback<CategoriesRankListData>() {
            @Override
            public void onSuccess(CategoriesRankListData data) {
                onCategoriesRankResult(data);
            }

            void onCategoriesRankResult(CategoriesRankListData result) {
                if (result != null) {
                    setRankAndOffset(result.getMyRank(), result.getRankOffset());
                } else {
                    LogUtils.i("GRADE", "unknown_request_error");
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }
        });
    }

    /**
     * A rank of -1 means "not ranked": the location label switches to the no-level string and the
     * rank line is hidden. Otherwise the offset sets the indicator: a positive value shows the up
     * icon and a pink number, zero hides both, and a negative value shows the down icon and a
     * green number without its sign. For example, -3 is displayed as "3".
     */
    public void setRankAndOffset(int rank, int rankoffset) {
        if (rank != -1) {
            mTvMeLevelRank.setText("" + rank);

            if (rankoffset > 0) {
                mIvMeLevelRankImg.setImageResource(R.drawable.my_level_up);
                mIvMeLevelRankImg.setVisibility(View.VISIBLE);
                mTvMeLevelRankOffset.setTextColor(getResources().getColor(R.color.pink_100));
                mTvMeLevelRankOffset.setText("" + rankoffset);
                mTvMeLevelRankOffset.setVisibility(View.VISIBLE);
            } else if (rankoffset == 0) {
                mIvMeLevelRankImg.setVisibility(View.GONE);
                mTvMeLevelRankOffset.setVisibility(View.GONE);
            } else {
                mIvMeLevelRankImg.setImageResource(R.drawable.my_level_down);
                mIvMeLevelRankImg.setVisibility(View.VISIBLE);
                mTvMeLevelRankOffset.setTextColor(getResources().getColor(R.color.green_100));
                mTvMeLevelRankOffset.setText("" + (-rankoffset));
                mTvMeLevelRankOffset.setVisibility(View.VISIBLE);
            }
        } else {
            mTvMeLevelRankLocation.setText(R.string.grade_no_level);
            mLlMyRankingLinear.setEnabled(true);
            mLlMeLevelRankLine.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header from user info, falling back to the username when the nickname is null or
     * empty, and writes the same name into the floating header. Sex code 0 shows the girl icon, 1
     * the boy icon, and any other value hides it. The portrait is loaded into both head buttons
     * with circle options, and only when the URL is non-empty.
     */
    private void setUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            String nick = userInfo.getNickname();
            if (nick == null || nick.length() == 0) {
                nick = userInfo.getUsername();
            }
            mTvMeName.setText(nick);
            mTvMeName2.setText(nick);

            if (userInfo.getSex() == 0) {
                mImMeSex.setBackgroundResource(R.drawable.my_sex_girl);
                mImMeSex.setVisibility(View.VISIBLE);
            } else if (1 == userInfo.getSex()) {
                mImMeSex.setBackgroundResource(R.drawable.my_sex_boy);
                mImMeSex.setVisibility(View.VISIBLE);
            } else {
                mImMeSex.setVisibility(View.GONE);
            }
            mTvMeLocation.setText(userInfo.getDistrict());
            mTvMeSignature.setText(userInfo.getSignature());

            if (userInfo.getPicture() != null && userInfo.getPicture().length() > 0) {
                ImageLoader.getInstance().displayImage(userInfo.getPicture(), mImMeHeadButton, ImageLoaderUtils.getCircleDisplayOptions());
                ImageLoader.getInstance().displayImage(userInfo.getPicture(), mImMeHeadButton2, ImageLoaderUtils.getCircleDisplayOptions());
            }
        }
    }

    /**
     * Labels the rank row by region. The greedy regex removes everything up to and including the
     * last '.' or '·' in the district, then "榜" is appended; for example "A·B·C" becomes "C榜". If
     * the rank is -1 or the district is null or empty, the no-level text is shown and the rank
     * line is hidden. Nothing changes if any of meInfo, its PblInfo or its UserInfo is null.
     */
    private void updateBang(MeInfo meInfo) {
        if (null != meInfo && null != meInfo.getPblInfo() && null != meInfo.getUserInfo()) {

            String bangText = meInfo.getUserInfo().getDistrict();
            if (bangText != null && bangText.length() > 0) {

                if (meInfo.getPblInfo().getRank() != -1) {
                    mTvMeLevelRankLocation.setText(bangText.replaceAll(".*[.·]", "") + "榜");
                    mLlMyRankingLinear.setEnabled(true);
                    mLlMeLevelRankLine.setVisibility(View.VISIBLE);
                } else {
                    mTvMeLevelRankLocation.setText(R.string.grade_no_level);
                    mLlMyRankingLinear.setEnabled(true);
                    mLlMeLevelRankLine.setVisibility(View.GONE);
                }

            } else {
                mTvMeLevelRankLocation.setText(R.string.grade_no_level);
                mLlMyRankingLinear.setEnabled(true);
                mLlMeLevelRankLine.setVisibility(View.GONE);
            }
        }
    }

    private void gotoLowGradeActivity(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("UID", userInfo.getUid());
        intent.putExtra("districtCode", userInfo.getDistrictCode());
        intent.setClass(this, GradeLowRankingActivity.class);
        startActivity(intent);
    }

    private void gotoHighGradeActivity(UserInfo userInfo) {
        Intent intent = new Intent();
        intent.putExtra("UID", userInfo.getUid());

        intent.putExtra("districtCode", userInfo.getDistrictCode());
        intent.setClass(this, GradeHighRankingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 101 with RESULT_OK triggers a reload; every other result is ignored
        // here.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    reloadPersonalInfoFromDb();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called by EventBus on the main thread for each MeInfoUpdateEvent. A portrait update sets a
     * flag that loadData consumes. The reload itself happens at once only while the screen is
     * resumed; otherwise onResume performs it later.
     */
    public void onEventMainThread(MeInfoUpdateEvent e) {
        if (e == null) {
            return;
        }

        if (e.getPortraitUpdate()) {
            mPictureUpdate = true;
        }

        if (mbFragmentVisible) {
            reloadPersonalInfoFromDb();
        }
    }

    /**
     * Shows at most the first four medals: a null or empty array gives a zero-length array, and
     * for example six medals are cut to four. A new adapter replaces the old one on every call,
     * and tapping a medal opens its detail dialog with that adapter's item.
     */
    private void loadUserMedal(MedalInfo[] data) {
        int length = 0;

        if (data != null && data.length > 0) {
            length = data.length < 4 ? data.length : 4;
        }
        MedalInfo[] preFourthMedal = new MedalInfo[length];
        if (data != null) {
            System.arraycopy(data, 0, preFourthMedal, 0, length);
        }
        honorListAdapter = new HonorListAdapter(this);
        honorListAdapter.addData(preFourthMedal);
        mMedalsGridView.setAdapter(honorListAdapter);
        mMedalsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDialog((MedalInfo) honorListAdapter.getItem(position));
            }
        });
    }

    /**
     * Builds a dialog showing the medal's large image, name and description. The reward line is
     * the reward prefix followed by "+<count><name>," for each reward, with the final comma
     * removed; for example, two rewards give "+5gold,+2exp" after the prefix. With no rewards the
     * line is hidden.
     */
    private void openDialog(MedalInfo info) {
        DialogUtils dialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                .customView(R.layout.honor_dialog, true)
                .positiveText(R.string.agree)
                .positiveColorRes(R.color.blue)
                .build();
        View layout = dialog.getCustomView();
        ImageView iv = (ImageView) layout.findViewById(R.id.iv_honor);
        ImageLoader.getInstance().displayImage(info.getImgUrlInfo().getLarge(), iv, ImageLoaderUtils.getCircleDisplayOptions());
        TextView tv = (TextView) layout.findViewById(R.id.tv_title);
        tv.setText(info.getName());
        TextView dec = (TextView) layout.findViewById(R.id.tv_dec);
        dec.setText(getString(R.string.jayapp_dec) + info.getDesc());
        TextView reward = (TextView) layout.findViewById(R.id.tv_reward);
        if (info.getRewardDetails() != null && info.getRewardDetails().length > 0) {
            StringBuilder re_text = new StringBuilder(getString(R.string.jayapp_reward));
            for (RewardDetail rd : info.getRewardDetails()) {
                re_text.append("+" + rd.getRewardNums() + rd.getName() + ",");
            }
            reward.setText(re_text.substring(0, re_text.length() - 1).toString());
            reward.setVisibility(View.VISIBLE);
        } else {
            reward.setVisibility(View.GONE);
        }
        dialog.showAfterBuild();
    }

    /**
     * 好友添加对话框
     */
    private void openAddFriendDialog() {
        // Asks for a verification reason with an input range of 0 to 20, then posts addFriend with
        // that text. The dialog is dismissed as soon as the request is posted, so the result
        // arrives only as a toast: success, the server message, or network-unavailable on failure.
        // The bottom buttons are not changed here.
        new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                .title(R.string.friend_verify)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_TEXT_FLAG_CAP_WORDS)
                .inputRange(0, 20)
                .positiveText(R.string.submit)
                .positiveColorRes(R.color.blue_myself)
                .negativeText(R.string.cancel)
                .negativeColorRes(R.color.black)
                .input(R.string.friend_verify_reason, R.string.friend_verify_example, false, new DialogUtils.InputCallback() {
                    @Override
                    public void onInput(DialogUtils dialog, CharSequence charSequence) {
                        PersonalHomepageActivity.this.postCommand(SocialCmd.addFriend(PersonalHomepageActivity.this.personalUid, charSequence.toString()), new CmdCallback<IMResult>() {
                            @Override
                            public void onSuccess(IMResult data) {
                                onAddFriendResult(data);
                            }

                            void onAddFriendResult(IMResult result) {
                                if (result.isSuccess()) {
                                    Toast.makeText(PersonalHomepageActivity.this, R.string.jayapp_oper_success, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(PersonalHomepageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFail(Exception e) {
                                Toast.makeText(PersonalHomepageActivity.this, R.string.login_network_unavailable, Toast.LENGTH_SHORT).show();
                            }
                        });
                        dialog.dismiss();
                    }
                }).show();
    }

    private void gotoFansRankingListActivity() {
        if (mMeInfo != null && mMeInfo.getUserInfo() != null) {
            UserInfo userInfo = mMeInfo.getUserInfo();
            if (userInfo.getDistrictCode() > 0) {
                if (level < 4) {
                    gotoLowGradeActivity(userInfo);
                } else if (level >= 4 && level <= 100) {
                    gotoHighGradeActivity(userInfo);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, CategoriesRankingActivity.class);
                    startActivity(intent);
                }
            } else {
                mTvMeLevelRankLocation.setText(R.string.grade_no_level);
                mLlMyRankingLinear.setEnabled(true);
                mLlMeLevelRankLine.setVisibility(View.GONE);
            }
        }
    }

    private void gotoRankDetailActivity() {
        Intent intent = new Intent(getApplicationContext(), RankDetailActivity.class);
        intent.putExtra("uid", personalUid);
        startActivity(intent);
    }

    private void gotoHonorActivity() {
        Intent intent = new Intent(getApplicationContext(), HonorActivity.class);
        if (null != mMeInfo) {
            if (mMeInfo.getUserInfo().getUid() != UCService.getUserId()) {
                String nickName = mMeInfo.getUserInfo().getNickname();
                if (nickName == null || "".equals(nickName)) {
                    nickName = mMeInfo.getUserInfo().getUsername();
                }
                intent.putExtra("USER_NAME", nickName);
                intent.putExtra("USER_ID", Long.parseLong(personalUid));
            } else {
                intent.putExtra("USER_NAME", "ME");
            }
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The friend and blacklist menu is inflated only for other users' pages; personalUid must
        // be non-null here, or equals throws.
        if (!personalUid.equals(userid)) {
            getMenuInflater().inflate(R.menu.personal_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        boolean result = false;

        if (!personalUid.equals(userid)) {
            MenuItem friendItem = menu.findItem(R.id.btn_delete_friend);
            MenuItem addBlackListItem = menu.findItem(R.id.btn_add_black_list);
            MenuItem deleteBlackListItem = menu.findItem(R.id.btn_delete_black_list);
            if (ContactSdkUtil.isMyFriend(Long.parseLong(personalUid))) {
                friendItem.setVisible(true);
            } else {
                friendItem.setVisible(false);
            }

            if (ContactSdkUtil.isInBlackList(personalUid)) {
                addBlackListItem.setVisible(false);
                deleteBlackListItem.setVisible(true);
            } else {
                addBlackListItem.setVisible(true);
                deleteBlackListItem.setVisible(false);
            }

            result = true;
        } else {
            result = super.onPrepareOptionsMenu(menu);
        }

        return result;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // One builder holds the shared colors and the negative button. Each case adds its own
        // message, positive text and confirm action, and the dialog is shown after the switch.
        // Unknown items return through the default branch before show is reached, so no dialog
        // appears for them.
        DialogUtils dialog = new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL)
                .contentColorRes(R.color.common_tip_dlg_text_red)
                .positiveColorRes(R.color.common_light_blue)
                .negativeText(R.string.disagree)
                .negativeColorRes(R.color.black);
        switch (item.getItemId()) {

            case R.id.btn_delete_friend:
                dialog.content(R.string.jayapp_delete_friend_msg)
                        .positiveText(R.string.agree)
                        .onPositive(new DialogUtils.SingleClickCallback() {
                            @Override
                            public void onClick(DialogUtils dialog) {

                                onUmEvent("DEL_FRIEND");

                                // When removal succeeds, the bottom bar flips back to "add
                                // friend". Every result also invalidates the menu, so
                                // onPrepareOptionsMenu reads the new friend state.
                                PersonalHomepageActivity.this.postCommand(SocialCmd.removeFriend(personalUid), new CmdCallback<IMResult>() {
                                    @Override
                                    public void onSuccess(IMResult data) {
                                        onRemoveFriendResult(data);
                                    }

                                    void onRemoveFriendResult(IMResult result) {
                                        if (result.isSuccess()) {
                                            mTvSendFlowerl.setVisibility(View.GONE);
                                            mTvAddFriend.setVisibility(View.VISIBLE);
                                            Toast.makeText(PersonalHomepageActivity.this, R.string.jayapp_oper_success, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PersonalHomepageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        invalidateOptionsMenu();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        Toast.makeText(PersonalHomepageActivity.this, R.string.login_network_unavailable, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.dismiss();
                                // The menu is also invalidated right after posting, before the
                                // result arrives, which runs onPrepareOptionsMenu a second time.
                                PersonalHomepageActivity.this.invalidateOptionsMenu();
                            }
                        });
                break;
            case R.id.btn_add_black_list:
                dialog.content(R.string.jayapp_add_blacklist_msg)
                        .positiveText(R.string.jayapp_btn_blacklist_text)
                        .onPositive(new DialogUtils.SingleClickCallback() {
                            @Override
                            public void onClick(DialogUtils dialog) {
                                onUmEvent("ADD_BLACKLIST");

                                // The confirm action posts the blacklist request and dismisses the
                                // dialog right away. The result is shown as a toast and then
                                // invalidates the menu, so the add and remove items swap according
                                // to the updated blacklist state.
                                PersonalHomepageActivity.this.postCommand(SocialCmd.addBlackList(personalUid), new CmdCallback<IMResult>() {
                                    @Override
                                    public void onSuccess(IMResult data) {
                                        onAddBlackListResult(data);
                                    }

                                    void onAddBlackListResult(IMResult result) {
                                        if (result.isSuccess()) {
                                            Toast.makeText(PersonalHomepageActivity.this, R.string.jayapp_oper_success, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PersonalHomepageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        invalidateOptionsMenu();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        Toast.makeText(PersonalHomepageActivity.this, R.string.login_network_unavailable, Toast.LENGTH_SHORT).show();
                                    }
                                });
                                dialog.dismiss();
                            }
                        });
                break;

            case R.id.btn_delete_black_list:
                dialog.content(R.string.jayapp_delete_blacklist_msg)
                        .positiveText(R.string.agree)
                        .onPositive(new DialogUtils.SingleClickCallback() {
                            @Override
                            public void onClick(DialogUtils dialog) {
                                onUmEvent("DEL_BLACKLIST");
                                // Mirrors the add-to-blacklist flow with the removal command;
                                // after the result, the menu is rebuilt so "add to blacklist" can
                                // reappear.
                                PersonalHomepageActivity.this.postCommand(SocialCmd.removeBlackList(personalUid), new CmdCallback<IMResult>() {
                                    @Override
                                    public void onSuccess(IMResult data) {
                                        onRemoveBlackListResult(data);
                                    }

                                    void onRemoveBlackListResult(IMResult result) {
                                        if (result.isSuccess()) {
                                            Toast.makeText(PersonalHomepageActivity.this, R.string.jayapp_oper_success, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(PersonalHomepageActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
                                        }
                                        invalidateOptionsMenu();
                                    }

                                    @Override
                                    public void onFail(Exception e) {
                                        Toast.makeText(PersonalHomepageActivity.this, R.string.login_network_unavailable, Toast.LENGTH_SHORT).show();
                                    }
                                });

                                dialog.dismiss();
                            }
                        });
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // Reached only by the three handled items, each of which has configured the dialog;
        // returning true marks the selection as consumed.
        dialog.show();
        return true;
    }

}
