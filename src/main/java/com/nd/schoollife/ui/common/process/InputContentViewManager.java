/*
 * A bottom input panel for writing comments and replies: the four-argument constructor inflates
 * the layout into this view, and the first showCommentView adds the panel to a caller-given
 * container. getView sets the length limits and icon list for the chosen type and clears any
 * earlier text and pictures. Typed text passes through TextLengthWatcher, which measures it with
 * PostUtils.getWordLength and cuts it at maxCount. Picked pictures, camera shots and @ choices
 * come back through onResultPic, onResultCamera and onResultAt into mUploadImgPaths, with one
 * thumbnail per path kept in mExistView. On send, the text and paths go to the listener that
 * showCommentView installed for the type, and isSending blocks touches and most calls until
 * hideSendingDialog clears it.
 */
package com.nd.schoollife.ui.common.process;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.adapter.InputContentIconAdapter;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.util.TextViewUtils;
import com.nd.schoollife.ui.common.view.CustomCommentFilter;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;
import com.nd.schoollife.ui.post.listener.PostListItemUpdateCallBack;
import com.nd.schoollife.ui.post.task.PostProcessTask;
import com.nd.schoollife.ui.square.listener.PositionListener;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.nd.schoollife.R;
import utils.ContentUtils;
import utils.mention.AtInputHelper;

/**
 * 帖子回复 + 回复评论相关
 */
