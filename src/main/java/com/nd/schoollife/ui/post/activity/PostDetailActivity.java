/*
 * Shows one forum post with its praise panel and a paged list of replies, and runs the post
 * actions (praise, delete, top, recommend, report, reply deletion) as PostProcessTask jobs. Every
 * result comes back into processOnPostExecute, which branches on the numeric task id. The start-up
 * order matters: initData reads the post id, initContentView builds the list and its header, and
 * initEvent wires listeners, registers receivers and requests the post detail. A valid detail then
 * triggers the praise-user fetch and the first reply page, and each reply page in turn triggers
 * user-info and per-reply comment fetches that patch the adapter's list in place. Replies still
 * being sent are tracked through broadcasts as local placeholder rows in mLocalThreadList, which
 * are re-appended after each refresh until they succeed or are deleted.
 */
package com.nd.schoollife.ui.post.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.report.ForumReportInfo;
import com.nd.android.forum.bean.section.ForumCategoryInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.CommentInfoBeanList;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.common.enums.RoleAuthority;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.common.receiver.PraiseChangeReceiver;
import com.nd.schoollife.common.utils.common.AppSp;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.base.interfaces.OnReloadClickedListener;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.bean.CommentOrReplyIndexBean;
import com.nd.schoollife.ui.post.handler.PostListHandler;
import com.nd.schoollife.ui.post.listener.CommentAndReplyListener;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.post.view.PostDetailCommentListItemView;
import com.nd.schoollife.ui.post.view.PostDetailHeaderView;
import com.nd.schoollife.ui.post.view.PraisePanel;
import com.nd.schoollife.ui.post.view.ReplyListItemView;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.schoollife.ui.square.task.SquareDataTask;
import com.nd.schoollife.ui.square.utils.SquareUtils;
import com.nd.smartcan.accountclient.core.User;

import com.nd.schoollife.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single callback target: task results arrive through AsyncTaskCallback, pull gestures
 * through PullToActionListener, delete taps from comment and reply rows through the two delete
 * listeners, and row taps that need keyboard-aware scrolling through PositionListener.
 */
