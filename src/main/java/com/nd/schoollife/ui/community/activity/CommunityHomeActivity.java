/*
 * Drives a forum section's home screen. It loads the section's details, then that section's posts,
 * and switches the header, side menu and post list to match the viewer's role and the section's
 * status. Loading is a chain of async tasks that report back to processOnPostExecute by task code:
 * section details (2) start a post page (15), and a page with posts that have no user starts a
 * user lookup (6356999). Posts being sent are kept in mLocalPostInfoBeans and also placed in the
 * shown list, so send-progress broadcasts can mark them sending or failed, or replace them with
 * the server copy. Receivers and a post-change listener registered in initEvent keep praise, reply
 * counts and deletions in step with other screens, and onDestroy unregisters them.
 */
package com.nd.schoollife.ui.community.activity;

import com.nd.schoollife.R;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.android.utils.concurrent.NdTinyHttpAsyncTask;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.forum.bean.user.ForumSectionUserInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.ForumPostServiceExt;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.common.receiver.PraiseChangeReceiver;
import com.nd.schoollife.common.receiver.ThreadNumChangeReceiver;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.HeadImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.common.view.RefreshBtn;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.community.task.CommunityProcessTask;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.post.activity.PostDetailActivity;
import com.nd.schoollife.ui.post.activity.PostSendActivity;
import com.nd.schoollife.ui.post.adapter.SubcribePostListAdapter;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.schoollife.ui.team.view.SlideHolder;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.datalayer.manager.SdkManager;
import com.product.android.ui.widget.ProTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 版块封面页
 */
public class CommunityHomeActivity extends BaseSchoollifeActivity implements View.OnClickListener, PostChangeReceiver.PostChangeListener, AsyncTaskCallback, OnReloadClickedListener, RefreshBtn.RefreshBtnOnClickListener,CustomPullToRefreshListView.PullToActionListener
{
    private final String NO_VALUE = "-1";
    public final static String TAG = CommunityHomeActivity.class.getSimpleName();
    /**
     * Cap on how many posts the non-member preview renders; when the result holds more than this,
     * the "more" footer is also appended.
     */
    private static final int UnJoined_Community_Show_Post_Count = 5;//未加入版块展示帖子个数
    private static final int UnJoined_Community_Show_Post_Page = 1;//未加入版块展示帖子页数
    /**
     * Page size handed to the adapter through ActivePageInfo; loadPostData reads it back with
     * getPageSize() instead of using this constant directly.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 侧滑菜单是否已初始化
     **/
    private boolean isSlideInit = false;

    /**
     * Join bar inside the list header; loadHeaderViewByRole shows it for visitors and pending
     * applicants and hides it for approved members or when the join/quit buttons are suppressed.
     */
    private LinearLayout mItemBg;
    private Button mBtnMenu; /* 侧边菜单按钮 */
    private Button mBtnCreat;
    /**
     * Shown only by updateHotPostListInCommunity; the member path hides it and shows mListView
     * instead.
     */
    private ScrollView mSvPosts;/* 帖子显示的scrollview */
    /**
     * Cleared at the start of each loadPostData and buildUnJoinedPostListView, so rows from two
     * loads never stack.
     */
    private LinearLayout mPostsView;/* 帖子的容器 */
    private Button mBtnEdit;

    /**
     * 动态列表
     **/
    private CustomPullToRefreshListView mListView;
    /**
     * 列表header
     **/
    private View mCommunityHeaderView;

    /**
     * 是否是加入版块消息进入的
     **/
    private boolean isJoin = false;

    /**
     * Section id taken from the launching intent or from saved state; every task and outgoing
     * intent uses it, and startGetCommunityInfoTask does nothing while it is empty.
     */
    private String mCommunityId;
    /**
     * 用户头像
     */
    private CircleImageView civAvatar;
    private SlideHolder mSlideHolder;
    /**
     * 侧边菜单里的用户名称
     */
    private TextView mName;

    /**
     * 版块名称
     */
    private String mCommunityName;

    /**
     * 版块头像
     */
    private String mCommunityAvatar;
    /**
     * 二级页面列表数据处理task
     **/
    private PostProcessTask postTask;

    private LinearLayout mLlMenu;

    /**
     * 刷新图标
     **/
    private RefreshBtn mRefreshBtn;
    private Button mBtnJoin;
    private Button mBtnQuit;
    private Button mBtnMember;
    /**
     * Latest section details from task code 2; loadHeaderViewByRole dereferences it, so header
     * updates must come after the first successful details load.
     */
    private ForumSectionInfo mCurrentSection;
    /**
     * 用户在版块中的职位
     */
    private TextView mTvUserPosition;
    /**
     * Role value from the section details or from a focus/unfocus result, compared against
     * RoleAuthority.CommunityRole values to choose header, menu and permissions.
     */
    private int mCommunityRole = 0;
    /**
     * Guard read by onResume; it is set true in initContentView and when a refresh finishes, and
     * no code here sets it back to false.
     */
    private boolean isInit = false;

    /**
     * Every use sits behind a null check; when set, it is hidden on scroll, pull and menu toggle,
     * and it receives comment and picker results.
     */
    private InputContentViewManager mInputContentManager;

    private PraiseChangeReceiver mPraiseChangeReceiver;
    /**
     * Posts shown in the list; after the first page arrives it is assigned from the adapter's
     * getList(), so positions from findPost are used to index the adapter's rows.
     */
    private List<PostInfoBean> mPostInfoBeans;

    private LinearLayout mCommentEditViewLayout;

    /**
     * Paging cursor: the min active value of the latest page, sent as the upper bound of the next
     * load-more request. It starts at Long.MAX_VALUE, so a cursor that was never set asks for the
     * newest posts.
     */
    private long mCurrentMinActive = Long.MAX_VALUE;

    private TextView mTvChats;

    /**
     * Start time for CustomLogUtils timing entries; it is reset before each user action or task
     * stage, so each logged duration covers one step.
     */
    private long beginTime = 0;
    /**
     * Latest page from task code 15, kept so that accepting a join invitation can move it into the
     * member list without fetching again.
     */
    private PostInfoBeanList mPostsList;
    /**
     * Copied from ForumComponent.PROPERTY_SUBSCRIBE_BUTTON_HIDE; when true, loadHeaderViewByRole
     * ends by hiding the join bar and both the join and quit buttons.
     */
    private boolean isNeedShowQuitBtn = false;
    /**
     * System-wide receiver, registered in initEvent for "com.nd.schoollife.threadnumchange", that
     * applies reply-count changes to matching rows.
     */
    private ThreadNumChangeReceiver mThreadNumChangeReceiver = new ThreadNumChangeReceiver(new ThreadNumChangeReceiver.ThreadNumChangeListener() {
        /**回复数发生改变
         *postId  改变回复数的帖子的标识
         *changeNum 回复数改变的数量
         * **/
        @Override
        public void numChange(String postId, int changeNum) {
            // Hands off to changeThreadNum, so this receiver and the local send broadcast share
            // the same clamping logic.
            changeThreadNum(postId, changeNum);
        }
    });
    /**
     * 本地发送中或发送失败的帖子
     **/
    private List<PostInfoBean> mLocalPostInfoBeans;

    /**
     * Adapter built with ActivePageInfo(PAGE_SIZE); rows, counters and users are changed in place
     * and then shown with notifyDataSetChanged.
     */
    private SubcribePostListAdapter mPostListAdapter;
    /**
     * Local receiver for "BROADCAST_SENDPOST_ACTION" that acts only on send type 1 with status 0
     * and adds one to the target post's reply count. Unlike mRefreshLocalMicroblogReceiver, it
     * does not check the section id.
     */
    private BroadcastReceiver mPostNumAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_SENDPOST_ACTION".equals(action)) {
                // With the -1 default, an intent that lacks the extra matches no send type.
                int sendType = intent.getIntExtra("service_send_type", -1);