public class InputContentViewManager extends LinearLayout implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    /**
     * Passed as the video-quality extra of the camera intent in dealTakePhoto.
     */
    private final int QUALITY = 50;
    /**
     * Path chosen just before the camera starts; onResultCamera adds this path and ignores the
     * result intent.
     */
    private String mPhotoPath;

    /**
     * Request codes passed to startActivityForResult, so a result can be matched to
     * onResultCamera, onResultPic or onResultAt.
     */
    public final static int CAMERA_PICKED_WITH_DATA = 100;
    public final static int ALBUM_PICKED_WITH_DATA = 101;
    public final static int AT_FRIEND_WITH_NAME = 102;
    /**
     * 5 MiB expressed in bytes.
     */
    public static final long MAX_GIF_SIZE = 5242880L;

    /**
     * Parent the panel is added to on the first show; showing and hiding toggle this container's
     * visibility, not the panel's.
     */
    private ViewGroup mContainer;
    private View mView;
    private EmotionView mSView;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private TextView mTvPicNum, mTvWordLength;
    private Button mBtnSend;
    private ImageView mIvMore, mIvSmiley, mIvAdd;
    private EmotionEditText mEtContent;
    private GridView mGvMore;
    /**
     * mSelectedPic holds the thumbnails, and new ones are inserted before its last child so that
     * child stays last. mSelected is the picture strip that the panel toggles show and hide.
     */
    private LinearLayout mSelectedPic, mSelected;
    private InputContentIconAdapter mAdapter;
    private COMMENT_TYPE mType;
    /**
     * Null until a picture is picked or a state is restored; onResultPic may replace the whole
     * list with a new one.
     */
    private ArrayList<String> mUploadImgPaths;
    /**
     * Maps each path to its thumbnail view so updateUploadView adds or removes only what changed;
     * a path listed twice still gets one view.
     */
    private HashMap<String, View> mExistView;

    private CustomCommentFilter mCustomCommentFilter;

    /**
     * Dialog labels for album and camera, built on first use.
     */
    private String[] mStrPicType;

    /**
     * Counter format string, read once and cached.
     */
    private String mStrWord;
    private final String LOCAL_FILE_PREFIX = "file://";

    /**
     * Last measured length, taken from index 1 of PostUtils.getWordLength; compared with maxCount
     * both on send and in the watcher.
     */
    private int mWordLength = 0;
    /**
     * Set per type by getView, for example 5000 and 4900 for COMMENT; both stay zero until getView
     * has run.
     */
    private int warnCount, maxCount;
    /**
     * Time of the last send press, set before any check, so failed attempts also update it.
     */
    private long beginTime = 0;

    /**
     * inflate with this as root returns this, so getView's result, and this field, is the panel
     * itself.
     */
    private View mContentView;

    private TextLengthWatcher mLengthWatcher;

    private SendCommentListener mListener;
    /**
     * Given to the PostProcessTask that sends a reply.
     */
    private AsyncTaskCallback mCallback;
    private SoftInputUtil mSoftInput;

    private OnCommentViewShowListener mOnCommentViewShowListener;
    private String mCurrentForumId;
    private String mCurrentForumCategory;
    /**
     * Sent as the last argument of the reply task.
     */
    private long mPostUid;


    public long getPostUid() {
        return mPostUid;
    }

    public void setPostUid(long mPostId) {
        this.mPostUid = mPostId;
    }

    public void setForumId(String currentForumId) {
        this.mCurrentForumId = currentForumId;
    }

    public void setCurrentForumCategory(String forumCategory) {
        mCurrentForumCategory = forumCategory;
    }
    public long getBeginTime() {
        return beginTime;
    }

    /**
     * Read by updateOperatorPanelCommentCount, which does nothing while this is null.
     */
    private PostListItemUpdateCallBack panelUpdateCallBack;

    public String getCurrentForumCategory() {
        return mCurrentForumCategory;
    }

    public PostListItemUpdateCallBack getPanelUpdateCallBack() {
        return panelUpdateCallBack;
    }

    public void setPanelUpdateCallBack(PostListItemUpdateCallBack panelUpdateCallBack) {
        this.panelUpdateCallBack = panelUpdateCallBack;
    }

    /**
     * Only stored and returned here.
     */
    private PositionListener mPositionListener;

    /**
     *  设置位置评论监听
     * @param positionListener
     */
    public void setPositionListener(PositionListener positionListener) {
        this.mPositionListener = positionListener;
    }

    public PositionListener getPositionListener() {
        return mPositionListener;
    }

    /**
     * Only calls super: no layout is inflated and the fields stay null, so most methods need the
     * four-argument constructor.
     */
    public InputContentViewManager(Context context) {
        super(context);
    }

    public InputContentViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as the full constructor without a saved state.
     */
    public InputContentViewManager(Activity activity, ViewGroup container, AsyncTaskCallback callback) {
        this(activity, container, callback, null);
    }

    /**
     * 底部操作面板构造函数
     *
     * @param activity           主界面 activity
     * @param container          评论.回复面板的父 view
     * @param savedInstanceState 待恢复的状态
     * @param callback           点击发送后，需要对其进行处理，故将 callback 传入
     */
    public InputContentViewManager(Activity activity, ViewGroup container, AsyncTaskCallback callback, Bundle savedInstanceState) {
        // Fields are set before inflation because the lookups below, initEvent and the restore
        // step all need mActivity and the views.
        this(activity);
        mActivity = activity;
        mContainer = container;
        mCallback = callback;
        // Always null at this point, since only this constructor assigns it.
        if (mInflater == null) {
            mInflater = LayoutInflater.from(mActivity);
        }
        // Attaches the layout to this LinearLayout, so every later findViewById searches inside
        // the panel.
        mView = mInflater.inflate(R.layout.forum_common_comment, this);
        mTvPicNum = (TextView) mView.findViewById(R.id.tv_post_pic_num);
        mTvWordLength = (TextView) mView.findViewById(R.id.tv_post_send_length);
        mBtnSend = (Button) mView.findViewById(R.id.btn_common_comment_send);
        mIvMore = (ImageView) mView.findViewById(R.id.iv_common_comment_more);
        mIvSmiley = (ImageView) mView.findViewById(R.id.iv_common_comment_smiley);
        mIvAdd = (ImageView) mView.findViewById(R.id.iv_common_comment_pic_add);
        mEtContent = (EmotionEditText) mView.findViewById(R.id.set_common_comment_content);
        mGvMore = (GridView) mView.findViewById(R.id.gv_common_comment_icons);
        mSView = (EmotionView) mView.findViewById(R.id.sv_common_comment_smiley);
        mSelectedPic = (LinearLayout) mView.findViewById(R.id.ll_common_comment_selected);
        mSelected = (LinearLayout) mView.findViewById(R.id.ll_common_comment_pic_selected);
        // Created before initEvent, which attaches it to mEtContent.
        mLengthWatcher = new TextLengthWatcher();
        mSoftInput = new SoftInputUtil(mActivity);

        initEvent();

        // A missing type key leaves the type unset; valueOf throws on an unknown name. A restored
        // list is shown at once through updateUploadView.
        if (savedInstanceState != null) {
            mUploadImgPaths = savedInstanceState.getStringArrayList(SAVE_PIC_TAG);
            String strType = savedInstanceState.getString(SAVE_TYPE_TAG);
            if (strType != null) {
                mType = COMMENT_TYPE.valueOf(strType);
            }
            if (mUploadImgPaths != null) {
                updateUploadView();
            }
        }
    }

    /**
     * While a reply is sending, every touch is taken by the panel and none reaches the children,
     * so send, text and icons are inert.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isSending;
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        // Wires the click handlers and builds the adapter and filter; it must run after the view
        // lookups, since it uses them.
        mBtnSend.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mIvSmiley.setOnClickListener(this);
        mEtContent.setOnClickListener(this);
        mIvAdd.setOnClickListener(this);
        mGvMore.setOnItemClickListener(this);
        mView.setOnClickListener(this);

        // Starts with the COMMENT icons; getView swaps the list for REPLY.
        mAdapter = new InputContentIconAdapter(mActivity);
        mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.COMMENT));
        mGvMore.setAdapter(mAdapter);
        mEtContent.addTextChangedListener(mLengthWatcher);

        // Binds the emotion panel to mEtContent with a send callback that does nothing;
        // showCommentView repeats this call on every show.
        mSView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String showName, int res, int gravity, long index) {

            }
        }, mEtContent);
        // Uses the edit text's text size, so it must follow the lookup of mEtContent.
        mCustomCommentFilter = new CustomCommentFilter(mActivity, mEtContent.getTextSize());

    }

    /**
     * 根据类型获取具体视图
     *
     * @param type
     * @return
     */
    private View getView(COMMENT_TYPE type) {
        // Sets limits per type, then clears the panel. COMMENT allows 5000 with the counter from
        // 4900; REPLY and NEWS_COMMENT allow 140 with the counter from 70. NEWS_COMMENT hides the
        // more button and keeps whatever icon list was set before.
        switch (type) {
            case COMMENT:
                mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.COMMENT));
                mAdapter.notifyDataSetChanged();
                maxCount = 5000;
                warnCount = 4900;

                isShowMore(true);
                break;
            case REPLY:
                mAdapter.setAppList(InputContentIconsManager.INSTANCE.getIcon(mActivity, COMMENT_TYPE.REPLY));
                mAdapter.notifyDataSetChanged();
                maxCount = 140;
                warnCount = 70;
                isShowMore(true);
                break;

            case NEWS_COMMENT:
                maxCount = 140;
                warnCount = 70;
                isShowMore(false);
                break;
            default:
                break;
        }
        // Clearing the text fires TextLengthWatcher with the new maxCount.
        mEtContent.setText(null);
        if (mUploadImgPaths != null) {
            mUploadImgPaths.clear();
        }
        if (mExistView != null) {
            // The keys are copied first so the views can be removed without iterating the map
            // being changed.
            List<String> existSet = new ArrayList<String>();
            existSet.addAll(mExistView.keySet());
            for (String strUrl : existSet) {
                mSelectedPic.removeView(mExistView.get(strUrl));
            }
            mExistView.clear();
        }
        // Resets the counter to 0 chosen and 9 left, since the list was just cleared.
        if (mUploadImgPaths != null) {
            changePicNum(mUploadImgPaths.size());
        }
        // initStates records the type in mType; showCommentView's switch then depends on it.
        initStates(type);
        return mView;
    }

    /**
     * Send runs several checks in order: network, length, and empty text. For example, with
     * REPLY's maxCount of 140 and a measured length of 150, a toast shows and nothing is sent.
     * Empty text with pictures becomes a stock caption; otherwise the text is normalized.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_common_comment_send) {
            beginTime = System.currentTimeMillis();
            if (!NetWorkUtils.judgeNetWorkStatus(mActivity)) {
                ToastUtil.showShortToast(mActivity, mActivity.getString(R.string.forum_network_error));
                return;
            }
            if (mWordLength > maxCount) {
                ToastUtil.showShortToast(mActivity, String.format(mActivity.getResources().
                        getString(R.string.forum_post_content_max), maxCount));
                return;
            }
            // Trimmed first, so whitespace-only text counts as empty.
            String strArticle = mEtContent.getText().toString().trim();
            if (TextUtils.isEmpty(strArticle)) {
                if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {
                    strArticle = mActivity.getResources().getString(R.string.forum_just_share_images);
                } else {
                    ToastUtil.showShortToast(mActivity, R.string.forum_post_content_not_null);
                    return;
                }
            } else {
                strArticle = ContentUtils.normalizeContent(strArticle);
            }
            if (mListener != null) {
                strArticle.replaceAll("\n", "");
                // Hands the text and the live path list to whatever listener showCommentView
                // installed; with no listener, send does nothing after the checks.
                mListener.onSendBefore(strArticle, mUploadImgPaths);
            }

        } else if (id == R.id.iv_common_comment_more) {
            // The keyboard is hidden before the grid is toggled so the two do not overlap.
            mSoftInput.hideSoftInput(mEtContent);
            toogleMoreView();
        } else if (id == R.id.set_common_comment_content) {
            // Tapping the text field switches to the keyboard and closes every panel.
            mSoftInput.changeSoftInput(mEtContent);
            hideAllView();
        } else if (id == R.id.iv_common_comment_pic_add) {
            showSelectPicType();
        } else if (id == R.id.iv_common_comment_smiley) {
            mSoftInput.hideSoftInput(mEtContent);
            dealSmiley();
        }
    }

    /**
     * 显示或隐藏 更多 面板
     */
    public void toogleMoreView() {
        // The grid, the smiley panel and the picture strip are mutually exclusive: this closes the
        // other two and toggles only the grid.
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
        if (mGvMore.getVisibility() == View.GONE) {
            mGvMore.setVisibility(View.VISIBLE);
        } else {
            mGvMore.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the picture strip and closes the grid and the smiley panel; it never closes the strip.
     */
    public void showPicView() {
        if (mSelected.getVisibility() == View.GONE) {
            mSelected.setVisibility(View.VISIBLE);
        }
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏表情面板
     */
    public void toogleSmileyView() {
        // Same pattern as toogleMoreView, but it toggles the smiley panel.
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.GONE) {
            mSView.setVisibility(View.VISIBLE);
        } else {
            mSView.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏所有视图
     */
    public void hideAllView() {
        if (mGvMore.getVisibility() == View.VISIBLE) {
            mGvMore.setVisibility(View.GONE);
        }
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
    }

    /**
     * Grid positions mean different actions per type. For COMMENT, 0 is pictures, 1 is camera and
     * 2 is @; for other types, 0 is @.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0:
                if (mType == COMMENT_TYPE.COMMENT) {
                    // 说说需要实现选择图片、拍照功能
                    if (mSelected.getVisibility() == View.GONE) {
                        if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {
                            mSelected.setVisibility(View.VISIBLE);
                        } else {
                            dealPic();
                        }
                    } else {
                        dealPic();
                    }
                    if (mGvMore.getVisibility() == View.VISIBLE) {
                        mGvMore.setVisibility(View.GONE);
                    }
                } else {
                    dealAT();
                }
                break;
            case 1:
                // 说说使用这个以便实现拍照功能
                dealTakePhoto();
                break;
            // 说说使用 2 以实现 @ 好友。帖子使用 0 获取
            case 2:
                dealAT();
                break;
            default:
                break;
        }

    }

    /**
     * 处理 @ 好友行为
     */
    private void dealAT() {
        //AT好友组件接口
        if (ForumComponent.PROPERTY_AT_IM_STYLE) {
            // Opens the contact chooser page through AppFactory; the result is delivered to
            // mActivity.
            AppFactory.instance().goPageForResult(new PageUri("cmp://com.nd.social.im/contact_choose"), new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return AT_FRIEND_WITH_NAME;
                }

                @Override
                public Activity getActivityContext() {
                    return mActivity;
                }
            });
        } else { // 老版的 @ 方式
            // Older member picker, scoped to the current forum id and opened in choose mode.
            Intent intent = new Intent(mActivity, MemberActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mCurrentForumId);
            intent.putExtra("choose_member", true);
            mActivity.startActivityForResult(intent, AT_FRIEND_WITH_NAME);
        }
    }

    /**
     * 处理表情相关
     */
    private void dealSmiley() {
        toogleSmileyView();
    }

    /**
     * Blocked at 9 or more pictures. Otherwise the album opens with the current list in its
     * config; its result replaces the list wholesale in onResultPic.
     */
    private void dealPic() {
        if (mUploadImgPaths != null && mUploadImgPaths.size() >= 9) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.forum_tweet_upload_images_limit),
                    Toast.LENGTH_SHORT).show();
        } else {
            ActivityConfig config = new ActivityConfig.ActivityConfigBuilder().setImages(mUploadImgPaths)
                    .setRequestCode(ALBUM_PICKED_WITH_DATA).setStyle(R.style.forum_ImageChooseStyle).build();
            LocalAlbumMultiSelect.startLocalAlbumMultiSelect(mActivity, config);
        }
    }

    /**
     * Same limit of 9 as dealPic. The output file path is stored before launch, because
     * onResultCamera reads only mPhotoPath.
     */
    private void dealTakePhoto() {
        if (mUploadImgPaths != null && mUploadImgPaths.size() >= 9) {
            Toast.makeText(mActivity, mActivity.getResources().getString(R.string.forum_tweet_upload_images_limit),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The "output" extra is the camera's output-location key, so the camera writes the
            // picture to mPhotoPath.
            Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            mPhotoPath = getSotrePath();
            Uri localUri = Uri.fromFile(new File(mPhotoPath));
            localIntent.putExtra("output", localUri);
            localIntent.putExtra("android.intent.extra.videoQuality", QUALITY);
            mActivity.startActivityForResult(localIntent, CAMERA_PICKED_WITH_DATA);
        }
    }

    /**
     * Builds a .jpg path under external storage's DCIM/Camera folder, creating the folder if
     * needed. The file name uses the current local time to the second, so two shots within one
     * second get the same path.
     */
    private String getSotrePath() {
        Time t = new Time();
        t.setToNow(); // 取得系统时间。
        String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File dir = new File(strDir);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
        String strPath = strDir + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";
        return strPath;
    }

    /**
     * 处理来自于相机的结果
     *
     * @param data
     */
    public void onResultCamera(Intent data) {
        // The list is created on demand. The count is not checked again here, since dealTakePhoto
        // checked it before launching.
        if (mUploadImgPaths == null) {
            mUploadImgPaths = new ArrayList<String>();
        }
        if (!TextUtils.isEmpty(mPhotoPath)) {
            mUploadImgPaths.add(mPhotoPath);
            updateUploadView();
        }

    }

    /**
     * 处理来自于 @ 的结果
     *
     * @param data
     */
    public void onResultAt(Intent data) {
        // Panels are closed first. In IM style the uid arrives as a string; if it fails to parse,
        // the uid stays 0. The name comes from the user cache, or from a bare User holding only
        // the uid.
        hideAllView();
        if (data != null) {
            String atName = "";
            long uid = 0;
            if (ForumComponent.PROPERTY_AT_IM_STYLE) {
                String atUid = data.getStringExtra("uid");
                try {
                    uid = Long.parseLong(atUid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                User user = UserCache.getUserFromCache(uid);
                if (user == null) {
                    user = new User();
                    user.setUid(uid);
                }
                atName = UserHelper.getUserDisplayName(user);
            } else {
                atName = data.getStringExtra("user_name");
                uid = data.getLongExtra("user_id", 0);
            }

            if (!TextUtils.isEmpty(atName)) {
                // The tag is measured together with the current text before insertion. For
                // example, with maxCount 140, if the combined count from index 0 exceeds 140, only
                // a toast shows and the text is unchanged.
                String tag =AtInputHelper.buildAtTag(atName, uid);
                float []strLength = PostUtils.getWordLength(mEtContent.getText() +tag , true, maxCount);
                if ( strLength[0]> maxCount) {
                    ToastUtil.showShortToast(mActivity, String.format(mActivity.getResources().
                            getString(R.string.forum_post_conmment_auto_cut), maxCount));
                }else {
                     TextViewUtils.insertAtName(mActivity,tag, mEtContent);
                }


            }
        }

    }

    /**
     * 处理来自于选择图片的结果
     *
     * @param data
     */
    public void onResultPic(Intent data) {
        // Both extras replace the whole list. The preview extra is checked second, so it wins when
        // both are present.
        if (data != null) {
            if (data.hasExtra("RESULT_SELECTED_IMG")) {
                mUploadImgPaths = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            }
            if (data.hasExtra("SELECTED_IMG")) { // 来自于图片预览
                mUploadImgPaths = data.getStringArrayListExtra("SELECTED_IMG");
            }
            if (mUploadImgPaths != null) {
                // The loop runs backwards so that removing index i does not shift the entries
                // still to be checked.
                for (int i = mUploadImgPaths.size() - 1; i >= 0; i--) {
                    String path = mUploadImgPaths.get(i);
                    File file = new File(path);
                    // 5 * 1024 * 1024 is 5242880 bytes, the same figure as MAX_GIF_SIZE. Each
                    // oversized GIF raises a toast and is taken out of the list.
                    if (PostUtils.isGifPicture(path) && file.length() > (5 * 1024 * 1024)) {
                        ToastUtil.showShortToast(mActivity, R.string.forum_gif_file_exceed_limit);
                        mUploadImgPaths.remove(i);
                    }
                }
                // Redrawn only when a list exists, because updateUploadView dereferences
                // mUploadImgPaths.
                updateUploadView();
            }
        }
    }

    /**
     * Needs a non-null mUploadImgPaths. It drops views whose path has left the list and adds views
     * for new paths. For example, with list [a, b] and views {a, c}, c is removed, b is added, and
     * a is reused. The add button hides only at exactly 9.
     */
    private void updateUploadView() {
        showPicView();
        if (mExistView == null) {
            mExistView = new HashMap<String, View>();
        }
        List<String> existSet = new ArrayList<String>();
        existSet.addAll(mExistView.keySet());
        for (String strUrl : existSet) {
            if (!mUploadImgPaths.contains(strUrl)) {
                mSelectedPic.removeView(mExistView.get(strUrl));
                mExistView.remove(strUrl);
            }
        }
        int picNum = mUploadImgPaths.size();
        if (picNum == 9) {
            mIvAdd.setVisibility(View.GONE);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < picNum; i++) {
            final String strKey = mUploadImgPaths.get(i);
            if (!mExistView.containsKey(strKey)) {
                // Computed before adding, so each new thumbnail goes just ahead of the container's
                // last child.
                int index = mSelectedPic.getChildCount() - 1;
                View view = mInflater.inflate(R.layout.forum_common_comment_pic_selected, null);
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_comment_selected);
                View ivDel = view.findViewById(R.id.iv_comment_selected_del);
                // Removing one picture always leaves fewer than 9, so the add button is shown
                // again.
                ivDel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        mSelectedPic.removeView(mExistView.get(strKey));
                        mUploadImgPaths.remove(strKey);
                        mExistView.remove(strKey);
                        changePicNum(mUploadImgPaths.size());
                        mIvAdd.setVisibility(View.VISIBLE);
                    }
                });
                DisplayImageOptions displayImageOpt = new DisplayImageOptions.Builder().cacheOnDisk(true)
                        .considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(LOCAL_FILE_PREFIX + strKey, ivContent, displayImageOpt);
                // Opens the browser at this path's current index. It uses ALBUM_PICKED_WITH_DATA,
                // so its result returns through onResultPic.
                ivContent.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        showImage(mUploadImgPaths, mUploadImgPaths.indexOf(strKey));
                    }
                });
                mExistView.put(strKey, view);
                mSelectedPic.addView(view, index);
            }
        }
        changePicNum(picNum);
    }

    /**
     * Fills the format with the chosen count and the remaining room, for example 3 and 6 when 3
     * pictures are picked.
     */
    private void changePicNum(int picNum) {
        String strNum = mActivity.getString(R.string.forum_post_select_pic_num);
        mTvPicNum.setText(String.format(strNum, picNum, 9 - picNum));
    }

    /**
     * 存放图片的tag
     */
    private final String SAVE_PIC_TAG = "SAVE_PIC_TAG";
    /**
     * 存放类型的tag
     */
    private final String SAVE_TYPE_TAG = "SAVE_TYPE_TAG";

    private final String RESULT_IMG = "SELECTED_IMG";
    private final String IMG_PATHS = "imagePaths";

    /**
     * Takes a Bundle and does not override View's own state hook, so it runs only when the owner
     * calls it.
     */
    public void onSaveInstanceState(Bundle outState) {
        // A null list is stored as null, and the type is left out when unset; the restoring
        // constructor allows for both.
        outState.putStringArrayList(SAVE_PIC_TAG, mUploadImgPaths);
        if (mType != null) {
            outState.putString(SAVE_TYPE_TAG, mType.name());
        }
    }

    public interface InputContentListener {
        /**
         * 显示回调
         */
        void onShow();

        /**
         * 隐藏回调
         */
        void onHide();

    }

    /**
     * beforeCommentViewShow returning false cancels the show. afterCommentViewHide fires only when
     * hideView actually hides a container that has children.
     */
    public interface OnCommentViewShowListener {
        /**
         * 进行评论视图显示前的回调
         *
         * @return true 则显示评论视图。false 则不显示
         */
        boolean beforeCommentViewShow();

        /**
         * 进行了评论视图显示进行的系列操作后，会回调此函数
         */
        void afterCommentViewShow();

        /**
         * 隐藏评论视图时的回调
         */
        void afterCommentViewHide();
    }


    /**
     * 操作的类型
     */
    public static enum COMMENT_TYPE {
        /**
         * 评论
         */
        COMMENT,
        /**
         * 回复
         */
        REPLY,
        /***
         * 资讯评论
         */
        NEWS_COMMENT
    }

    public COMMENT_TYPE getType() {
        return mType;
    }

    /**
     * Only stores the type. Because showCommentView reloads limits only when mType differs from
     * its argument, setting the type here first can skip that reload.
     */
    public void setType(COMMENT_TYPE type) {
        this.mType = type;
    }

    /**
     * Shows or hides the more-icon button; getView hides it only for NEWS_COMMENT.
     */
    private void isShowMore(boolean isShow) {
        if (isShow) {
            if (mIvMore.getVisibility() == View.GONE) {
                mIvMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (mIvMore.getVisibility() == View.VISIBLE) {
                mIvMore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示评论视图
     *
     * @param type 操作的类型
     */
    public void showCommentView(final COMMENT_TYPE type, final long editUid, final String editName, final String toID, final String parentId,
                                final long threadUid) {
        // Returns early while sending, without a container, or when the before-show listener
        // refuses. Otherwise it builds or reloads the panel, clears pictures, resets panels and
        // the emoji binding, and installs a send listener and hint for the type. NEWS_COMMENT gets
        // an empty hint and no new listener.
        if (isSending) {
            return;
        }

        if (mContainer == null) {
            // 父容器为null，不显示
            return;
        }

        if (mOnCommentViewShowListener != null) {
            if (!mOnCommentViewShowListener.beforeCommentViewShow()) {
                return;
            }
        }

        mContainer.setVisibility(View.VISIBLE);

        // The content view is built and added to the container only once; later calls reuse it,
        // and getView, with its limits and icon list, runs again when the type changes.
        if (mContentView == null) {
            mContentView = getView(type);
            mContainer.addView(mContentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (mType != type) {
            getView(type);
        }
        mContentView.setVisibility(View.VISIBLE);
        // Pictures left from an earlier session are cleared on every show, and their thumbnails
        // are removed.
        if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {
            mUploadImgPaths.clear();
            updateUploadView();
        }

        hideAllView();
        mSView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String showName, int res, int gravity, long index) {

            }
        }, mEtContent);
        // Replaces the whole filter array with the comment filter alone.
        mEtContent.setFilters(new InputFilter[]{mCustomCommentFilter});
        String editTextStr = "";

        // The switch reads mType, which getView sets from the type argument.
        switch (mType) {
            case COMMENT:

                editTextStr = mActivity.getString(R.string.forum_comment_content_hint_comment);
                // A comment is handed to a background send service. The panel then calls
                // onSendResult(true) at once, without waiting for the service. It then calls
                // showCommentView again, which clears it and, unless the before-show listener
                // refuses, makes the container visible again.
                setSendCommentResult(new InputContentViewManager.SendCommentListener() {

                    @Override
                    public void onSendBefore(String setContent, List<String> imgPaths) {

                        ArrayList<String> imageList = null;
                        // A list that is not an ArrayList fails the cast, and the send then
                        // carries no images.
                        try {
                            if (imgPaths != null) {
                                imageList = (ArrayList<String>) imgPaths;
                            }
                        } catch (Exception e) {
                            imageList = null;
                        }


                        PostAndThreadSendService.startThreadSendService(mActivity.getApplicationContext(), null, mCurrentForumId, setContent, imageList, toID);

                        onSendResult(true);

                        showCommentView(COMMENT_TYPE.COMMENT, 0, "", toID, "", 0);


                    }
                });
                break;
            case REPLY:
                if (!TextUtils.isEmpty(editName)) {
                    editTextStr = mActivity.getString(R.string.forum_str_do_reply) + "@" + editName;

                }
                // A reply gets the reply target's @ tag and a colon in front when editName is set.
                // It is sent by PostProcessTask with arguments in a fixed order: target id,
                // content, thread uid, parent id, category, forum id and post uid. The panel then
                // locks in sending state.
                setSendCommentResult(new InputContentViewManager.SendCommentListener() {

                    @Override
                    public void onSendBefore(String setContent, List<String> imgPaths) {
                        String content;
                        if (TextUtils.isEmpty(editName)) {
                            content = setContent;
                        } else {
                            content = AtInputHelper.buildAtTag(editName, editUid) + ":" + setContent;
                        }

                        new PostProcessTask(mActivity, 13, CallStyle.CALL_STYLE_SUBMIT, mCallback).execute(
                                new String[]{
                                        toID, content, threadUid + "", parentId, mCurrentForumCategory,
                                        mCurrentForumId,  mPostUid+""}
                        );
                        showSendingDialog();
                    }
                });
                break;

            default:
                break;
        }

        // Hint set per type; the field is enabled again in case a send had disabled it.
        getEditText().setHint(editTextStr);
        getEditText().setEnabled(true);
        if (mOnCommentViewShowListener != null) {
            mOnCommentViewShowListener.afterCommentViewShow();
        }
    }

    /**
     * 隐藏评论视图
     */
    public void hideView() {
        // Ignored while sending. The container hides only when it has children, which means the
        // panel has been added at least once.
        if (isSending) {
            return;
        }

        hideInputMethod();

        if (null != mContainer) {
            if (mContainer.getChildCount() > 0) {
                mContainer.setVisibility(View.GONE);
                if (mOnCommentViewShowListener != null) {
                    mOnCommentViewShowListener.afterCommentViewHide();
                }
            }
        }
    }

    /**
     * Called by onClick with the checked text and the current path list.
     */
    public static interface SendCommentListener {
        void onSendBefore(String content, List<String> imgPaths);
    }

    /**
     * Set by showSendingDialog and cleared by hideSendingDialog. While true, it blocks touches,
     * showCommentView, hideView, initStates and showInputMethod.
     */
    private boolean isSending;

    public EmotionEditText getEditText() {
        return mEtContent;
    }

    /**
     * 初始化面板操作
     */
    public void initStates(COMMENT_TYPE type) {
        if (isSending) {
            return;
        }
        setType(type);
        hideInputMethod();
        hideSendingDialog();
        hideAllView();
    }

    /**
     * 设置监听事件
     *
     * @param listener
     */
    public void setSendCommentResult(SendCommentListener listener) {
        // Replaced by showCommentView on each COMMENT or REPLY show.
        mListener = listener;
    }

    /**
     * Item 0 opens the album and item 1 opens the camera, each with the 9-picture limit of its
     * handler.
     */
    private void showSelectPicType() {
        if (mStrPicType == null) {
            mStrPicType = new String[]{mActivity.getResources().getString(R.string.forum_local_image_lib),
                    mActivity.getResources().getString(R.string.forum_take_photo)};
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
        alertDialog.setItems(mStrPicType, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        dealPic();
                        break;
                    case 1:
                        dealTakePhoto();
                        break;
                    default:
                        break;
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Does nothing for a null or empty list; otherwise it opens the browser with picture selection
     * enabled.
     */
    private void showImage(ArrayList<String> imgs, int position) {
        if (imgs == null || imgs.isEmpty()) {
            return;
        }
        ForumImageBrowserActivity.startImageBrowserActivity(mActivity, imgs, true, position, true, ALBUM_PICKED_WITH_DATA, true);
    }

    /**
     * After each edit, it measures the text and shows the counter once the count reaches
     * warnCount. For example, for REPLY a count of 150 shows the counter and cuts the text to its
     * first 140 characters. That setText fires the watcher again on the shorter text.
     */
    private class TextLengthWatcher implements TextWatcher {

        public void afterTextChanged(Editable s) {
            dealLengthOfView(s.toString());
            if (mWordLength >= warnCount) {
                if (mTvWordLength.getVisibility() == View.GONE) {
                    mTvWordLength.setVisibility(View.VISIBLE);
                }
                if (mWordLength > maxCount) {
                    String substr = s.toString().substring(0, maxCount);
                    mEtContent.setText(substr);
                }
            } else {
                if (mTvWordLength.getVisibility() == View.VISIBLE) {
                    mTvWordLength.setVisibility(View.GONE);
                }
            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    }

    /**
     * The text is measured only when it is non-empty. The counter shows the count and the maximum,
     * capped at the maximum. The part before the first '/' is coloured legal below maxCount and
     * illegal at or above it. For example, 80 of 140 is legal, and 150 shows as 140 of 140 in the
     * illegal colour.
     */
    private void dealLengthOfView(String content) {

        if (!TextUtils.isEmpty(content)) {
            float[] strLength = PostUtils.getWordLength(content, true, maxCount);
            mWordLength = (int) strLength[1];
        }

        String resultContent;
        if (mStrWord == null) {
            mStrWord = mActivity.getString(R.string.forum_post_send_words_tip);
        }
        if (mWordLength >= maxCount) {
            resultContent = String.format(mStrWord, maxCount, maxCount);

        } else {
            resultContent = String.format(mStrWord, mWordLength, maxCount);
        }
        SpannableString msp = new SpannableString(resultContent);
        int pos = resultContent.indexOf('/');
        if (mWordLength < maxCount) {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_legal)), 0, pos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_illegal)), 0, pos,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mTvWordLength.setText(msp);
    }

    /**
     * 显示面板
     *
     */
    public void showInputMethod() {
        // 处理发送时的情况

        if (isSending) {
            return;
        }
        if (mSoftInput != null && getEditText() != null) {
            hideAllView();
            mSoftInput.showSoftInput(getEditText());
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideInputMethod() {
        if (mSoftInput != null && getEditText() != null) {
            mSoftInput.hideSoftInput(getEditText());
        }
    }

    /**
     * 设置评论视图显示时的回调监听器
     *
     * @param mOnCommentViewShowListener
     */
    public void setOnCommentViewShowListener(OnCommentViewShowListener mOnCommentViewShowListener) {
        this.mOnCommentViewShowListener = mOnCommentViewShowListener;
    }


    /**
     * Forwards to the panel update callback when one is set.
     */
    public void updateOperatorPanelCommentCount(ThreadInfoBean cib) {
        if (getPanelUpdateCallBack() != null) {
            getPanelUpdateCallBack().updateCommentInfo(cib);
        }
    }

    /**
     * Undoes showSendingDialog and also empties the text, so any caller loses the draft.
     */
    public void hideSendingDialog() {
        mBtnSend.setEnabled(true);
        mBtnSend.setText(mActivity.getString(R.string.forum_comment_sendbtn_send));
        isSending = false;
        mEtContent.setEnabled(true);
        mEtContent.setText("");
    }

    /**
     * Locks the panel: the button is disabled and relabelled, and the field is disabled. Through
     * isSending, touches are also blocked.
     */
    public void showSendingDialog() {
        mBtnSend.setEnabled(false);
        mBtnSend.setText(mActivity.getString(R.string.forum_comment_sendbtn_sending));
        isSending = true;
        mEtContent.setEnabled(false);
    }

    /**
     * The panel always leaves sending state first, so hideView's isSending guard passes. The view
     * hides only on success; on failure it stays open, though the text has been cleared.
     */
    public void onSendResult(boolean isSucess) {
        hideSendingDialog();
        if (mSoftInput != null) {
            mSoftInput.hideSoftInput(getEditText());
        }
        if (isSucess) {
            hideView();

        }
    }

}