public class PostDetailActivity extends BaseSchoollifeActivity implements
        AsyncTaskCallback,
        OnReloadClickedListener,
        CustomPullToRefreshListView.PullToActionListener,
        PostDetailCommentListItemView.DeleteCommentOnClickListener,
        ReplyListItemView.DeleteReplyOnClickListener,
        PositionListener {
    public static final String TAG = PostDetailActivity.class.getSimpleName();

    private CustomPullToRefreshListView mListView;
    private CommentListAdapter mCoListAdapter = null;
    private ProgressBar mLoadCommentsPb = null;
    private PostDetailHeaderView mPostDetailHearderView = null;
    /**
     * Null until the id 2 result delivers a PostInfoBean; doPraise, cancelPraise, showPraiseIvAnim
     * and the adapter's getView dereference it, so they must only run after the detail has loaded.
     */
    private PostInfoBean mPostInfo;
    private InputContentViewManager mInputContentManager;
    private Button mBackBtn;
    private Button mActionMenuIBtn;
    /**
     * Local praise state: set from the counter in the id 22 result and flipped by every
     * showPraiseIvAnim call, so after an optimistic praise it already reads true before the server
     * answers.
     */
    private boolean isPraised = false;
    private boolean isTop = false;
    private boolean isRecommand = false;
    /**
     * Allows only one praise or cancel request in flight; doPraise and cancelPraise set it, and
     * the id 6 and id 7 branches clear it on both success and failure.
     */
    private boolean isPraisingOrCancel = false;
    /**
     * Starts as the IS_NEED_SHOW_COMMENT extra; showCommentView opens the input only when it is
     * true and otherwise just sets it, so a false value delays opening by one call.
     */
    private boolean isShowCommentView = false;
    /**
     * The first reply-list result may open the comment input; every later result hides the soft
     * keyboard instead.
     */
    private boolean isFirstGetData = true;
    private String mPostId = "";
    private LinearLayout mCommentEditViewLayout;
    private TextView mTitleText;
    private boolean isDeletePost = false;
    private PraisePanel mPraisePanel;
    /**
     * Defaults to non-member until the post's section info arrives in the id 2 branch; it controls
     * the menu's delete rights and the top and recommend options.
     */
    private int mRole = RoleAuthority.CommunityRole.NOTMEMBER.val();
    private PraiseChangeReceiver mPraiseChangeReceiver;
    private PostListHandler mHandler;
    /**
     * Set by onPositionListener and consumed once by the layout-change listener, so only the first
     * keyboard opening after a row tap scrolls the list.
     */
    private boolean isNeedTransformListView = false;

    private int mBottom;
    private int mClickPosition;
    /**
     * Stays -1 until a praise or cancel result is sent; after that it holds the last operation (1
     * praise, 0 cancel), success or not, and finish returns it as IS_PRAISE.
     */
    private int mPraiseStatus = -1;
    private boolean isNeedToRefreshed = false;
    private int mScreenHeight;
    private View mCilckView;
    /**
     * These come from the launching intent and decide whether the menu offers top and recommend
     * actions at all; role checks come afterwards.
     */
    private boolean isNeedTop = false;
    private boolean isNeedRecommand = false;
    /**
     * Set only by successful top or cancel-top results and returned by finish as is_need_refresh.
     */
    private boolean isNeepReturnRefresh = false;
    private String mForumId;
    /**
     * The uid of the section's owner; an admin gets delete rights on a post only when its author
     * is not this uid.
     */
    private long mForumCreateId;
    /**
     * The category id from the section info; it is passed to the praise task and to the input
     * manager.
     */
    private String mForumCategory;
    /**
     * The row tag of the reply being deleted, kept so the id 11 result knows which list index to
     * remove.
     */
    private CommentOrReplyIndexBean mBean;

    /**
     * Paging cursor: the thread id of the last server reply already loaded. getCommentList resets
     * it to 0 for init and refresh, and the id 4 branch advances it.
     */
    private long mCurrentMaxThreadId = 0;
    /**
     * Set in onDestroy; processOnPostExecute drops any result that arrives after that.
     */
    private boolean isDestoryed = false;

    /**
     * Start time of the current request, reset before each one and passed to CustomLogUtils so the
     * logged entry covers that request's duration.
     */
    private long beginTime = 0;
    private static final String KEY_SAVE_POST_ID = "KEY_SAVE_POST_ID";

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A shared-preference flag raised elsewhere asks for a refresh whenever this screen
            // resumes.
            isNeedToRefreshed = AppSp.getInstatce(mCtx)
                    .getBoolean("FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL", false);
            if (isNeedToRefreshed) {
                beginTime = System.currentTimeMillis();
                getPostDetail(mPostId, CallStyle.CALL_STYLE_REFLASH);
            }
            // Cleared before the finally block writes it back, so the stored flag is always reset
            // to false and each request triggers only one refresh, even when an exception occurs.
            isNeedToRefreshed = false;
        } catch (Exception e) {
            e.printStackTrace();
            isNeedToRefreshed = false;
        } finally {
            AppSp.getInstatce(mCtx)
                    .setValue("FLAG_IS_NEED_REFRESH_FROM_COMMENTTAIL",
                            isNeedToRefreshed);
        }

        // Keeps the soft keyboard closed when the screen comes back to the front.
        if (mInputContentManager != null) {
            mInputContentManager.hideInputMethod();
        }
    }

    private void getPostDetail(String postId, CallStyle callStyle) {
        // Tells the list which completion style (init, refresh) to expect, then starts task id 2
        // with the post id; the id 2 branch of processOnPostExecute handles the reply.
        mListView.setPageCtrlAction(callStyle);

        new PostProcessTask(mCtx,
                2,
                callStyle,
                this).execute(String.valueOf(postId));
    }

    /**
     * 添加hearder View
     */
    private void addHeader() {
        // Fallback only: initContentView normally assigns mPraisePanel from the header view before
        // calling addHeader.
        if (mPraisePanel == null) {
            mPraisePanel = new PraisePanel(mCtx);
        }

        // When an adapter is already attached, the existing header is removed first so the same
        // view is not added twice; on the first call from initContentView there is no adapter yet.
        if (mListView.getRefreshableView().getAdapter() != null) {
            if (mPostDetailHearderView != null) {
                mListView.getRefreshableView().removeHeaderView(mPostDetailHearderView);
            }
        }

        mListView.getRefreshableView().addHeaderView(mPostDetailHearderView);
    }

    @Override
    protected View initHeadView(Context context) {
        // The first timestamp of the screen, so the first detail log entry measures from the
        // moment the title bar is built.
        beginTime = System.currentTimeMillis();
        View view = LayoutInflater.from(context).inflate(
                R.layout.forum_common_head, null);
        mBackBtn = (Button) view.findViewById(R.id.btn_common_head_back);
        mTitleText = (TextView) view.findViewById(R.id.tv_common_head_title);
        mTitleText.setText(R.string.forum_str_post_detail_main_title);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_detail_layout);

        // The screen height is used as the yardstick for telling a soft-keyboard resize from an
        // ordinary layout pass.
        mScreenHeight = SquareUtils.getScreenHeight(mCtx);

        // View.addOnLayoutChangeListener exists only from API 11, hence the version guard and the
        // NewApi suppression.
        if (SquareUtils.apiLevelIsMore(11)) {
            getRootView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // A root view whose bottom rises by at least a quarter of the screen is
                    // treated as the keyboard opening. For example, with a screen height of 1920
                    // the threshold is 480, so a bottom moving from 1800 to 1100 (a 700 drop)
                    // qualifies.
                    if (oldBottom - bottom >= mScreenHeight / 4) {
                        if (isNeedTransformListView) {
                            int commentViewHight = mInputContentManager.getHeight();
                            // Moves the usable bottom edge above the input bar and adds back the
                            // status bar height, because screen coordinates include it while the
                            // root's bottom does not.
                            bottom =
                                    bottom - commentViewHight + SquareUtils.getStateBarHeight
                                            (PostDetailActivity.this);
                            int[] pointListView = new int[2];
                            mListView.getLocationOnScreen(pointListView);
                            int[] pointClickView = new int[2];
                            mCilckView.getLocationOnScreen(pointClickView);
                            // The offset is the list's top on screen plus the tapped row's height
                            // minus the usable bottom. For example, a list top of 200, a row 300
                            // tall and a bottom of 1100 - 150 + 50 = 1000 give h = -500.
                            int h = pointListView[1] + mCilckView.getHeight() - bottom;

                            // The offset (arg1) and the absolute list position (arg2) go to
                            // PostListHandler as message 1, which is delayed 100 ms.
                            Message msg = new Message();
                            msg.what = 1;
                            msg.arg2 = mClickPosition;
                            msg.arg1 = h;
                            mHandler.sendMessageDelayed(msg, 100);

                            // Cleared so later keyboard resizes without a new row tap do not
                            // scroll the list again.
                            isNeedTransformListView = false;
                        }
                    }
                }
            });
        }
        mCommentEditViewLayout =
                (LinearLayout) findViewById(R.id.ll_inputcontent);
        // The input manager renders into the inline input layout and gets the activity as its
        // callback.
        mInputContentManager =
                new InputContentViewManager(this, mCommentEditViewLayout, this);
        mListView = (CustomPullToRefreshListView) findViewById(R.id
                .post_detail_reply_listview);
        // BOTH enables pull-down refresh (onPullDownToRefresh) and pull-up paging
        // (onPullUpToLoadMore).
        mListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mListView.setPullToActionListerner(this);

        // Rows handle their own taps, so item clicks on the list are switched off.
        mListView.setOnItemClickListener(null);
        // The handler is bound to the inner ListView, which is what the layout listener's delayed
        // scroll message acts on.
        mHandler = new PostListHandler(mListView.getRefreshableView());

        TextView textView = mListView.getNoMoreDataToLoadText();
        textView.setPadding(0, 10, 0, 100);
        textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);

        // The header stays hidden until a successful detail result fills it in the id 2 branch.
        mPostDetailHearderView = new PostDetailHeaderView(mCtx);
        mPostDetailHearderView.setVisibility(View.GONE);
        // The header's comment button opens the input in COMMENT mode, so a reply goes to the post
        // itself rather than to another reply.
        mPostDetailHearderView.setCommentClickListener(
                new CommentAndReplyListener(InputContentViewManager.COMMENT_TYPE.COMMENT,
                        mInputContentManager));
        mPraisePanel = (PraisePanel) mPostDetailHearderView.findViewById(
                R.id.praise_panel_post_detail);

        mPraisePanel.setPraiseOnClickListerner(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                beginTime = System.currentTimeMillis();
                // isPraised chooses the action, and both paths update the counter optimistically
                // before the server answers.
                if (isPraised) {
                    // 取消点赞
                    cancelPraise();
                } else {
                    doPraise();
                }
            }
        });

        // The header's loading spinner starts hidden; the id 4 branch also hides it after an init
        // or refresh if it is showing.
        mLoadCommentsPb = (ProgressBar) mPostDetailHearderView.findViewById(
                R.id.pb_loading);
        mLoadCommentsPb.setVisibility(View.GONE);

        if (mCoListAdapter == null) {
            // Pages hold 10 replies, and getCommentList sends that size with each request.
            mCoListAdapter = new CommentListAdapter(mCtx,
                    new CommonPageInfo(10),
                    this);
        }

        mActionMenuIBtn = (Button) this.findViewById(
                R.id.btn_common_head_right);
        // The menu stays hidden until a valid post has loaded, because its options depend on the
        // post's author and the viewer's role.
        mActionMenuIBtn.setVisibility(View.GONE);
        mActionMenuIBtn.setBackgroundResource(
                R.drawable.forum_btn_common_head_action_bg);
        //添加head view
        addHeader();
        // The header must be added before the adapter is set, so addHeader runs first.
        mListView.setAdapter(mCoListAdapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            // getStringExtra returns null when the extra is missing, which is the case the
            // saved-state fallback below covers; an empty id only shows a debug toast.
            mPostId = startIntent.getStringExtra("INT_POST_ID");
            isNeedTop = startIntent.getBooleanExtra("IS_NEED_TOP", false);
            isNeedRecommand = startIntent.getBooleanExtra(
                    "IS_NEED_RECOMMAND",
                    false);
            isShowCommentView = startIntent.getBooleanExtra("IS_NEED_SHOW_COMMENT", false);
            if (TextUtils.isEmpty(mPostId)) {
                ToastUtil.showLongToast4Debug(mCtx,
                        getString(R.string.forum_postid_isempty));
            }
        }
        // Saved state is used only when the intent gave no id at all; an empty string from the
        // intent is kept as it is.
        if (mPostId == null) {
            if (savedInstanceState != null) {
                mPostId = savedInstanceState.getString(KEY_SAVE_POST_ID);
            }
        }
        // 初始化ArrayList
        mLocalThreadList = new ArrayList<>();
    }

    /**
     * True only when a valid post has loaded and the viewer is its author or holds the admin or
     * creator role; the empty if-branch leaves it false in every other case.
     */
    private boolean canDeletePost() {
        boolean canDel = false;
        if (mPostInfo != null && mPostInfo.isValidObject()) {
            ForumPostInfo post = mPostInfo.getMainPost();
            if (!(post.getUid() == GlobalSetting.getUid()
                    || mRole == RoleAuthority.CommunityRole.ADMIN.val()
                    || mRole == RoleAuthority.CommunityRole.CREATOR.val())) {
            } else {
                canDel = true;
            }
        }
        return canDel;
    }

    /**
     * Admins and creators pass; the menu uses this one check for both the top and the recommend
     * options.
     */
    private boolean canTopPost() {
        boolean top = false;

        if (mRole == RoleAuthority.CommunityRole.ADMIN.val()
                || mRole == RoleAuthority.CommunityRole.CREATOR.val()) {
            top = true;
        }
        return top;
    }

    @Override
    protected void initEvent() {
        setOnReloadClickListener(this);

        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the keyboard before leaving so it does not stay open over the previous
                // screen.
                hideSoftInput();
                onBackPressed();
            }
        });

        mActionMenuIBtn.setOnClickListener(new View.OnClickListener() {
            // Builds the extras for PostMenuActivity from the current state; nothing opens until a
            // valid post has loaded.
            @Override
            public void onClick(View v) {
                // 跳转到菜单页面
                Intent intent = new Intent(mCtx, PostMenuActivity.class);
                final Bundle bu = new Bundle();
                // The praise label reflects the current local state, so the menu offers praise or
                // cancel to match.
                if (!isPraised) {
                    bu.putString("POST_DETAIL_TO_MENU_PRAISESTR",
                            mCtx.getString(R.string.forum_str_do_praise));
                } else {
                    bu.putString("POST_DETAIL_TO_MENU_PRAISESTR",
                            mCtx.getString(R.string
                                    .forum_str_cancel_praise));
                }

                if (mPostInfo != null && mPostInfo.isValidObject()) {
                    boolean deleteRole = false;
                    boolean reportRole = false;
                    User user = mPostInfo.getUser();
                    // At this point delete and report are exclusive: the author may delete and
                    // anyone else may report.
                    if (user != null && user.getUid() == GlobalSetting.getUid()) {
                        deleteRole = true;
                    } else {
                        reportRole = true;
                    }

                    // A creator may delete any post, while an admin may not delete a post written
                    // by the section owner. For example, an admin viewing a post whose author uid
                    // equals mForumCreateId gets delete false and report true.
                    if (!deleteRole) {
                        if (mRole == RoleAuthority.CommunityRole.CREATOR.val()) {
                            deleteRole = true;
                        } else if (mRole == RoleAuthority.CommunityRole.ADMIN.val()) {
                            if (user != null && mForumCreateId != user.getUid()) {
                                deleteRole = true;
                            }
                        }
                    }
                    // 删除帖子权限
                    bu.putBoolean("ROLE_POSTDETAIL_DELETE_POST",
                            deleteRole);
                    // 举报帖子权限
                    bu.putBoolean("ROLE_POSTDETAIL_REPORT_POST",
                            reportRole);

                    // 置顶权限
                    if (isNeedTop) {
                        // Offered only when the launcher asked for it, and enabled by role; the
                        // label toggles with isTop.
                        bu.putBoolean("IS_NEED_TOP", canTopPost());
                        if (isTop) {
                            bu.putString("POST_DETAIL_TO_MENU_TOP",
                                    getResources().getString(R
                                            .string.forum_cancel_top_post));
                        } else {
                            bu.putString("POST_DETAIL_TO_MENU_TOP",
                                    getResources()
                                            .getString(R.string
                                                    .forum_top_post));
                        }
                    }

                    // 推荐权限
                    if (isNeedRecommand) {
                        // Recommend uses the same role check as top; the label toggles with
                        // isRecommand.
                        bu.putBoolean("IS_NEED_RECOMMAND",
                                canTopPost());
                        if (isRecommand) {
                            bu.putString("POST_DETAIL_TO_MENU_RECOMMAND",
                                    getResources().getString(R
                                            .string
                                            .forum_cancel_recommand_post));
                        } else {
                            bu.putString("POST_DETAIL_TO_MENU_RECOMMAND",
                                    getResources().getString(R
                                            .string
                                            .forum_recommand_post));
                        }
                    }

                    intent.putExtras(bu);
                    // Request code 1 brings the user's menu choice back into onActivityResult.
                    startActivityForResult(intent, 1);
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll-state change closes the keyboard and returns the input to commenting
                // on the post. Reply mode is switched back to COMMENT aimed at mPostId, while
                // COMMENT mode only has its state reset.
                if (mInputContentManager != null) {
                    hideSoftInput();

                    if (mInputContentManager.getType() == InputContentViewManager.COMMENT_TYPE
                            .REPLY) {
                        mInputContentManager.showCommentView(InputContentViewManager
                                        .COMMENT_TYPE
                                        .COMMENT,
                                0,
                                "",
                                mPostId + "",
                                "",
                                0);
                    } else if (mInputContentManager.getType() == InputContentViewManager
                            .COMMENT_TYPE.COMMENT) {
                        mInputContentManager.initStates(InputContentViewManager.COMMENT_TYPE
                                .COMMENT);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int
                    totalItemCount) {
            }
        });

        // Handles praise broadcasts from any screen, including those sent by sendPraiseResult,
        // which carry type DETAIL. Each path that calls showPraiseIvAnim also flips isPraised.
        mPraiseChangeReceiver = new PraiseChangeReceiver(new PraiseListener() {

            @Override
            public void onPraise(String postId, boolean isSuccess, PRAISE_TYPE type) {
                // Broadcasts with an empty post id are ignored; the counter must exist before any
                // adjustment.
                if (TextUtils.isEmpty(postId)) {
                    return;
                }
                if (mPostInfo != null) {

                    CmtIrtObjectCounter ojc = mPostInfo.getCounter();
                    if (ojc == null) {
                        return;
                    }
                    if (type != PRAISE_TYPE.DETAIL) {
                        // A praise from another screen is mirrored only when this screen is not
                        // already showing the post as praised: the count goes up by one and the
                        // panel animates.
                        if (isSuccess) {
                            if (!isPraised) {
                                showPraiseIvAnim();

                                ojc.setPraise(ojc.getPraise() + 1);
                                ojc.setPraised(false);
                            }
                        } else {
                            if (isPraised) {
                                showPraiseIvAnim();

                                int praiseNum = ojc.getPraise() - 1;
                                // Counts are clamped at zero, so 0 - 1 leaves the count at 0.
                                if (praiseNum >= 0) {
                                    ojc.setPraise(praiseNum);
                                }

                                ojc.setPraised(true);
                            }
                        }
                    } else {
                        // For this screen's own broadcast, only failure needs work: the optimistic
                        // +1 from doPraise is undone and the animation flips isPraised back. For
                        // example, 6 returns to 5.
                        if (!isSuccess) {
                            int praiseNum = ojc.getPraise() - 1;
                            if (praiseNum >= 0) {
                                ojc.setPraise(praiseNum);
                            }

                            ojc.setPraised(false);
                            showPraiseIvAnim();
                        }
                    }
                    // The panel is redrawn from the adjusted counter after every handled
                    // broadcast.
                    if (mPraisePanel != null) {
                        mPraisePanel.fillValue(mPostInfo);
                    }
                }
            }

            @Override
            public void onCancelPraise(String postId, boolean isSuccess, PRAISE_TYPE type) {
                if (TextUtils.isEmpty(postId) || mPostInfo == null) {
                    return;
                }
                CmtIrtObjectCounter ojc = mPostInfo.getCounter();
                if (ojc == null) {
                    return;
                }
                // The mirror image of onPraise: a successful cancel from another screen lowers the
                // count once if this screen still shows the post as praised, and a failed one
                // restores it otherwise.
                if (type != PRAISE_TYPE.DETAIL) {
                    if (isSuccess) {
                        if (isPraised) {
                            showPraiseIvAnim();

                            int n = ojc.getPraise() - 1;
                            if (n >= 0) {
                                ojc.setPraise(n);
                            }

                            ojc.setPraised(true);
                        }
                    } else {
                        if (!isPraised) {
                            showPraiseIvAnim();

                            ojc.setPraise(ojc.getPraise() + 1);
                            ojc.setPraised(false);
                        }
                    }
                } else {
                    // A failed cancel from this screen adds back the one taken off by
                    // cancelPraise, and the animation flips isPraised back to true.
                    if (!isSuccess) {

                        ojc.setPraise(ojc.getPraise() + 1);
                        ojc.setPraised(false);
                        showPraiseIvAnim();
                    }
                }

                if (mPraisePanel != null) {
                    mPraisePanel.fillValue(mPostInfo);
                }
            }
        });
        // The praise and delete receivers are registered system-wide and the send-status receiver
        // through LocalBroadcastManager; onDestroy unregisters each through the same mechanism.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.schoollife.praisechange");
        registerReceiver(mPraiseChangeReceiver, filter);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshLocalMicroblogReceiver,
                new IntentFilter("BROADCAST_SENDPOST_ACTION"));

        registerReceiver(mDeleteLocalThreadReceicer,
                new IntentFilter("BROADCAST_DELETE_THREAD"));
        // Starts the chain: the detail result requests the praise users and the first reply page.
        getPostDetail(mPostId, CallStyle.CALL_STYLE_INIT);
        mInputContentManager.hideView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; cancelled menus and pickers are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        try {
                            beginTime = System.currentTimeMillis();
                            // The menu's result codes: 1 toggles praise, 2 deletes, 4 toggles top,
                            // 5 reports, 6 opens the comment input and 7 toggles recommend. A
                            // missing extra reads as 0 and does nothing.
                            int busiCode = data.getIntExtra("POST_DETAIL_TO_MENU_BUSICODE", 0);
                            if (busiCode == 1) {
                                if (isPraised) {
                                    cancelPraise();
                                } else {
                                    doPraise();
                                }
                            } else if (busiCode == 2) {
                                deletePost();
                            } else if (busiCode == 4) {
                                if (isTop) {
                                    cancelTopPost();
                                } else {
                                    topPost();
                                }
                            } else if (busiCode == 5) {
                                reportPost();
                            } else if (busiCode == 6) {
                                showCommentView();
                            } else if (busiCode == 7) {
                                if (isRecommand) {
                                    cancelRecommandPost();
                                } else {
                                    recommandPost();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 100:
                    // Codes 100 to 102 hand camera, picture and at-mention results to the input
                    // manager; exceptions are printed rather than allowed to end the screen.
                    try {
                        mInputContentManager.onResultCamera(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        mInputContentManager.onResultPic(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    try {
                        mInputContentManager.onResultAt(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    private void showCommentView() {
        // Needs the flag, the input manager and a loaded post; if any is missing it only sets the
        // flag, so the next call can open the input.
        if (isShowCommentView && mInputContentManager != null && mPostInfo != null) {
            // The 300 ms wait happens on a worker thread so the UI thread is not blocked; the
            // input is then opened, focused and given the keyboard back on the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String toID = mPostInfo.getPostId();
                                mInputContentManager.showCommentView(InputContentViewManager
                                                .COMMENT_TYPE.COMMENT,
                                        0,
                                        "",
                                        toID,
                                        "",
                                        0);
                                mInputContentManager.getEditText().requestFocus();

                                mInputContentManager.showInputMethod();
                            }
                        });
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } else {
            isShowCommentView = true;
        }
    }

    /**
     * Task id 20 reports the post; the id 20 branch expects a ForumReportInfo.
     */
    private void reportPost() {
        new PostProcessTask(mCtx,
                20,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(String.valueOf(mPostId));

    }

    /**
     * Task id 19 removes the top mark; on success the id 19 branch clears isTop and requests a
     * refresh on return.
     */
    private void cancelTopPost() {
        new PostProcessTask(mCtx,
                19,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(String.valueOf(mPostId));
    }

    /**
     * Task id 18 marks the post as top; on success the id 18 branch sets isTop and shows the top
     * badge.
     */
    private void topPost() {
        new PostProcessTask(mCtx,
                18,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(String.valueOf(mPostId));
    }

    /**
     * Task id 24 removes the recommend mark; on success the id 24 branch clears isRecommand.
     */
    private void cancelRecommandPost() {
        new PostProcessTask(mCtx,
                24,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(String.valueOf(mPostId));
    }

    /**
     * Task id 23 marks the post as recommended; on success the id 23 branch sets isRecommand.
     */
    private void recommandPost() {
        new PostProcessTask(mCtx,
                23,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(String.valueOf(mPostId));
    }

    /**
     * 点赞操作
     */
    private void doPraise() {
        // Optimistic praise: the counter is marked praised and raised by one, the panel animates
        // and isPraised flips, and then task 6 is sent with the post id, the author's uid and the
        // category. For example, 5 shows as 6 at once; the id 6 result broadcasts failure and the
        // receiver rolls it back to 5.
        if (!isPraisingOrCancel) {
            CmtIrtObjectCounter ojc = mPostInfo.getCounter();
            if (ojc != null) {
                ojc.setPraised(true);
                ojc.setPraise(ojc.getPraise() + 1);
                isPraisingOrCancel = true;
                showPraiseIvAnim();
                new PostProcessTask(mCtx,
                        6,
                        CallStyle.CALL_STYLE_SUBMIT,
                        this).execute(mPostId,
                        String.valueOf(mPostInfo.getMainPost().getUid()),
                        mForumCategory);
            }
        }
    }

    /**
     * 取消点赞
     */
    private void cancelPraise() {
        // Optimistic cancel: the count drops by one but not below zero (0 stays 0), the panel
        // animates and isPraised flips, and then task 7 is sent with the post id and the author's
        // uid.
        if (!isPraisingOrCancel) {
            CmtIrtObjectCounter ojc = mPostInfo.getCounter();
            if (ojc != null) {
                int n = ojc.getPraise();
                n--;
                if (n >= 0) {
                    ojc.setPraise(n);
                }
                ojc.setPraised(false);
                isPraisingOrCancel = true;
                showPraiseIvAnim();
                new PostProcessTask(mCtx,
                        7,
                        CallStyle.CALL_STYLE_SUBMIT,
                        this).execute(String.valueOf(mPostId),
                        "" + mPostInfo.getMainPost().getUid());
            }
        }
    }

    /**
     * 删帖操作
     */
    private void deletePost() {
        // Deletion waits for the confirm dialog: confirm dismisses it, shows loading and starts
        // task 8, while cancel only dismisses it.
        if (mCtx != null && mCtx instanceof BaseSchoollifeActivity) {
            ((BaseSchoollifeActivity) mCtx).showConfirmDialog(
                    getString(R.string.forum_prompt),
                    getString(R.string.forum_str_if_delete_this_post),
                    "", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCtx != null) {
                                ((BaseSchoollifeActivity) mCtx).dismissConfirmDialog();
                            }
                            showLoading();
                            beginTime = System.currentTimeMillis();
                            new PostProcessTask(mCtx,
                                    8,
                                    CallStyle.CALL_STYLE_SUBMIT,
                                    PostDetailActivity.this).execute(mPostId + "");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mCtx != null) {
                                ((BaseSchoollifeActivity) mCtx).dismissConfirmDialog();
                            }
                        }
                    });
        }
    }

    private void getCommentList(CallStyle callStyle) {
        // Init and refresh start again from the first page; load-more continues from the last
        // server reply already seen.
        if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
            mCurrentMaxThreadId = 0;
        }
        // Task 4 takes the post id, the cursor and the page size. For example, after a first page
        // whose last reply has thread id 9876, load-more sends "9876" and "10".
        new PostProcessTask(mCtx,
                4,
                callStyle,
                this).execute(String.valueOf(mPostId),
                String.valueOf(mCurrentMaxThreadId),
                String.valueOf(mCoListAdapter.getPageInfo().getSize()));
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * 点赞赞取消点赞点赞效果
     */
    public void showPraiseIvAnim() {
        mPraisePanel.updatePraisePanel(isPraised, GlobalSetting.getUid(),
                mPostInfo.getPraiseUserList(),
                mPostInfo.getCounter()
                        .getPraise());
        if (isPraised) {
            isPraised = false;
        } else {
            isPraised = true;
        }
    }

    private void buildCommentData(List<ThreadInfoBean> clist) {
        if (mCoListAdapter != null) {
            // Replaces the adapter's data with the given list, which may already include local
            // placeholders.
            mCoListAdapter.updateData(clist, false);
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        // A pull-down reloads the whole post; the detail result then reloads the first reply page.
        getPostDetail(mPostId, CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        // A pull-up fetches only the next reply page, using mCurrentMaxThreadId as the cursor.
        getCommentList(CallStyle.CALL_STYLE_LOADMORE);
    }

    @Override
    public void onDeleteReplyClick(View v) {
        beginTime = System.currentTimeMillis();
        Object object = v.getTag();
        // Only views tagged with a CommentOrReplyIndexBean can be deleted; any other tag is
        // ignored.
        if (object != null && object instanceof CommentOrReplyIndexBean) {
            CommentOrReplyIndexBean data = (CommentOrReplyIndexBean) object;

            deleteReply(data.getID());
        }
    }

    private void deleteReply(String id) {
        // Task 9 deletes a reply; on success the id 9 branch reloads the whole post rather than
        // editing rows.
        showLoading();
        new PostProcessTask(mCtx,
                9,
                CallStyle.CALL_STYLE_SUBMIT,
                this).execute(id);
    }

    private void deleteComment(View v) {
        if (v != null) {
            Object obj = v.getTag();
            if (obj != null && obj instanceof CommentOrReplyIndexBean) {
                // The tag is kept in mBean because the id 11 result needs its list index to remove
                // the row locally.
                mBean = (CommentOrReplyIndexBean) obj;
                showLoading();
                new PostProcessTask(mCtx,
                        11,
                        CallStyle.CALL_STYLE_SUBMIT,
                        this).execute(String.valueOf(mBean.getID()));
            }
        }
    }

    @Override
    public void finish() {
        // The result always carries the post id, the deletion flag, the last praise operation (-1
        // if none) and whether the caller should refresh. Because it runs last, it also replaces
        // the result set in the delete-success branch.
        Intent intent = new Intent();
        intent.putExtra("INT_POST_ID", mPostId);
        intent.putExtra("IS_DEL", isDeletePost);
        intent.putExtra("IS_PRAISE", mPraiseStatus);
        intent.putExtra("is_need_refresh", isNeepReturnRefresh);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDeleteCommentClick(View v) {
        beginTime = System.currentTimeMillis();
        deleteComment(v);
    }

    private void hideSoftInput() {
        if (mInputContentManager != null) {
            mInputContentManager.hideInputMethod();
        }
    }

    @Override
    protected void onDestroy() {

        // Each receiver is unregistered through the same mechanism it was registered with.
        if (mPraiseChangeReceiver != null) {
            unregisterReceiver(mPraiseChangeReceiver);
        }

        if (mRefreshLocalMicroblogReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshLocalMicroblogReceiver);
        }

        if (mDeleteLocalThreadReceicer != null) {
            unregisterReceiver(mDeleteLocalThreadReceicer);
        }
        // Flags the screen as gone so task results that arrive later are dropped at the top of
        // processOnPostExecute.
        isDestoryed = true;
        super.onDestroy();
    }

    /**
     * 点赞结果发送广播( 成功：true，失败：false)
     */
    private void sendPraiseResult(boolean result, int praise) {
        // Stores the operation (1 praise, 0 cancel) for finish whether or not it succeeded, then
        // tells every listener, this screen included, with type DETAIL.
        mPraiseStatus = praise;
        Intent intent = new Intent("com.nd.schoollife.praisechange");
        intent.putExtra("BOOL_PRAISE_IS_SUCCESS", result);
        intent.putExtra("INT_POST_ID", mPostId);
        intent.putExtra("PRAISE_OR_CANCEL", praise);
        intent.putExtra("PRAISE_TYPE", PraiseListener.PRAISE_TYPE.DETAIL.toString());
        sendBroadcast(intent);
    }

    /**
     * 跟帖数变化发送广播
     */
    private void sendThreadNumChangeResult(String postID, int change) {
        // Lets other screens adjust the reply count by +1 after a reply is added or -1 after one
        // is deleted.
        Intent intent = new Intent("com.nd.schoollife.threadnumchange");
        intent.putExtra("thread_num_change", change);
        intent.putExtra("INT_POST_ID", postID);
        sendBroadcast(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void processOnPostExecute(int loaderId, CallStyle callStyle, Object object) {
        // Results that arrive after onDestroy are ignored, so views are not touched once the
        // screen is gone.
        if (isDestoryed) {
            return;
        }
        boolean success = false;

        // A reply page: fill the adapter, advance the cursor, then fetch the missing user profiles
        // and the comments under each reply.
        if (loaderId == 4) {
            if (object != null && object instanceof ThreadInfoList) {
                List<ThreadInfoBean> clist = null;
                ThreadInfoList list = ((ThreadInfoList) object);
                if (list != null) {
                    clist = list.getThreadPost();
                    if (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle ==
                            CallStyle.CALL_STYLE_INIT) {
                        // On init or refresh, replies still being sent are appended after the
                        // server page, working on a copy so the task's own list is not changed.
                        // For example, 10 server replies plus 2 pending ones give 12 rows.
                        if (mLocalThreadList != null && !mLocalThreadList.isEmpty()) {
                            clist = clist == null ? new ArrayList<ThreadInfoBean>()
                                    : new ArrayList<>(clist);
                            clist.addAll(mLocalThreadList);
                        }
                    }
                    buildCommentData(clist);

                    // The cursor comes from the last server reply only, so local placeholders
                    // never affect paging.
                    if (list.getThreadPost() != null && list.getThreadPost().size() > 0) {
                        mCurrentMaxThreadId = list.getThreadPost().get(list.getThreadPost()
                                .size() - 1).getThreadInfo().getThreadId();
                    }
                    // Builds a comma-separated uid list from the page's missing users plus the
                    // post author if their profile is not loaded yet. For example, "12,34,"
                    // becomes "12,34,56,".
                    StringBuilder uids = new StringBuilder(
                            list.getNeedNetUids());
                    if (mPostInfo != null) {
                        User user = mPostInfo.getUser();
                        if (user != null) {
                            if (!PostUtils.isAllreadyGetUserInfo(user)) {
                                uids.append(user.getUid()).append(",");
                            }
                        }
                    }
                    startGetUserTask(uids.toString());
                    startGetCommentList(list.getThreadIds());
                }
                success = true;
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        mCtx.getString(
                                R.string.forum_get_list_fail));
            }
            // Init and refresh stop the pull animation and the header spinner, and drop the footer
            // when the adapter reports no more pages; load-more only ends its own footer
            // animation.
            if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle ==
                    CallStyle.CALL_STYLE_REFLASH) {
                if (mLoadCommentsPb != null && mLoadCommentsPb.getVisibility() == View.VISIBLE) {
                    mLoadCommentsPb.setVisibility(View.GONE);
                }
                mListView.onRefreshComplete();

                if (mCoListAdapter != null && !mCoListAdapter.isShowLoadMoreView()) {
                    mListView.removeFootView();
                }
            } else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
                mListView.onLoadMoreComplate();
            }

            // The first page can open the comment input if the launcher asked for it; later pages
            // only close the keyboard.
            if (isFirstGetData) {
                showCommentView();
                isFirstGetData = false;
            } else {
                hideSoftInput();
            }
            CustomLogUtils.writeLogToFile(
                    "获取跟帖列表  ",
                    beginTime,
                    success);
        } else if (loaderId == 6) {
            if (object != null) {
                // Success counts only when the result is a CmtIrtInterAction; in every case the
                // in-flight guard is cleared and the outcome is broadcast with operation 1.
                if (object instanceof CmtIrtInterAction) {
                    sendPraiseResult(true, 1);
                    isPraisingOrCancel = false;
                    success = true;
                }
            }

            if (!success) {
                isPraisingOrCancel = false;
                sendPraiseResult(false, 1);
            }
            CustomLogUtils.writeLogToFile("帖子点赞操作 ", beginTime, success);
        } else if (loaderId == 7) {
            if (object != null) {
                // Same handling as praise but for cancel, broadcasting operation 0.
                if (object instanceof CmtIrtInterAction) {
                    sendPraiseResult(true, 0);
                    isPraisingOrCancel = false;
                    success = true;
                }
            }

            if (!success) {
                isPraisingOrCancel = false;
                sendPraiseResult(false, 0);
            }
            CustomLogUtils.writeLogToFile("帖子取消赞操作 ", beginTime, success);
        } else if (loaderId == 8) {
            dismissLoading();
            // A ForumPostInfo result means the post was deleted: the flag is set, the post-change
            // singleton is notified and the screen finishes, and finish sends IS_DEL true to the
            // caller.
            if (object != null && object instanceof ForumPostInfo) {
                ForumPostInfo postInfo = (ForumPostInfo) object;
                ToastUtil.showShortCustomToast(mCtx,
                        getString(R
                                .string
                                .forum_str_delete_post_success));

                isDeletePost = true;
                Intent intent = new Intent();
                intent.putExtra("IS_DEL", isDeletePost);
                intent.putExtra("INT_POST_ID", postInfo.getId());
                setResult(Activity.RESULT_OK);

                PostChangeReceiver.INSTANCE.notifyPostChange(true, mPostInfo);

                CustomLogUtils.writeLogToFile("删除帖子操作 ", beginTime, true);
                finish();
            } else {
                // On failure the screen stays open with isDeletePost false and shows an error
                // toast.
                isDeletePost = false;
                CommunityUtils.showErrorShortToast(mCtx, object,
                        getString(R.string
                                .forum_str_delete_post_fail));

                CustomLogUtils.writeLogToFile("删除帖子操作 ", beginTime, false);
            }
        } else if (loaderId == 2) {
            // A valid detail fills in the viewer's role, the section ids and the category, which
            // are needed before the menu and the rows can be drawn correctly.
            if (object != null && object instanceof PostInfoBean) {
                mPostDetailHearderView.setVisibility(View.VISIBLE);
                // 更新相关数据
                mPostInfo = ((PostInfoBean) object);
                if (mPostInfo != null && mPostInfo.isValidObject()) {
                    ForumSectionInfo sectionInfo = mPostInfo.getForumSection();
                    if (sectionInfo != null) {
                        mRole = sectionInfo.getRole();
                        mForumId = sectionInfo.getId();
                        mForumCreateId = sectionInfo.getUid();
                        ForumCategoryInfo category = sectionInfo.getCategoryInfo();
                        if (category != null) {
                            mForumCategory = category.getId();
                        }
                        if (mInputContentManager != null) {
                            mInputContentManager.setCurrentForumCategory(mForumCategory);
                            mInputContentManager.setForumId(sectionInfo.getId());
                        }
                    }
                    ForumPostInfo forumPost = mPostInfo.getMainPost();
                    if (forumPost != null) {
                        // Bit 1 of the post flag marks it as top and bit 2 as recommended. For
                        // example, a flag of 3 sets both and a flag of 2 sets only isRecommand.
                        isTop = (forumPost.getFlag() & 1) == 1;
                        isRecommand = (forumPost.getFlag() & 2) == 2;
                    }

                    mPostDetailHearderView.fillValue(mPostInfo);
                    mPostDetailHearderView.setVisibility(View.VISIBLE);
                    if (mPraisePanel != null) {
                        mPraisePanel.fillValue(mPostInfo);
                    }

                    CustomLogUtils.writeLogToFile(
                            "获取帖子详情  ", beginTime, true);
                    // Resets the timer so the reply-list log entry measures only its own request.
                    beginTime = System.currentTimeMillis();

                    // Starts the praise-user fetch (id 22) and the first reply page (id 4) in
                    // parallel.
                    startGetPraiseUser(mPostId);
                    getCommentList(CallStyle.CALL_STYLE_INIT);
                    // 显示菜单
                    if (mActionMenuIBtn != null) {
                        mActionMenuIBtn.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // On failure the empty view is hidden, an error toast appears and the
                // pull-to-refresh animation stops, so the list is not left spinning.
                hideEmptyView();
                CommunityUtils.showErrorShortToast(mCtx, object,
                        getString(R.string
                                .forum_get_post_detail_fail));
                mListView.onRefreshComplete();
                CustomLogUtils.writeLogToFile(
                        "获取帖子详情  ", beginTime, false);
            }
        } else if (loaderId == 9) {
            dismissLoading();
            // After a reply is deleted the whole post is reloaded instead of patching the row.
            if (object != null && object instanceof CmtIrtComment) {
                ToastUtil.showShortCustomToast(mCtx,
                        getString(
                                R.string.forum_str_delete_reply_success));
                CustomLogUtils.writeLogToFile("删除评论 ", beginTime, true);
                beginTime = System.currentTimeMillis();
                getPostDetail(mPostId, CallStyle.CALL_STYLE_REFLASH);
            } else {
                CommunityUtils.showErrorShortToast(this,
                        object,
                        getString(R.string.forum_str_delete_reply_fail));
                CustomLogUtils.writeLogToFile("删除评论 ", beginTime, false);
            }
        } else if (loaderId == 11) {
            dismissLoading();
            // Removes the row at the stored index only while the index is in range. For example,
            // index 3 needs a list of at least 4 rows. The -1 count broadcast is sent whenever
            // mBean and the adapter exist, even if no row is removed.
            if (object != null && object instanceof ForumThreadInfo) {
                ToastUtil.showShortCustomToast(mCtx,
                        getString(
                                R.string.forum_str_delete_comment_success));

                try {
                    if (mBean != null && mCoListAdapter != null) {
                        List<ThreadInfoBean> clist = mCoListAdapter.getList();
                        sendThreadNumChangeResult(mPostId, -1);
                        if (clist != null && clist.size() >= mBean.getIndex() + 1) {
                            clist.remove(mBean.getIndex());
                            mCoListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                CustomLogUtils.writeLogToFile("删除回帖 ", beginTime, true);
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_delete_post_fail));
                CustomLogUtils.writeLogToFile("删除回帖 ", beginTime, false);
            }
        } else if (loaderId == 12) {
            // A posted reply is appended only if it is valid, but the +1 count broadcast and the
            // success toast follow either way.
            if (object != null && object instanceof ThreadInfoBean) {
                ThreadInfoBean tib = (ThreadInfoBean) object;
                if (tib.isObjectValid()) {
                    insertThread(tib);
                }
                sendThreadNumChangeResult(mPostId, 1);
                ToastUtil.showShortCustomToast(mCtx, mCtx.getString(R
                        .string.forum_str_do_comment_success));
                dismissInputContentLayout();
                success = true;
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_send_thread_fail));
            }
            if (mInputContentManager != null) {
                mInputContentManager.onSendResult(success);

                // After a successful send the input goes back to commenting on the post itself.
                if (success) {
                    beginTime = System.currentTimeMillis();

                    mInputContentManager.showCommentView(InputContentViewManager.COMMENT_TYPE
                                    .COMMENT,
                            0,
                            "",
                            mPostId,
                            "",
                            0);
                }
            }
            if (mInputContentManager != null) {
                CustomLogUtils.writeLogToFile("回帖 ", mInputContentManager.getBeginTime(), success);
            }
        } else if (loaderId == 18) {
            // Top and cancel-top update isTop, the header badge and the refresh-on-return flag.
            if (object != null && object instanceof ForumPostInfo) {
                isTop = true;
                isNeepReturnRefresh = true;
                if (mPostDetailHearderView != null) {
                    mPostDetailHearderView.showTopView(true);
                }
                success = true;
                ToastUtil.showShortToast(mCtx, getString(R.string
                        .forum_top_post_success));
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_top_post_fail));
            }

            CustomLogUtils.writeLogToFile("置顶 ", beginTime, success);
        } else if (loaderId == 19) {
            if (object != null && object instanceof ForumPostInfo) {
                isTop = false;
                isNeepReturnRefresh = true;
                if (mPostDetailHearderView != null) {
                    mPostDetailHearderView.showTopView(false);
                }
                success = true;
                ToastUtil.showShortToast(mCtx, getString(R.string
                        .forum_cancel_top_post_success));
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_cancel_top_post_fail));
            }

            CustomLogUtils.writeLogToFile("取消置顶 ", beginTime, success);
        } else if (loaderId == 23) {
            // Recommend and cancel-recommend update isRecommand and the header badge; unlike top
            // changes, they leave isNeepReturnRefresh alone.
            if (object != null && object instanceof ForumPostInfo) {
                isRecommand = true;
                if (mPostDetailHearderView != null) {
                    mPostDetailHearderView.showRecommandView(true);
                }
                success = true;
                ToastUtil.showShortToast(mCtx, getString(R.string
                        .forum_recommand_post_success));
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_recommand_post_fail));
            }

            CustomLogUtils.writeLogToFile("加精 ", beginTime, success);
        } else if (loaderId == 24) {
            if (object != null && object instanceof ForumPostInfo) {
                isRecommand = false;
                if (mPostDetailHearderView != null) {
                    mPostDetailHearderView.showRecommandView(false);
                }
                success = true;
                ToastUtil.showShortToast(mCtx, getString(R.string
                        .forum_cancel_recommand_post_success));
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_cancel_recommand_post_fail));
            }

            CustomLogUtils.writeLogToFile("取消加精 ", beginTime, success);
        } else if (loaderId == 20) {
            // Reporting changes no local state; only the toast and the log show the result.
            if (object != null && object instanceof ForumReportInfo) {
                ToastUtil.showShortToast(mCtx, getString(R.string
                        .forum_report_success));

                success = true;
            } else {
                CommunityUtils.showErrorShortToast(mCtx,
                        object,
                        getString(R.string.forum_report_fail));
            }

            CustomLogUtils.writeLogToFile("举报 ", beginTime, success);
        } else if (loaderId == 6356999) {
            // User profiles from SquareDataTask; the unchecked cast sits inside the try, so a
            // result of the wrong type is only printed.
            if (object != null) {
                try {
                    List<User> userList = ((List<User>) object);

                    updatePostUser(userList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (loaderId == 21) {
            // A map from thread id to that reply's comments, merged into the adapter rows by
            // updateCommentList.
            if (object != null) {
                try {
                    Map<String, CommentInfoBeanList> map = (Map<String, CommentInfoBeanList>) object;

                    updateCommentList(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (loaderId == 22) {
            if (object != null && object instanceof PostInfoBean) {
                PostInfoBean tmp = (PostInfoBean) object;
                List<User> userList = tmp.getPraiseUserList();
                CmtIrtObjectCounter counter = tmp.getCounter();
                if (counter != null) {
                    // The server's counter becomes the source of truth for isPraised and replaces
                    // the local counter and praise-user list.
                    if (counter.isPraised()) {
                        isPraised = true;
                    } else {
                        isPraised = false;
                    }
                }
                if (mPostInfo != null) {
                    mPostInfo.setPraiseUserList(userList);
                    mPostInfo.setCounter(counter);
                    mPraisePanel.fillValue(mPostInfo);
                }
                // Praise users without a loaded profile are requested through startGetUserTask;
                // nothing is requested when every profile is already loaded.
                StringBuilder ids = new StringBuilder();
                if (userList != null) {
                    for (User user : userList) {
                        if (!PostUtils.isAllreadyGetUserInfo(user)) {
                            ids.append(user.getUid()).append(",");
                        }
                    }
                }
                startGetUserTask(ids.toString());
            }
        }
    }

    private void startGetPraiseUser(String postId) {
        // Task 22 is skipped for an empty post id, and it uses CALL_STYLE_NONE so the list's
        // refresh state is not affected.
        if (!TextUtils.isEmpty(postId)) {
            new PostProcessTask(mCtx,
                    22,
                    CallStyle.CALL_STYLE_NONE,
                    this).execute(postId);
        }
    }

    private void insertThread(ThreadInfoBean threadInfoBean) {
        if (threadInfoBean != null) {
            // Appends straight to the adapter's own list and then notifies it; the new reply goes
            // to the end, after any pending placeholders.
            List<ThreadInfoBean> infoList = mCoListAdapter.getList();
            infoList.add(threadInfoBean);
            mCoListAdapter.notifyDataSetChanged();
        }
    }

    private void startGetCommentList(String threadIds) {
        // The ids string comes from ThreadInfoList.getThreadIds; nothing is requested when it is
        // empty.
        if (!TextUtils.isEmpty(threadIds)) {
            new PostProcessTask(mCtx,
                    21,
                    CallStyle.CALL_STYLE_NONE,
                    this).execute(threadIds);
        }
    }

    private void updateCommentList(Map<String, CommentInfoBeanList> map) {
        if (map != null) {
            List<ThreadInfoBean> infoList = mCoListAdapter.getList();
            String tmpId;
            CommentInfoBeanList tmpList;
            StringBuilder uids = new StringBuilder();
            // Each row is matched to its comments by thread id, and rows with no entry in the map
            // keep their data.
            for (ThreadInfoBean threadInfoBean : infoList) {
                tmpId = threadInfoBean.getThreadInfo().getId();
                tmpList = map.get(tmpId);
                if (tmpList != null) {
                    threadInfoBean.setCommentCount(tmpList.getCount());
                    threadInfoBean.setCommentList(tmpList.getItems());

                    List<CommentInfoBean> beanList = tmpList.getItems();
                    if (beanList != null && !beanList.isEmpty()) {
                        for (CommentInfoBean tmp : beanList) {
                            // Comments that arrived without a user add their author uid to the
                            // profile request sent after the rows are refreshed.
                            if (tmp.getUser() == null) {
                                uids.append(tmp.getComment().getUid() + ",");
                            }
                        }
                    }
                }
            }
            mCoListAdapter.notifyDataSetChanged();
            startGetUserTask(uids.toString());
        }
    }

    /**
     * 更新主评论用户信息
     */
    private void updatePostUser(List<User> userList) {
        List<ThreadInfoBean> infoList = mCoListAdapter.getList();
        if (infoList != null && userList != null && !userList.isEmpty()) {
            // Builds a uid-to-user map; for a duplicate uid, the later user in the list wins.
            HashMap<Long, User> userMap = new HashMap<>();
            for (User user : userList) {
                userMap.put(user.getUid(), user);
            }
            User tmp;

            if (mPostInfo != null) {
                List<User> praiseUser = mPostInfo.getPraiseUserList();
                boolean isChange = false;
                if (praiseUser != null) {
                    int len = praiseUser.size();

                    // Only praise users whose profile is not yet loaded are replaced, and the
                    // panel is redrawn only when at least one was replaced.
                    for (int i = 0; i < len; i++) {
                        if (!PostUtils.isAllreadyGetUserInfo(praiseUser.get(i))) {
                            tmp = userMap.get(praiseUser.get(i).getUid());
                            if (tmp != null) {
                                praiseUser.set(i, tmp);
                                isChange = true;
                            }
                        }
                    }

                    if (isChange) {
                        mPraisePanel.fillValue(mPostInfo);
                    }
                }

                User user = mPostInfo.getUser();
                if (user != null) {
                    // The post author is replaced the same way and the header redrawn, which
                    // covers the uid added in the id 4 branch.
                    if (!PostUtils.isAllreadyGetUserInfo(user)) {
                        tmp = userMap.get(user.getUid());
                        if (tmp != null) {
                            mPostInfo.setUser(tmp);
                            mPostDetailHearderView.fillValue(mPostInfo);
                        }
                    }
                }
            }

            ThreadInfoBean tib;
            // Fills in missing profiles for each reply author and then each comment author;
            // entries with no match in the map are left as they are.
            for (int i = 0; i < infoList.size(); i++) {
                tib = infoList.get(i);
                if (!PostUtils.isAllreadyGetUserInfo(tib.getUser())) {
                    tmp = userMap.get(tib.getThreadInfo().getUid());
                    if (tmp != null) {
                        tib.setUser(tmp);
                    }
                }
                List<CommentInfoBean> items = tib.getCommentList();
                if (items != null) {
                    for (CommentInfoBean cib : items) {
                        if (!PostUtils.isAllreadyGetUserInfo(cib.getUser())) {
                            tmp = userMap.get(cib.getComment().getUid());
                            if (tmp != null) {
                                cib.setUser(tmp);
                            }
                        }
                    }
                }
            }
            mCoListAdapter.notifyDataSetChanged();
        }
    }

    private void startGetUserTask(String ids) {
        // 获取用户信息
        if (!TextUtils.isEmpty(ids)) {
            // Task 6356999 on SquareDataTask fetches the profiles for a comma-separated uid list;
            // its result is handled by updatePostUser.
            new SquareDataTask(this,
                    6356999,
                    CallStyle.CALL_STYLE_NONE, this).execute(ids);
        }
    }

    // 广播监听本地微博发送广播
    private BroadcastReceiver mRefreshLocalMicroblogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            int type = intent.getIntExtra("service_send_type", -1);

            // Only type 1 broadcasts for this post are handled. Status 1 inserts or revives a
            // pending placeholder, status 2 marks it as failed, and any other status replaces it
            // with the thread carried as JSON.
            if (type == 1) {
                String postID = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
                int status = intent.getIntExtra("service_send_status", 0);
                String mainID = intent.getStringExtra("INT_POST_ID");
                // Without a post id of its own the screen cannot match a broadcast to itself, so
                // it ignores them all.
                if (TextUtils.isEmpty(mPostId)) {
                    return;
                }
                if (mPostId.equals(mainID)) {
                    String threadID = intent.getStringExtra("INT_THREAD_ID");
                    if (status == 1) {
                        ArrayList<String> uploadImgPaths =
                                intent.getStringArrayListExtra("service_image_list");
                        String content =
                                intent.getStringExtra("service_content");

                        ThreadInfoBean threadInfoBean = createLocalThreadInfoBean(threadID,
                                postID,
                                mainID,
                                content,
                                uploadImgPaths);
                        insertSendingLocalThread(threadID, threadInfoBean);
                    } else if (status == 2) {
                        localThreadSendFailed(threadID);
                    } else {
                        String threadInfo = intent.getStringExtra("service_forum_thread");
                        threadSendSuccess(threadID, threadInfo);
                    }
                }
            }
        }
    };

    // 删除本地创建的Thread
    private BroadcastReceiver mDeleteLocalThreadReceicer = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            int type = intent.getIntExtra("service_send_type", -1);

            // Type 1 deletions remove the reply from both the adapter list and the pending list.
            if (type == 1) {
                String threadID = intent.getStringExtra("INT_THREAD_ID");

                deleteLocalThread(threadID);
            }
        }
    };

    private ThreadInfoBean createLocalThreadInfoBean(String threadID,
                                                     String postId,
                                                     String mainPostID,
                                                     String content,
                                                     ArrayList<String> uploadImgPaths) {
        ThreadInfoBean infoBean = new ThreadInfoBean();
        // Placeholder rows are flagged as local with send status 1 and carry the current user, so
        // they can be drawn before the server answers.
        infoBean.setIsLocal(true);
        infoBean.setSendStatus(1);
        infoBean.setUser(GlobalSetting.getCurrentUser());
        ForumThreadInfo threadInfo = new ForumThreadInfo();
        threadInfo.setUid(GlobalSetting.getUid());
        threadInfo.setId(threadID);
        threadInfo.setContent(content);
        threadInfo.setPostId(mainPostID);
        infoBean.setThreadInfo(threadInfo);
        ForumSectionInfo section = new ForumSectionInfo();
        section.setId(postId);
        infoBean.setSection(section);
        // Images are kept as local file paths until the server version replaces the row.
        if (uploadImgPaths != null) {
            ArrayList<ForumImageInfo> infoList = new ArrayList<>();
            ForumImageInfo infoInfo;
            for (String imgPath : uploadImgPaths) {
                infoInfo = new ForumImageInfo();
                infoInfo.setLocalImgUrl(imgPath);
                infoList.add(infoInfo);
            }
            infoBean.setImageInfoList(infoList);
        }

        return infoBean;
    }

    /**
     * Pending placeholders are kept here as well as in the adapter, because each init or refresh
     * replaces the adapter's data and re-appends this list.
     */
    private ArrayList<ThreadInfoBean> mLocalThreadList;

    private void insertSendingLocalThread(String threadID, ThreadInfoBean creatThreadInfo) {
        if (!TextUtils.isEmpty(threadID)) {
            int pos = findThread(threadID);
            List<ThreadInfoBean> threadList = mCoListAdapter.getList();
            // A thread id already in the list is a resend: the existing row goes back to status 1
            // rather than a second copy being added.
            if (pos > -1) {
                threadList.get(pos).setSendStatus(1);
                mCoListAdapter.notifyDataSetChanged();
            } else {
                threadList.add(creatThreadInfo);

                if (mLocalThreadList == null) {
                    mLocalThreadList = new ArrayList<>();
                }
                mLocalThreadList.add(creatThreadInfo);
                mCoListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void localThreadSendFailed(String threadID) {
        if (!TextUtils.isEmpty(threadID)) {
            int pos = findThread(threadID);

            // Nothing happens if the row is no longer listed, for example after a refresh that did
            // not include it.
            if (pos >= 0) {
                List<ThreadInfoBean> threadList = mCoListAdapter.getList();
                threadList.get(pos).setSendStatus(2);

                mCoListAdapter.notifyDataSetChanged();
            }
        }
    }

    private void threadSendSuccess(String threadID, String threadInfoStr) {
        List<ThreadInfoBean> threadList = mCoListAdapter.getList();
        int pos = findThread(threadID);

        // The placeholder is removed from both lists before the server's copy is inserted.
        if (pos >= 0) {
            threadList.remove(pos);
        }

        pos = findLocalThread(threadID);

        if (pos >= 0) {
            mLocalThreadList.remove(pos);
        }

        // The server's thread arrives as JSON; if parsing yields null, nothing is inserted.
        ForumThreadInfo threadInfo = new Gson().fromJson(threadInfoStr, ForumThreadInfo.class);

        if (threadInfo != null) {
            ThreadInfoBean threadInfoBean = createRealThread(threadInfo);

            if (threadInfoBean != null) {
                int size = threadList.size();
                ThreadInfoBean infoBean;
                pos = -1;
                // The real reply goes before the first row whose send status is not 0, so
                // confirmed replies stay ahead of pending or failed ones. For example, with rows
                // [sent, sent, pending] it is inserted at index 2.
                for (int i = 0; i < size; i++) {
                    infoBean = threadList.get(i);
                    if (infoBean.getSendStatus() != 0) {
                        pos = i;
                        break;
                    }
                }

                if (pos == -1) {
                    threadList.add(threadInfoBean);
                } else {
                    threadList.add(pos, threadInfoBean);
                }

                mCoListAdapter.notifyDataSetChanged();
            }
        }
    }

    private ThreadInfoBean createRealThread(ForumThreadInfo threadInfo) {
        ThreadInfoBean threadInfoBean = new ThreadInfoBean();
        threadInfoBean.setThreadInfo(threadInfo);
        threadInfoBean.setUser(GlobalSetting.getCurrentUser());
        String addition;
        String images;

        images = threadInfo.getImageList();
        addition = threadInfo.getAddition();
        // Image ids come as a comma-separated string; the optional addition JSON maps each id to
        // its ext value. For example, images "a,b" with addition {"a":"x"} give a ext "x" and b
        // ext "", since optString returns "" for a missing key. If the addition fails to parse,
        // ext is left unset.
        if (!TextUtils.isEmpty(images)) {
            JSONObject jObject = null;
            if (!TextUtils.isEmpty(addition)) {
                try {
                    jObject = new JSONObject(addition);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String[] imgArray = images.split(",");
            List<ForumImageInfo> forumImageInfoList = new ArrayList<>();
            ForumImageInfo forumImageInfo;
            for (String img : imgArray) {
                forumImageInfo = new ForumImageInfo();
                forumImageInfo.setId(img);
                if (jObject != null) {
                    forumImageInfo.setExt(jObject.optString(img));
                }
                forumImageInfoList.add(forumImageInfo);
            }
            threadInfoBean.setImageInfoList(forumImageInfoList);
        }
        return threadInfoBean;
    }

    private void deleteLocalThread(String threadID) {
        // Removes the reply from the adapter (with a redraw) and from the pending list
        // independently, because it may be in either or both.
        int pos = findThread(threadID);

        if (pos >= 0) {
            List<ThreadInfoBean> threadList = mCoListAdapter.getList();
            threadList.remove(pos);
            mCoListAdapter.notifyDataSetChanged();
        }
        pos = findLocalThread(threadID);
        if (pos >= 0) {
            mLocalThreadList.remove(pos);
        }
    }

    /**
     * Linear search returning the first index whose thread id matches, or -1; threadID must not be
     * null, because equals is called on it.
     */
    private int findThread(String threadID) {
        List<ThreadInfoBean> threadList = mCoListAdapter.getList();
        int pos = -1;
        if (threadList != null) {
            ThreadInfoBean infoBean;
            for (int i = 0; i < threadList.size(); i++) {
                infoBean = threadList.get(i);
                if (threadID.equals(infoBean.getThreadId())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * Same search over the pending list, returning -1 for an empty id or a missing list.
     */
    private int findLocalThread(String threadID) {
        int pos = -1;
        if (!TextUtils.isEmpty(threadID) && mLocalThreadList != null) {


            ThreadInfoBean infoBean;
            for (int i = 0; i < mLocalThreadList.size(); i++) {
                infoBean = mLocalThreadList.get(i);
                if (threadID.equals(infoBean.getThreadId())) {
                    pos = i;
                    break;
                }
            }
        }
        return pos;
    }

    /**
     * The list is owned by CommonPageCtrlAdapter, and the activity edits getList() directly and
     * then calls notifyDataSetChanged, so count and items always read the live list.
     */
    private class CommentListAdapter extends CommonPageCtrlAdapter {
        private Context context;
        private ReplyListItemView.DeleteReplyOnClickListener replyDeleteListener;

        /**
         * The base adapter's duplicate test is routed through isSameThread, with both items cast
         * to ThreadInfoBean.
         */
        @Override
        protected boolean isDuplicate(Object arg0, Object arg1) {
            return isSameThread((ThreadInfoBean) arg0, (ThreadInfoBean) arg1);
        }

        public CommentListAdapter(Context ct, CommonPageInfo info,
                                  ReplyListItemView.DeleteReplyOnClickListener dcl) {
            super(ct, info);
            this.context = ct;
            replyDeleteListener = dcl;
        }

        @Override
        public int getCount() {
            return this.getList().size();
        }

        @Override
        public Object getItem(int position) {
            return this.getList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Row views are reused; only newly created rows get the delete and position listeners,
            // since a reused row still holds them.
            if (convertView == null) {
                PostDetailCommentListItemView commentListItemView
                        = new PostDetailCommentListItemView(context,
                        replyDeleteListener,
                        mInputContentManager);
                commentListItemView
                        .setDeleteCommentOnClickListener(PostDetailActivity.this);
                commentListItemView.setPositionListener(PostDetailActivity.this);
                convertView = (View) commentListItemView;
            }
            ((PostDetailCommentListItemView) convertView).fillValue(
                    position,
                    (ThreadInfoBean) getList().get(position),
                    mPostInfo.getMainPost().getUid(),
                    16,
                    mRole,
                    mForumCreateId,
                    mForumId);
            return convertView;
        }

        protected boolean isSameThread(ThreadInfoBean firstBean, ThreadInfoBean secondBean) {
            boolean flag = false;
            return flag;
        }
    }

    private void dismissInputContentLayout() {
        if (mInputContentManager != null) {
            // Resets the input to commenting on the post after a reply has been sent.
            mInputContentManager.initStates(InputContentViewManager.COMMENT_TYPE.COMMENT);
        }
    }

    @Override
    public void onReloadClicked() {
        beginTime = System.currentTimeMillis();
        // Reload behaves like a pull-down refresh: detail first, then the first reply page.
        getPostDetail(mPostId, CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPositionListener(int position, View view) {
        isNeedTransformListView = true;
        // Stores the absolute list position including headers, which is what the scroll message
        // needs. For example, with one header, row 0 becomes position 1.
        mClickPosition =
                mListView.getRefreshableView().getHeaderViewsCount() + position;
        mCilckView = view;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Records the bottom of the tapped view in screen coordinates.
        mBottom = location[1] + view.getHeight();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the post id survives recreation, and initData uses it only when the intent has no
        // id.
        outState.putString(KEY_SAVE_POST_ID, mPostId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes the keyboard whenever the screen is no longer visible.
        if (mInputContentManager != null) {
            mInputContentManager.hideInputMethod();
        }
    }
}