                if (sendType == 1) {
                    // A missing status defaults to 0, which this branch treats as a success.
                    int sendStatus = intent.getIntExtra("service_send_status", 0);

                    //发送成功
                    if (sendStatus == 0) {
                        String postId = intent.getStringExtra("INT_POST_ID");
                        changeThreadNum(postId, 1);
                    }
                }
            }
        }
    };
    /**
     * Second receiver on the same local action. It handles send type 0 for this section only and
     * moves a local post through sending (1), failed (2) and success (any other status).
     */
    private BroadcastReceiver mRefreshLocalMicroblogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;

            String forumId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
            // Broadcasts for another section, or with no id, are dropped, so a post sent elsewhere
            // never appears in this list.
            if (TextUtils.isEmpty(forumId) || !forumId.equals(mCommunityId))
                return;

            int sendType = intent.getIntExtra("service_send_type", -1);
            //发送帖子
            if (sendType == 0) {
                // Here the default 0 falls into the final else, so an intent that lacks the status
                // is handled as a success.
                int sendStatus = intent.getIntExtra("service_send_status", 0);
                String postId = intent.getStringExtra("INT_POST_ID");
                //发送中
                if (sendStatus == 1) {
                    ArrayList<String> uploadImgPaths = intent.getStringArrayListExtra("service_image_list");
                    String content = intent.getStringExtra("service_content");
                    // Placeholder built from the broadcast's text and local image paths;
                    // insertSendingLocalPost either marks an existing row again or puts this one
                    // first.
                    PostInfoBean infoBean = createPostInfoBean(forumId, postId, content, uploadImgPaths);
                    insertSendingLocalPost(postId, infoBean);
                }
                //发送失败
                else if (sendStatus == 2) {
                    localPostSendFailed(postId);
                } else {
                    //发送成功
                    String postInfo = intent.getStringExtra("service_forum_post");
                    // The success extra carries the server post as JSON; postSendSuccess swaps it
                    // in for the placeholder, keyed by the local id.
                    postSendSuccess(postId, postInfo);
                }
            }
        }
    };
    @Override
    protected View initHeadView(Context context) {
        // No custom header view is supplied; the head buttons are found in the content layout with
        // findViewById.
        return null;
    }
    /**
     * Finds the widgets, attaches header and adapter, then starts the first load; initEvent wires
     * listeners onto the widgets found here, so it depends on these lookups.
     */
    @Override
    protected void initContentView() {
        // The timer starts here, so the first section-details log covers both layout and request.
        beginTime = System.currentTimeMillis();

        setContentView(R.layout.forum_activity_community_home);

        // Inflated without a parent and attached below as the list header; its own child views are
        // looked up through this reference.
        mCommunityHeaderView = LayoutInflater.from(this).inflate(R.layout.forum_community_home_community_item, null, false);

        mPostsView = (LinearLayout) findViewById(R.id.ll_community_posts);
        mItemBg = (LinearLayout) mCommunityHeaderView.findViewById(R.id.ll_community_join_bg);
        mRefreshBtn = (RefreshBtn) findViewById(R.id.rb_community_refresh);
        mRefreshBtn.setVisibility(View.GONE);
        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        mListView = (CustomPullToRefreshListView) findViewById(R.id.lv_community_posts_after_join);
        mLlMenu = (LinearLayout) findViewById(R.id.ll_community_host_slider_menu);
        mSvPosts = (ScrollView) findViewById(R.id.sv_community_posts_before_join);
        // Footer placed under the non-member preview when there are more posts than are rendered;
        // initEvent wires its "more" text.
        mTvMore = LayoutInflater.from(mCtx).inflate(R.layout.forum_post_list_footer, null);
        mBtnCreat = (Button) findViewById(R.id.btn_common_head_right);
        mBtnEdit = (Button) findViewById(R.id.btn_common_head_edit);
        mBtnMenu = (Button) findViewById(R.id.btn_common_head_menu);
        mBtnJoin = (Button) mCommunityHeaderView.findViewById(R.id.btn_community_application);
        mTvChats = (TextView) mCommunityHeaderView.findViewById(R.id.tv_community_chats);
        civAvatar = (CircleImageView) findViewById(R.id.civ_community_avatar);
        mName = (TextView) findViewById(R.id.tv_community_host_slider_menu_usr_name);
        mCommentEditViewLayout = (LinearLayout) findViewById(R.id.ll_inputcontent);
        mBtnQuit = (Button) findViewById(R.id.btn_community_host_slider_menu_quit_community);
        mBtnMember = (Button) findViewById(R.id.btn_community_host_slider_menu_check_member);
        mTvUserPosition = (TextView) findViewById(R.id.tv_community_host_slider_menu_usr_position);
        mSlideHolder.setDirection(2);

        // BOTH enables pull-down refresh and pull-up load-more, which reach onPullDownToRefresh
        // and onPullUpToLoadMore.
        mListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mListView.setPullToActionListerner(this);

        boolean isHideForumInfo = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
        // When the component hides forum info, the header is never attached, but its fields and
        // views are still filled in later.
        if (!isHideForumInfo) {
            mListView.getRefreshableView().addHeaderView(mCommunityHeaderView);
        }

        mPostListAdapter = new SubcribePostListAdapter(mCtx, new ActivePageInfo(PAGE_SIZE), mInputContentManager, true,true);
        mListView.setAdapter(mPostListAdapter);

        // Set before the first request, so onResume does not start a second post load that would
        // overlap it.
        isInit = true;
        // Starts the load chain: section details first, then posts from processOnPostExecute.
        startGetCommunityInfoTask(CallStyle.CALL_STYLE_INIT);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Reloads posts on return to the screen only while isInit is false; every assignment in
        // this class sets it to true.
        if (!isInit) {
            beginTime = System.currentTimeMillis();
            loadPostData(mCommunityRole, CallStyle.CALL_STYLE_REFLASH);
        }
    }

    /**
     * 显示版块的头像，名称及简介等
     *
     * @param communityInfo 版块详情
     */
    private void fillCommunityInfoValue(ForumSectionInfo communityInfo) {
        // A null result leaves every field and view unchanged.
        if (communityInfo != null) {
            mCommunityAvatar = communityInfo.getImageId();
            CommunityUtils.showAvatar(communityInfo.getFid(), mCommunityAvatar, (ImageView) mCommunityHeaderView.findViewById(R.id.iv_community_item_head));
            String strName = communityInfo.getName();
            // An empty name keeps the previous title and mCommunityName, which quitCommunity and
            // dismissCommunity put into their confirm text.
            if (!TextUtils.isEmpty(strName)) {
                ((TextView) mCommunityHeaderView.findViewById(R.id.tv_community_item_title)).setText(strName);
                ((TextView) findViewById(R.id.tv_common_head_title)).setText(strName);
                mCommunityName = strName;
            }
            String strIntro = communityInfo.getIntro();
            // The role is stored before processOnPostExecute starts the post load, so loadPostData
            // and loadHeaderViewByRole see the fresh value.
            mCommunityRole = communityInfo.getRole();
            if (!TextUtils.isEmpty(strIntro)) {
                ((TextView) mCommunityHeaderView.findViewById(R.id.tv_community_item_instroction)).setText(strIntro);
            }

            // The side-menu avatar and name show the signed-in user, not the section.
            HeadImageUtil.showHeadImage(GlobalSetting.getUid(), civAvatar);

            mName.setText(UserHelper.getUserDisplayName(GlobalSetting.getCurrentUser()));
        }
    }

    /**
     * 执行获取版块详情任务
     */
    private void startGetCommunityInfoTask(CallStyle callStyle) {
        // Does nothing when the id is empty, so neither a loading view nor a callback follows.
        if (!TextUtils.isEmpty(mCommunityId)) {
            // Only the first load shows the full loading view; refreshes rely on the list's own
            // pull indicator.
            if (callStyle == CallStyle.CALL_STYLE_INIT) {
                showLoading();
            }
            // Task code 2 routes the result to the section-details branch of processOnPostExecute.
            new CommunityProcessTask(this, 2, callStyle, this).execute(mCommunityId);
        }
    }

    /**
     * Wires clicks, scroll and touch handling, and registers the four receivers and the
     * post-change listener that onDestroy removes.
     */
    @Override
    protected void initEvent() {
        findViewById(R.id.btn_common_head_back).setOnClickListener(this);
        isNeedShowQuitBtn = ForumComponent.PROPERTY_SUBSCRIBE_BUTTON_HIDE;
        mBtnCreat.setOnClickListener(this);
        mBtnJoin.setOnClickListener(this);
        mTvChats.setOnClickListener(this);
        findViewById(R.id.btn_common_head_edit).setOnClickListener(this);
        findViewById(R.id.btn_post_no_data_send_post).setOnClickListener(this);
        findViewById(R.id.btn_common_head_menu).setOnClickListener(this);
        mCommunityHeaderView.findViewById(R.id.btn_community_join_accept).setOnClickListener(this);
        mCommunityHeaderView.findViewById(R.id.btn_community_join_reject).setOnClickListener(this);
        mTvMore.findViewById(R.id.tv_community_posts_more).setOnClickListener(this);
        findViewById(R.id.btn_community_host_slider_menu_community_info).setOnClickListener(this);
        mCommunityHeaderView.findViewById(R.id.rl_community_item).setOnClickListener(this);
        mBtnQuit.setOnClickListener(this);
        mBtnMember.setOnClickListener(this);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                /* 滑动中需要隐藏展开的编辑view */
                if (mInputContentManager != null) {
                    mInputContentManager.hideView();
                }

                // The slide menu is turned off while the list is dragged or flung and turned back
                // on at idle, so scrolling the list cannot drag the menu.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mSlideHolder.setEnabled(true);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    mSlideHolder.setEnabled(false);
                } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    mSlideHolder.setEnabled(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mSvPosts.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                /* 滑动中需要隐藏展开的编辑view */
                if (mInputContentManager != null) {
                    mInputContentManager.hideView();
                }
                // Returning false leaves the event to the ScrollView, so scrolling still works;
                // the listener only hides the input view.
                return false;
            }
        });

        // Copies praise results onto the matching row's counter and redraws; ids that are empty or
        // not in the list, rows without a counter, and events of type LIST leave everything
        // unchanged.
        mPraiseChangeReceiver = new PraiseChangeReceiver(new PraiseListener() {

            @Override
            public void onPraise(String longId, boolean isSuccess, PRAISE_TYPE type) {
                if (!TextUtils.isEmpty(longId)) {
                    int pos = findPost(longId);
                    if (pos != -1) {
                        PostInfoBean pBean = mPostInfoBeans.get(pos);
                        CmtIrtObjectCounter counter = pBean.getCounter();
                        if (counter != null) {
                            if (type != PRAISE_TYPE.LIST) {
                                // On success the flag is set and one is added only if the row was
                                // not already praised, so a repeated event cannot count twice. For
                                // example, 4 unpraised becomes 5 praised, and a second success
                                // leaves 5.
                                if (isSuccess) {
                                    if (!counter.isPraised()) {
                                        counter.setPraised(true);
                                        int praiseNum = counter.getPraise();
                                        praiseNum++;
                                        counter.setPraise(praiseNum);
                                    }
                                } else {
                                    // A failed praise undoes an earlier mark: the flag is cleared
                                    // and the count lowered, but never below zero.
                                    if (counter.isPraised()) {
                                        counter.setPraised(false);
                                        int praiseNum = counter.getPraise();
                                        if (praiseNum > 0) {
                                            praiseNum--;
                                        }
                                        counter.setPraise(praiseNum );

                                    }
                                }
                                mPostListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onCancelPraise(String longId, boolean isSuccess, PRAISE_TYPE type) {
                if (!TextUtils.isEmpty(longId)) {
                    int pos = findPost(longId);
                    if (pos != -1) {
                        PostInfoBean pBean = mPostInfoBeans.get(pos);
                        CmtIrtObjectCounter counter = pBean.getCounter();
                        if (counter != null) {
                            if (type != PRAISE_TYPE.LIST) {
                                // Mirror of onPraise: a successful cancel clears the flag and
                                // lowers the count (5 praised becomes 4, never below 0), and a
                                // failed cancel marks the row praised again and adds one back.
                                if (isSuccess) {
                                    if (counter.isPraised()) {
                                        counter.setPraised(false);
                                        int praiseNum = counter.getPraise();
                                        if (praiseNum > 0) {
                                            praiseNum--;
                                        }
                                        counter.setPraise(praiseNum);
                                    }
                                } else {
                                    if (!counter.isPraised()) {
                                        counter.setPraised(true);
                                        int praiseNum = counter.getPraise();
                                        praiseNum++;
                                        counter.setPraise(praiseNum);
                                    }
                                }
                                mPostListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });
        // Praise and reply-count events come as system-wide broadcasts, while send progress comes
        // through LocalBroadcastManager; onDestroy unregisters each the same way it was
        // registered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.schoollife.praisechange");
        registerReceiver(mPraiseChangeReceiver, filter);

        IntentFilter mThreadFilter = new IntentFilter();
        mThreadFilter.addAction("com.nd.schoollife.threadnumchange");
        registerReceiver(mThreadNumChangeReceiver, mThreadFilter);

        IntentFilter refreshLocalMicroblogFilter = new IntentFilter("BROADCAST_SENDPOST_ACTION");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshLocalMicroblogReceiver, refreshLocalMicroblogFilter);
        setOnReloadClickListener(this);
        // Registers this activity for onDeletePost callbacks; onDestroy removes it.
        PostChangeReceiver.INSTANCE.addPostChangeListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_SENDPOST_ACTION");
        // Same local action as mRefreshLocalMicroblogReceiver; the two receivers act on different
        // send types.
        LocalBroadcastManager.getInstance(this).registerReceiver(mPostNumAddReceiver,intentFilter);
    }
    /**
     * @param postId 回复数发生改变的微社区帖子标识
     * @param changeNum  回复数改变的数量
     */
    private void changeThreadNum(String postId, int changeNum) {
        // Empty ids and zero changes are ignored, and posts that are not in the list are skipped
        // without notice.
        if (!TextUtils.isEmpty(postId) && changeNum != 0) {
            int pos = findPost(postId);
            if (pos != -1) {
                PostInfoBean pBean = mPostInfoBeans.get(pos);
                if (pBean != null) {
                    ForumPostInfo postInfo = pBean.getMainPost();
                    if (postInfo != null) {
                        int num = postInfo.getThreadNum();
                        // The result is clamped at zero; for example, a count of 1 with a change
                        // of -3 becomes 0.
                        num = num + changeNum;
                        if (num < 0) {
                            num = 0;
                        }
                        postInfo.setThreadNum(num);
                        mPostListAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The intent extra wins; saved state is used only when the intent lacks the id.
        mCommunityId = getIntent().getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        if (TextUtils.isEmpty(mCommunityId) && savedInstanceState != null) {
            mCommunityId = savedInstanceState.getString(KEY_SAVE_COMMUNITY_ID);
        }


        // When true, the visitor header offers accept and reject buttons instead of the join
        // button.
        isJoin = getIntent().getBooleanExtra("BOOL_JOIN_COMMUNITY", false);
        // Starts empty, so findPost and the insert methods work before the first page arrives.
        mPostInfoBeans = new ArrayList<PostInfoBean>();
    }

    /**
     * 更新默认列表
     **/
    private void updatePostListRoleInMember(PostInfoBeanList postInfoList) {
        // Member mode: the ListView replaces the preview ScrollView, and both the latest-posts
        // title and the no-data panel are hidden.
        mListView.setVisibility(View.VISIBLE);
        mSvPosts.setVisibility(View.GONE);
        mCommunityHeaderView.findViewById(R.id.rl_community_posts_title).setVisibility(View.GONE);//已加入的人不显示最新帖子标题
        findViewById(R.id.ll_community_home_post_nodata).setVisibility(View.GONE);
        // With a null page only the visibility switch happens; the cursor and the adapter keep
        // their old data.
        if (postInfoList != null) {
            if (postInfoList.getList() == null) {
                postInfoList.setList(new ArrayList<PostInfoBean>());
            }
            // Saves the cursor that loadPostData sends with the next load-more.
            mCurrentMinActive = postInfoList.getMinActive();
            mPostListAdapter.updateData(postInfoList.getList(), 0, 0, true);//更新列表数据
        }
    }

    private View mTvMore;

    /**
     * Visitor preview mode: shows the ScrollView with at most UnJoined_Community_Show_Post_Count
     * plain rows instead of the ListView.
     */
    private void updateHotPostListInCommunity(PostInfoBeanList postInfoList) {
        mListView.setVisibility(View.GONE);
        mSvPosts.setVisibility(View.VISIBLE);
        mCommunityHeaderView.findViewById(R.id.rl_community_posts_title).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_community_home_post_nodata).setVisibility(View.GONE);
        if (postInfoList != null) {
            int size = 0;
            // For example, 8 posts give size 5 plus the more footer, and 3 posts give size 3.
            if (postInfoList.size() > UnJoined_Community_Show_Post_Count) {
                size = UnJoined_Community_Show_Post_Count;
            } else {
                size = postInfoList.size();
            }
            if (size == 0) {
                showEmptyPostView();    //显示空view
            }
            if (null != postInfoList && null != postInfoList.getList()) {
                buildUnJoinedPostListView(size, postInfoList.size(), postInfoList.getList());
            }
        }
    }

    /**
     * 未加入的情况下新建帖子列表
     *
     * @param size 显示的帖子数
     * @param totalSize 帖子总数
     * @param list 帖子列表
     */
    private void buildUnJoinedPostListView(int size, int totalSize, List<PostInfoBean> list) {
        // Rows from the previous render are dropped, so repeated loads do not stack.
        if (mPostsView != null) {
            mPostsView.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only the first size entries are examined; an invalid bean or an empty article is skipped
        // and no later entry takes its place, so fewer than size rows can appear.
        for (int i = 0; i < size; i++) {
            PostInfoBean bean = list.get(i);
            if (null != bean && bean.isValidObject()) {
                String strTitle = bean.getMainPost().getArticle();
                if (!TextUtils.isEmpty(strTitle)) {
                    long strNum = 0l;
                    String tid = bean.getMainPost().getId();
                    View view = inflater.inflate(R.layout.forum_community_home_post_item, null);
                    ProTextView tvTitle = (ProTextView) view.findViewById(R.id.tv_community_home_post_item_title);
                    // The article text is shortened by PostUtils.dealLongPost using the title
                    // view's current text size.
                    tvTitle.setText(PostUtils.dealLongPost(mCtx,strTitle,88,tvTitle.getTextSize(),1));
                    ((TextView) view.findViewById(R.id.tv_community_home_post_item_num)).setText(String.valueOf(strNum));
                    // A final copy is captured so each row's click opens its own post in
                    // PostDetailActivity.
                    final String finalTid = tid;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mCtx, PostDetailActivity.class);
                            intent.putExtra("INT_POST_ID", finalTid);
                            startActivity(intent);
                        }
                    });

                    mPostsView.addView(view, layoutParams);
                }
            }
        }

        // Whether the footer appears depends on the total count, not on how many rows were
        // actually added.
        if (totalSize > UnJoined_Community_Show_Post_Count) {
            mPostsView.addView(mTvMore, layoutParams);
        }
    }

    /**
     * Sets header, side menu and head buttons from mCurrentSection's status and mCommunityRole. It
     * dereferences mCurrentSection, so it must not run before section details have loaded.
     */
    private void loadHeaderViewByRole() {
        mTvChats.setVisibility(View.GONE);
        // Status 0 with a role above NOTMEMBER takes the member branch, and status 0 with a lower
        // role takes the visitor branch. Any other status hides posting and the menu and only
        // shows a toast.
        if ((mCurrentSection.getStatus() == 0) && (mCommunityRole > RoleAuthority.CommunityRole.NOTMEMBER.val())) {
            // Menu sizing runs once per activity; later role changes reuse that layout.
            if (!isSlideInit) {
                mSlideHolder.setDirection(-1);
                ViewGroup.LayoutParams menuParam = mLlMenu.getLayoutParams();
                // The width is four fifths of the screen, divided first in integers; for example,
                // 1080 px gives 216 * 4 = 864 px.
                menuParam.width = DisplayUtil.getScreenWidth(mCtx) / 5 * 4;
                menuParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mLlMenu.setLayoutParams(menuParam);
                isSlideInit = true;
            }

            // The creator's quit button is renamed to dismiss and then hidden.
            if (mCommunityRole == RoleAuthority.CommunityRole.CREATOR.val()) {
                mBtnQuit.setText(getString(R.string.forum_community_host_dismiss_community));
                mBtnQuit.setVisibility(View.GONE);
                //社团发起人
                mTvUserPosition.setText(getString(R.string.forum_community_role_creator));
            }
            if (mCommunityRole == RoleAuthority.CommunityRole.ADMIN.val()) {
                mTvUserPosition.setText(getString(R.string.forum_community_role_manager));
                mBtnQuit.setVisibility(View.VISIBLE);
            }
            if (mCommunityRole == RoleAuthority.CommunityRole.MENBER.val()) {
                mTvUserPosition.setText(getString(R.string.forum_forum_normal_member));
                mBtnQuit.setVisibility(View.VISIBLE);
            }

            findViewById(R.id.btn_common_head_right_appeal).setVisibility(View.VISIBLE);

            //更新当前角色为成员
            mItemBg.setVisibility(View.GONE);
            mBtnMenu.setVisibility(View.VISIBLE);
            // A NOTAPPROVAL role inside this branch puts the header back into a pending state: the
            // join button shows the waiting text and stops taking clicks, and quit is hidden.
            if (mCommunityRole == RoleAuthority.CommunityRole.NOTAPPROVAL.val()) {
                mItemBg.setVisibility(View.VISIBLE);
                findViewById(R.id.btn_common_head_right_appeal).setVisibility(View.VISIBLE);
                mBtnJoin.setVisibility(View.VISIBLE);
                mBtnJoin.setText(getString(R.string.forum_wait_approval));
                mBtnJoin.setClickable(false);

                mBtnQuit.setVisibility(View.GONE);
                mTvUserPosition.setText(getString(R.string.forum_forum_not_member));
            }

            mTvUserPosition.setVisibility(View.VISIBLE);
            mBtnEdit.setVisibility(View.VISIBLE);
        } else if (mCurrentSection.getStatus() == 0) {

            if (!TextUtils.isEmpty(ForumComponent.PROPERTY_TEXT_JOIN_SECTION)) {
                mBtnJoin.setText(ForumComponent.PROPERTY_TEXT_JOIN_SECTION);
            }
            //更新当前角色不是本社团 普通成员
            if (!isSlideInit) {
                mSlideHolder.setDirection(-1);
                ViewGroup.LayoutParams menuParam = mLlMenu.getLayoutParams();
                menuParam.width = DisplayUtil.getScreenWidth(mCtx) / 5 * 4;
                menuParam.height = ViewGroup.LayoutParams.MATCH_PARENT;
                mLlMenu.setLayoutParams(menuParam);
                isSlideInit = true;
            }

            mItemBg.setVisibility(View.VISIBLE);
            mBtnMenu.setVisibility(View.VISIBLE);
            mBtnQuit.setVisibility(View.GONE);
            mTvUserPosition.setVisibility(View.VISIBLE);
            mTvUserPosition.setText(getString(R.string.forum_forum_not_member));
            findViewById(R.id.btn_common_head_right_appeal).setVisibility(View.VISIBLE);
            // Arriving from an invitation (isJoin) shows accept and reject; otherwise only the
            // plain join button is shown.
            if (isJoin) {
                findViewById(R.id.btn_community_join_accept).setVisibility(View.VISIBLE);
                findViewById(R.id.btn_community_join_reject).setVisibility(View.VISIBLE);
            } else {
                mBtnJoin.setVisibility(View.VISIBLE);
            }
            // 显示发帖按钮
            mBtnEdit.setVisibility(View.VISIBLE);
        } else {    /* 正在申请加入或被拒绝时 */
            mBtnEdit.setVisibility(View.GONE); // 隐藏发帖编辑
            mBtnMenu.setVisibility(View.GONE);// 隐藏侧面栏

            // Status 1 and any other non-zero status each only show a toast; processOnPostExecute
            // does not load posts for them.
            if (mCurrentSection.getStatus() == 1) {  /* 刚申请加入时 */
                ToastUtil.showShortToast(this, R.string.forum_not_approved);
            } else {   /* 被拒绝时 */
                ToastUtil.showShortToast(this, R.string.forum_approve_refuse);
            }
        }

        // Runs after every branch, so the hide property always overrides the visibility chosen by
        // role.
        if (isNeedShowQuitBtn) {
            mItemBg.setVisibility(View.GONE);
            mBtnQuit.setVisibility(View.GONE);
            mBtnJoin.setVisibility(View.GONE);//如果不需要加入或离开按钮  则remove
        }
    }

    /**
     * Runs task code 4113 with a submit dialog. On a ForumSectionUserInfo result it sets
     * FLAG_GET_MYRSS_INT in AppSp, broadcasts the unsubscribe, fires an "onQuitSection" app event
     * with the section id, and closes the screen; any other result shows an error toast.
     */
    private void onQuitCommunityTask() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessingPostExecute(Object result) {
                dismissSubmitingDialog();
                if (result != null && result instanceof ForumSectionUserInfo) {
                    AppSp.getInstatce(mCtx).setValue("FLAG_GET_MYRSS_INT", true);
                    ToastUtil.showShortToast(mCtx, R.string.forum_commit_sucs);
                    ForumSectionUserInfo user = (ForumSectionUserInfo) result;
                    sendNotification(false, false, mCurrentSection); // 退出版块
                    MapScriptable mapParam = new MapScriptable();
                    mapParam.put("sectionId", user.getForumId());

                    // A failure to dispatch the event is printed and does not stop finish().
                    try {
                        AppFactory.instance().triggerEventAsync(SdkManager.sharedManager().getApp().getApplicationContext(), "onQuitSection", mapParam);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                } else {
                    CommunityUtils.showErrorShortToast(mCtx, result, getString(R.string.forum_commit_faild));
                }
                // Logged for both outcomes, timed from the confirm tap.
                CustomLogUtils.writeLogToFile("退出社团 ",beginTime,true);
            }

            @Override
            public void onProcessingExecute(Object... values) {

            }

            @Override
            public void onProcessPreExecute() {
                showSubmitingDialog("", "");
            }
        };

        CommunityTask task = new CommunityTask(this, 4113, CallStyle.CALL_STYLE_SUBMIT, callback);
        task.execute("" + mCommunityId);
    }

    /**
     * 退出版块
     */
    private void quitCommunity() {
        // Confirm resets the timer and starts onQuitCommunityTask before closing the dialog;
        // cancel only closes it.
        showConfirmDialog(
                mCtx.getString(R.string.forum_result),
                getString(R.string.forum_is_quit_forum) + mCommunityName + "?",
                mCtx.getString(R.string.forum_confirm),
                mCtx.getString(R.string.forum_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        beginTime = System.currentTimeMillis();
                        onQuitCommunityTask();
                        dismissConfirmDialog();
                    }
                },
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissConfirmDialog();
                    }
                });
    }

    /**
     * Runs task code 4106 for this section id, with a submit dialog shown before the task starts.
     */
    private void onDismissCommunity() {
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessingPostExecute(Object result) {

            }

            @Override
            public void onProcessingExecute(Object... values) {

            }

            @Override
            public void onProcessPreExecute() {
                showSubmitingDialog("", "");
            }
        };

        CommunityTask task = new CommunityTask(this, 4106, CallStyle.CALL_STYLE_SUBMIT, callback);
        task.execute("" + mCommunityId);
    }

    /**
     * 解散版块
     */
    private void dismissCommunity() {
        // Dismissal goes through a confirm dialog with an empty title; confirm starts
        // onDismissCommunity.
        showConfirmDialog(
                "",
                getString(R.string.forum_is_dismiss_forum) + mCommunityName + "?",
                mCtx.getString(R.string.forum_confirm),
                mCtx.getString(R.string.forum_cancel),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onDismissCommunity();
                        dismissConfirmDialog();
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissConfirmDialog();
                    }
                });
    }

    /**
     * 关注二级版块任务处理
     */
    private void focusForumTask() {
        // The loading view is shown before the task is built, and the callback clears it first.
        showLoading();
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessingPostExecute(Object result) {
                dismissLoading();
                if (result != null && result instanceof ForumSectionUserInfo) {
                    ForumSectionUserInfo user = (ForumSectionUserInfo) result;
                    // The role returned by the server replaces the local one and is written back
                    // into mCurrentSection before that section is broadcast.
                    mCommunityRole = user.getRole();
                    loadHeaderViewByRole();
                    CustomLogUtils.writeLogToFile("版块主页 关注版块 ", beginTime, true);

                    beginTime = System.currentTimeMillis();
                    mCurrentSection.setRole(mCommunityRole);
                    // True for every role value except 3; it becomes the is_forum_creator_or_admin
                    // extra.
                    boolean isCreatorOrAdmin =  (3 != mCommunityRole);
                    // The broadcast goes out only for admin, creator and member roles, so any
                    // other returned role sends nothing.
                    if (   mCommunityRole == RoleAuthority.CommunityRole.ADMIN.val()
                            || mCommunityRole == RoleAuthority.CommunityRole.CREATOR.val()
                            || mCommunityRole == RoleAuthority.CommunityRole.MENBER.val()) {
                        sendNotification(true, isCreatorOrAdmin, mCurrentSection);
                    }
                } else {
                    CommunityUtils.showErrorShortToast(mCtx, result, getString(R.string.forum_focus_forum_fail));
                    CustomLogUtils.writeLogToFile("版块主页 关注版块 ", beginTime, false);
                }
            }

            @Override
            public void onProcessingExecute(Object... values) {

            }

            @Override
            public void onProcessPreExecute() {
            }
        };

        CommunityTask task = new CommunityTask(this, 4112, CallStyle.CALL_STYLE_SUBMIT, callback);
        task.execute("" + mCommunityId);
    }

    /**
     * Broadcasts "com.nd.schoollife.broadcast.forumlistchange" with the section serialized to JSON
     * by Jackson; if serialization throws, nothing is sent.
     */
    public void sendNotification(boolean isSubscribeForum, boolean isForumCreatorOrAdmin, ForumSectionInfo sectionInfoExtra ) {
        try {
            Intent intent = new Intent("com.nd.schoollife.broadcast.forumlistchange");
            intent.putExtra("is_subscribe_forum", isSubscribeForum);
            intent.putExtra("is_forum_creator_or_admin", isForumCreatorOrAdmin);

            ObjectMapper mapper = new ObjectMapper();

            String object = mapper.writeValueAsString(sectionInfoExtra);
            intent.putExtra("forum_section_info", object);
            sendBroadcast(intent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }



    /**
     * 取消关注二级版块任务处理
     */
    private void unFocusForumTask() {
        // Uses the same task code 4113 as onQuitCommunityTask, but keeps the screen open and only
        // redraws the header with the returned role.
        showLoading();
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessingPostExecute(Object result) {
                dismissLoading();
                if (result != null && result instanceof ForumSectionUserInfo) {
                    ForumSectionUserInfo user = (ForumSectionUserInfo) result;
                    mCommunityRole = user.getRole();
                    loadHeaderViewByRole();
                } else {
                    ToastUtil.showShortToast(mCtx, getString(R.string.forum_cancel_focus_fail));
                }
            }

            @Override
            public void onProcessingExecute(Object... values) {

            }

            @Override
            public void onProcessPreExecute() {

            }
        };

        CommunityTask task = new CommunityTask(this, 4113, CallStyle.CALL_STYLE_SUBMIT, callback);
        task.execute("" + mCommunityId);
    }

    @Override
    public void onClick(View v) {
        // Branches on the clicked view id; the head right button and the header join button both
        // subscribe through focusForumTask.
        int id = v.getId();
        if (id == R.id.btn_common_head_back) {
            finish();
        } else if (id == R.id.btn_community_application || id == R.id.btn_common_head_right) {
            //关注
            beginTime = System.currentTimeMillis();
            focusForumTask();
        } else if (id == R.id.tv_community_chats) {

        } else if (id == R.id.btn_common_head_edit || id == R.id.btn_post_no_data_send_post) {
            // 发帖
            Intent intent = new Intent(this, PostSendActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mCommunityId);
            intent.putExtra("INT_SCOPE_TYPE", 16);
            // Request code 999 comes back in onActivityResult, where the sent post is added to the
            // list.
            startActivityForResult(intent, 999);
        } else if (id == R.id.btn_common_head_menu) {
            if (mInputContentManager != null) {
                mInputContentManager.hideView();
            }
            // Hides the input panel first, so it does not stay open behind the menu.
            mSlideHolder.toggle();
        } else if (id == R.id.btn_community_host_slider_menu_community_info
                || id == R.id.rl_community_item) {

            //查看社区简介权限
            if (RoleAuthority.CommunityRole.isViewCommunityInfoEnable(mCommunityRole)) {
                // Opens the info screen only for roles RoleAuthority allows; request code 1792
                // brings back an edited intro.
                Intent intent = new Intent(this, CommunityInfoActivity.class);
                intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mCommunityId);
                startActivityForResult(intent, 1792);
            }
        } else if (id == R.id.tv_community_posts_more) {

        } else if (id == R.id.btn_community_join_accept) {
            // Accepting an invitation keeps the last preview child and removes the rest, then
            // redraws the header and switches to member mode with the cached mPostsList.
            if (mPostsView != null) {
                int size = mPostsView.getChildCount();
                mPostsView.removeViews(0, size - 1);
            }
            loadHeaderViewByRole();
            updatePostListRoleInMember(mPostsList);
        } else if (id == R.id.btn_community_join_reject) {
            // Reject only swaps back to the plain join button and clears isJoin; no request is
            // sent.
            findViewById(R.id.btn_community_join_accept).setVisibility(View.GONE);
            findViewById(R.id.btn_community_join_reject).setVisibility(View.GONE);
            mBtnJoin.setVisibility(View.VISIBLE);
            isJoin = false;
        } else if (id == R.id.btn_community_host_slider_menu_quit_community) {
            // Roles allowed to dismiss get the dismiss flow; every other role gets the quit flow.
            if (!RoleAuthority.CommunityRole.isDismissCommunityEnable(mCommunityRole))
            {
                quitCommunity();

            } else {
                //社团发起人解散社团
                dismissCommunity();
            }

        } else if (id == R.id.btn_community_host_slider_menu_check_member) {
            // The current role is passed along with the section id.
            Intent intent = new Intent(this, MemberActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mCommunityId);
            intent.putExtra("member_role", mCommunityRole);
            startActivity(intent);
        }

    }

    @Override
    public boolean onRefreshOnClick(RefreshBtn v) {

        beginTime = System.currentTimeMillis();

        // A refresh is refused while a post load is running; returning false tells the button that
        // nothing started.
        if (postTask != null
                && postTask.getStatus() == NdTinyHttpAsyncTask.Status.RUNNING) {
            ToastUtil.showLongToast(mCtx,
                    mCtx.getString(R.string.forum_str_common_loading));
            return false;
        }
        if (v != null) {
            v.refreshingImpl();
        }
        // A refresh fetches the section details again, and those reload the posts through
        // processOnPostExecute.
        mListView.setRefreshing();
        startGetCommunityInfoTask(CallStyle.CALL_STYLE_REFLASH);
        return true;
    }

    /**
     * 加载帖子信息
     *
     * @param role
     */
    private void loadPostData(int role, CallStyle style) {
        // Preview rows are cleared before every load, in either mode.
        if (mPostsView != null) {
            mPostsView.removeAllViews();
        }

        // Tells the list which kind of load is in progress, so the matching completion call later
        // closes the right indicator.
        mListView.setPageCtrlAction(style);

        postTask = new PostProcessTask(this, 15, style, this);
        int pageSize = mPostListAdapter.getPageSize();
        // Init and refresh ask from Long.MAX_VALUE, while load-more sends the cursor; for example,
        // a page whose min active was 1500 makes the next request send "1500".
        long maxActive = Long.MAX_VALUE;
        if (style == CallStyle.CALL_STYLE_LOADMORE) {
            maxActive = mCurrentMinActive;
        }
        // The arguments go as strings in this order: section id, upper active bound, page size.
        postTask.execute(String.valueOf(mCommunityId), String.valueOf(maxActive), String.valueOf(pageSize));
    }
    /**
     * Single callback for the tasks started here: taskCode picks the branch, and callStyle decides
     * which list indicator to close.
     */
    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object object) {
        boolean isSuccess = false;
        if (taskCode == 15) {// 获取版块帖子
            if (object != null && object instanceof PostInfoBeanList) {

                mPostsList = (PostInfoBeanList) object;
                List<PostInfoBean> list = mPostsList.getList();
                if (list == null) {
                    list = new ArrayList<PostInfoBean>();
                    mPostsList.setList(list);
                }

                // Local sending or failed posts are placed first only on init or refresh;
                // load-more results do not get them, so they are not repeated.
                if ((callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) &&
                        (null != mLocalPostInfoBeans && !mLocalPostInfoBeans.isEmpty())) {
                    list.addAll(0, mLocalPostInfoBeans);
                }

                updatePostListRoleInMember(mPostsList);
                // From here on mPostInfoBeans follows the adapter's list, which findPost,
                // insertPost and the receivers rely on.
                mPostInfoBeans = mPostListAdapter.getList();

                if (mPostInfoBeans.size() == 0) {
                    showEmptyPostView(); // 显示空view

                } else {
                    // Builds a comma-separated uid list for rows that have no user. For example,
                    // three rows where only the first and last lack one give "u1,u3"; the comma is
                    // left out only after the page's last element.
                    StringBuilder idsStr = new StringBuilder();
                    List<PostInfoBean> postsList = mPostsList.getList();
                    if (postsList!=null){
                        for (int i = 0; i < postsList.size(); i++) {
                            if (postsList.get(i).getUser() == null) {
                                if (i == (postsList.size() - 1)){
                                    idsStr.append(postsList.get(i).getMainPost().getUid());
                                }else {
                                    idsStr.append(postsList.get(i).getMainPost().getUid() + ",");
                                }
                            }
                        }
                    }

                    // An empty id string starts no task, as startGetUserTask checks.
                    startGetUserTask(idsStr.toString());
                }

                isSuccess = true;
            } else {
                CommunityUtils.showErrorShortToast(mCtx, object, getString(R.string.forum_get_post_fail));
            }

            // Runs whether the load succeeded or failed: init and refresh reset the pull indicator
            // and footer, and load-more closes the load-more indicator.
            if (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT) {
                isInit = true;
                mListView.onRefreshComplete();
                if (mPostListAdapter != null) {
                    mListView.removeFootView();
                }
            } else {
                mListView.onLoadMoreComplate();
            }
            dismissLoading();
            CustomLogUtils.writeLogToFile("获取版块帖子列表 ", beginTime, isSuccess);
        } else if (taskCode == 17) {// 获取帖子,只显示少量
            // Preview branch for task code 17; the shown count is capped by
            // updateHotPostListInCommunity.
            if (object != null && object instanceof PostInfoBeanList) {
                PostInfoBeanList result = (PostInfoBeanList) object;
                updateHotPostListInCommunity(result);
            } else {
                ToastUtil.showLongToast(mCtx, getString(R.string.forum_get_post_fail));
            }

            if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
                isInit = true;
                mListView.onRefreshComplete();
            } else {
                mListView.onLoadMoreComplate();
            }
            dismissLoading();
        } else if (taskCode == 2) {// 获取版块详情
            if (object != null && object instanceof ForumSectionInfo) {
                ForumSectionInfo result = (ForumSectionInfo) object;
                mCurrentSection = result;
                fillCommunityInfoValue(result);
                CustomLogUtils.writeLogToFile("版块主页获取版块信息 ", beginTime, true);

                beginTime = System.currentTimeMillis();

                // Posts are fetched only when the status is 0; otherwise the refresh indicator and
                // loading view are cleared here, because no post task will do it.
                if(mCurrentSection.getStatus() == 0) {
                    loadPostData(mCommunityRole, callStyle);
                } else {
                    mListView.onRefreshComplete();
                    dismissLoading();
                }
                // The header is updated after the post request starts, using the role that
                // fillCommunityInfoValue just stored.
                loadHeaderViewByRole();
            } else {
                CommunityUtils.showErrorShortToast(this, object, getString(R.string.forum_get_forum_info_fail));
                // On failure the pull indicators are closed, so the list does not stay stuck in a
                // refreshing state.
                if (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT) {
                    isInit = true;
                    mListView.onRefreshComplete();
                } else {
                    mListView.onLoadMoreComplate();
                }
                CustomLogUtils.writeLogToFile("版块主页获取版块信息 ", beginTime, false);
            }
        } else if (taskCode == 12) {// 评论帖子
            {
                if (null != object && object instanceof ThreadInfoBean) {
                    ThreadInfoBean result = (ThreadInfoBean) object;
                    ToastUtil.showShortCustomToast(mCtx, mCtx.getString(R.string.forum_str_do_comment_success));

                    if (mInputContentManager != null) {
                        mInputContentManager.updateOperatorPanelCommentCount(result);
                    }
                    isSuccess = true;
                    // A successful comment reloads the first page, so reply counts come from the
                    // server.
                    loadPostData(mCommunityRole, CallStyle.CALL_STYLE_REFLASH);
                } else {
                    CommunityUtils.showErrorShortToast(mCtx, object, mCtx.getString(R.string.forum_str_do_comment_fail));
                }

                // The input panel is told the outcome either way.
                if (mInputContentManager != null) {
                    mInputContentManager.onSendResult(isSuccess);
                }
            }
        } else if (taskCode == 6356999) {
            // 获取用户列表
            if (object != null) {
                try {
                    // Unchecked cast; any exception from it or from updatePostUser is caught and
                    // printed.
                    List<User> userList = (List<User>) object;
                    updatePostUser(userList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Each row gets the first user whose uid equals its main post's uid, and rows with no match
     * keep their current user. The work grows with rows times users.
     */
    private void updatePostUser(List<User> userList){
        List<PostInfoBean> infoList = mPostListAdapter.getList();

        if (infoList!=null && userList!=null){
            for (int i=0; i< infoList.size(); i++) {
                PostInfoBean pib = infoList.get(i);
                for (User user : userList) {
                    if (user.getUid() == pib.getMainPost().getUid()){
                        pib.setUser(user);
                        break;
                    }
                }
            }

            mPostListAdapter.notifyDataSetChanged();
        }
    }

    private void startGetUserTask(String ids) {
        // Skips the request when no row needed a user.
        if (!TextUtils.isEmpty(ids)) {
            SquareDataTask asyncTask = new SquareDataTask(this, 6356999, CallStyle.CALL_STYLE_NONE, this);
            asyncTask.execute(ids);
        }
    }
    private void showEmptyPostView() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every case runs only for RESULT_OK; other results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 999:// 发送帖子
                    try {
                        if (resultCode != RESULT_OK) {
                            return;
                        }

                        if (null != data && data.hasExtra("send_post_info")) {
                            String postInfo = data.getStringExtra("send_post_info");
                            if (!TextUtils.isEmpty(postInfo)) {
                                // The send screen returns the created post as JSON. It is expanded
                                // with an empty counter and the current user, then placed by
                                // insertPost after local and pinned rows.
                                ForumPostInfo forumPostInfo = new Gson().fromJson(postInfo, ForumPostInfo.class);
                                if (forumPostInfo != null) {
                                    PostInfoBean postInfoBean =  new ForumPostServiceExt().getPostExtroInfo(forumPostInfo, false, false, false);
                                    postInfoBean.setCounter(new CmtIrtObjectCounter());
                                    postInfoBean.setUser(GlobalSetting.getCurrentUser());
                                    insertPost(postInfoBean);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1792:
                    try {
                        if (resultCode == RESULT_OK && data != null) {
                            // New intro text from the info screen replaces the header intro.
                            String intro = data.getStringExtra("forum_intro_change");
                            ((TextView) mCommunityHeaderView.findViewById(R.id.tv_community_item_instroction)).setText(intro);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Request codes 100, 101 and 102 are passed to the input panel's camera, picture
                // and mention handlers.
                case 100:
                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.onResultCamera(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 101:
                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.onResultPic(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 102:
                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.onResultAt(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Builds a placeholder row for a post still being sent: local post id, section id, the content
     * as both article and summary, the current user, send status 1, the local flag, and an empty
     * counter. Image paths become local image entries; with no paths the image list stays unset.
     */
    private PostInfoBean createPostInfoBean(String forumId, String postId,  String content, ArrayList<String> uploadImgPaths ){
        ForumPostInfo forumPostInfo = new ForumPostInfo();
        forumPostInfo.setId(postId);
        ForumSectionSummary summary = new ForumSectionSummary();
        summary.setId(forumId);
        forumPostInfo.setForumSummary(summary);
        forumPostInfo.setArticle(content);
        forumPostInfo.setSummary(content);

        PostInfoBean postInfoBean = new PostInfoBean();
        postInfoBean.setUser(GlobalSetting.getCurrentUser());
        postInfoBean.setMainPost(forumPostInfo);
        postInfoBean.setSendStatus(1);
        postInfoBean.setIsLocalPost(true);
        postInfoBean.setCounter(new CmtIrtObjectCounter());
        if (uploadImgPaths!=null && !uploadImgPaths.isEmpty()){
            ArrayList<ForumImageInfo> imageList = new ArrayList<ForumImageInfo>();
            for (String path : uploadImgPaths ) {
                ForumImageInfo imageInfo = new ForumImageInfo();
                imageInfo.setLocalImgUrl(path);
                imageList.add(imageInfo);
            }

            postInfoBean.setImageList(imageList);
        }
        return postInfoBean;
    }

    /**
     * 发送帖子失败
     * @param postId
     */
    private void localPostSendFailed(String postId){
        // Marks every matching row in both lists as failed (status 2); both lists can hold the
        // same bean, because insertSendingLocalPost adds one object to each.
        if (!TextUtils.isEmpty(postId)){
            for (int i=0; i< mPostInfoBeans.size(); i++) {
                PostInfoBean pib = mPostInfoBeans.get(i);
                if (postId.equals(pib.getPostId())){
                    pib.setSendStatus(2);
                }
            }

            if (mLocalPostInfoBeans != null) {
                for (int i=0; i< mLocalPostInfoBeans.size(); i++) {
                    PostInfoBean pib = mLocalPostInfoBeans.get(i);
                    if (postId.equals(pib.getPostId())){
                        pib.setSendStatus(2);
                    }
                }
            }

            mPostListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送成功
     * @param localPostId   本地Id
     * @param post  真实帖子Json
     */
    private void postSendSuccess(String localPostId, String post){
        // Does nothing when the JSON is empty or parses to null; the placeholder then stays where
        // it is.
        if (!TextUtils.isEmpty(post)) {
            ForumPostInfo forumPostInfo = new Gson().fromJson(post, ForumPostInfo.class);
            if (forumPostInfo != null) {
                // The local copy is removed first, so a later refresh does not put it back next to
                // the real post.
                deleteLocalPost(localPostId);
                int pos = findPost(localPostId);
                if (pos >= 0) {
                    try {
                        // The index comes from mPostInfoBeans but is applied to the adapter's
                        // list, which relies on both holding the same entries in the same order; a
                        // failed removal is printed and the insert still runs.
                        mPostListAdapter.getList().remove(pos);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                try {
                    PostInfoBean postInfoBean =  new ForumPostServiceExt().getPostExtroInfo(forumPostInfo, false, false, false);
                    postInfoBean.setCounter(new CmtIrtObjectCounter());
                    postInfoBean.setUser(GlobalSetting.getCurrentUser());
                    // The real post goes in through insertPost, before the first non-local,
                    // non-pinned row, not necessarily where the placeholder was.
                    insertPost(postInfoBean);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Linear scan that returns the first valid row whose main post id equals id, or -1; null and
     * invalid beans are skipped.
     */
    private int findPost(String id) {
        for (int i = 0; i < mPostInfoBeans.size(); i++) {
            PostInfoBean pib = mPostInfoBeans.get(i);
            if (pib == null || !pib.isValidObject()) {
                continue;
            }
            if (pib.getMainPost().getId().equals(id)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same search over mLocalPostInfoBeans; returns -1 when that list was never created.
     */
    private int findLocalPost(String id) {
        if (null != mLocalPostInfoBeans) {
            for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
                PostInfoBean pib = mLocalPostInfoBeans.get(i);
                if (pib == null || !pib.isValidObject()) {
                    continue;
                }
                if (pib.getMainPost().getId().equals(id)) {
                    return i;
                }
            }

            return -1;
        } else {
            return -1;
        }
    }

    private void insertPost(PostInfoBean postInfoBean) {
        if (postInfoBean != null) {
            // The default 0 puts the post at the top when no row qualifies.
            int position = 0;
            // For example, [local sending post, pinned post with flag bit 1, ordinary post] gives
            // position 2, just before the ordinary post.
            for (int i = 0; i < mPostInfoBeans.size(); i++) {
                PostInfoBean pib = mPostInfoBeans.get(i);
                if (pib == null || !pib.isValidObject()) {
                    continue;
                }
                // 插在第一条非本地、非置顶标志的帖子前
                if (!pib.isLocalPost() && (pib.getMainPost().getFlag() & 1) != 1
                        && (pib.getMainPost().getFlag() & 2) != 2) {
                    position = i;
                    break;
                }
            }

            mPostInfoBeans.add(position, postInfoBean);
            mPostListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 插入发送中的微社区动态
     *
     * @param localPostId
     * @param postInfoBean
     */
    private void insertSendingLocalPost(String localPostId, PostInfoBean postInfoBean) {
        // A null bean is ignored. If the id already has a row, as on a resend, both copies are
        // only switched back to sending; otherwise the bean is put first in both the local list
        // and the shown list.
        if (postInfoBean != null) {
            int pos = findPost(localPostId);
            if (pos >= 0) {
                PostInfoBean pib = mPostInfoBeans.get(pos);
                pib.setSendStatus(1);

                int miniPos = findLocalPost(localPostId);
                if (miniPos >= 0) {
                    PostInfoBean bean = mLocalPostInfoBeans.get(miniPos);
                    bean.setSendStatus(1);
                }
                mPostListAdapter.notifyDataSetChanged();
            } else {
                if (null == mLocalPostInfoBeans) {
                    mLocalPostInfoBeans = new ArrayList<PostInfoBean>();
                }

                mLocalPostInfoBeans.add(0, postInfoBean);
                mPostInfoBeans.add(0, postInfoBean);

                mPostListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 删除本地保存的帖子
     *
     * @param postId
     */
    private void deleteLocalPost(String postId) {
        // Removes only the first matching local entry.
        if (mLocalPostInfoBeans != null && !TextUtils.isEmpty(postId)) {
            int pos = -1;
            for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
                if (postId.equals(mLocalPostInfoBeans.get(i).getPostId())) {
                    pos = i;
                    break;
                }
            }

            try {
                mLocalPostInfoBeans.remove(pos);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Removes preview row pos when it falls within mPostsView's children.
     */
    private void refreshList(int pos) {

        if (mPostsView != null) {

            if (mPostsView.getChildCount() - 1 >= pos) {
                if (pos != -1) {
                    mPostsView.removeViewAt(pos);
                } else {
                    for (int i = 0; i < mPostsView.getChildCount() - 1; i++) {
                        mPostsView.getChildAt(i);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open slide menu is closed first; back leaves the screen only when the menu is shut.
        if (!mSlideHolder.isOpened()) {
            finish();
        } else {
            mSlideHolder.toggle();
        }

    }

    @Override
    protected void onDestroy() {

        // The null check covers a destroy before initEvent created this receiver.
        if (mPraiseChangeReceiver != null) {
            unregisterReceiver(mPraiseChangeReceiver);
        }

        if (mThreadNumChangeReceiver != null) {
            unregisterReceiver(mThreadNumChangeReceiver);
        }

        if (mRefreshLocalMicroblogReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshLocalMicroblogReceiver);
        }

        if (mPostNumAddReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPostNumAddReceiver);
        }
        // The listener is removed before the base teardown runs.
        PostChangeReceiver.INSTANCE.removePostChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onReloadClicked() {
        beginTime = System.currentTimeMillis();
        // Reload repeats the first-load path, including the full loading view.
        startGetCommunityInfoTask(CallStyle.CALL_STYLE_INIT);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        beginTime = System.currentTimeMillis();
        if (mInputContentManager != null) {
            mInputContentManager.hideView();
        }

        // Pull-down fetches the section details first and posts reload from that result, so a
        // status or role change also updates the header.
        startGetCommunityInfoTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> pullToRefreshBase) {
        beginTime = System.currentTimeMillis();
        if (mInputContentManager != null) {
            mInputContentManager.hideView();
        }

        // Load-more skips the section details and continues from mCurrentMinActive.
        loadPostData(mCommunityRole, CallStyle.CALL_STYLE_LOADMORE);
    }

    private static final String KEY_SAVE_COMMUNITY_ID = "KEY_SAVE_COMMUNITY_ID";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so initData can restore the id when the recreated intent lacks it.
        outState.putString(KEY_SAVE_COMMUNITY_ID, mCommunityId);
    }

    /**
     * Called through PostChangeReceiver. The local copy is removed in any case; the shown row is
     * removed only when isDelete is true, and the adapter redraws only when the post was found.
     */
    @Override
    public void onDeletePost(boolean isDelete, PostInfoBean post) {
        if (post != null) {
            if (mPostListAdapter != null) {
                deleteLocalPost(post.getPostId());
                int pos = findPost(post.getPostId());
                if (pos >= 0) {
                    if (isDelete) {
                        try {
                            mPostListAdapter.getList().remove(pos);
                        } catch(Exception ex){
                            ex.printStackTrace();
                        }
                    }

                    mPostListAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
