/*
 * Lets the user compose a forum post from text, emotions, @mentions and up to nine images, then
 * hands the text and image paths to PostAndThreadSendService and finishes. The list
 * mUploadImgPaths is the shared state: the album chooser, the image browser and the camera
 * callback replace or extend it, and updateUploadView keeps the thumbnail strip and the mExistView
 * map in step with it. Each text change reruns dealLengthOfView to redraw the word counter.
 * onActivityResult sends picker results to the matching handler by request code.
 * processOnPostExecute handles task code 3, showing a success or fail dialog whose delayed handler
 * message either finishes with the post as JSON or closes the fail dialog.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.mycontact.common.UserHelper;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.R;
import com.nd.schoollife.bussiness.UserCache;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.SoftInputUtil;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.interfaces.AsyncTaskCallback;
import com.nd.schoollife.ui.common.fragment.TipsDialog;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.util.TextViewUtils;
import com.nd.schoollife.ui.common.view.CustomCommentFilter;
import com.nd.schoollife.ui.community.activity.MemberActivity;
import com.nd.schoollife.ui.community.service.PostAndThreadSendService;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import utils.ContentUtils;
import utils.mention.AtInputHelper;

/**
 * 发表帖子
 *
 */
public class PostSendActivity extends BaseSchoollifeActivity implements View.OnClickListener, AsyncTaskCallback {
    public static final int REQUEST_CODE_SEND_POST = 999;
    /**
     * Extra key under which the handler puts the Gson JSON of mPostInfo into the result intent
     * before finishing with RESULT_OK.
     */
    public static final String SEND_POST_INFO = "send_post_info";

    /**
     * 拍照完成状态码
     */
    public static final int CAMERA_PICKED_WITH_DATA = 100;
    /**
     * 选择相册完成状态码
     */
    public static final int ALBUM_PICKED_WITH_DATA = 101;
    /**
     * @好友返回状态码
     */
    public static final int AT_FRIEND_WITH_NAME = 102;

    /**
     * 图片压缩的质量
     */
    private final int QUALITY = 50;
    /**
     * 可输入最大字数文字文字大小
     */
    private final int TEXT_SIZE = 17;
    /**
     * GIF图片的最大大小
     */
    private final long MAX_GIF_SIZE = 5 * 1024 * 1024;
    /**
     * 图片资源前缀
     */
    private final String LOCAL_FILE_PREFIX = "file://";

    /**
     * 已准备上传的图片
     */
    private ArrayList<String> mUploadImgPaths;
    /**
     * 拍照获得的图片
     */
    private String mPhotoPath;
    /**
     * 图片选择方式
     */
    private String[] mStrPicType;
    /**
     * “字数统计”文字
     */
    private String mStrWord;

    /**
     * 存储已添加图片
     */
    private HashMap<String, View> mExistView;
    /**
     * 显示已选中图片
     */
    private LinearLayout mSelectedPic;
    /**
     * 选中图片的number数字
     */
    private TextView mSelectedPicNum;
    /**
     * 已选中的视图
     */
    private LinearLayout mSelected;
    /**
     * inflater 变量
     */
    private LayoutInflater mInflater;
    /**
     * 表情视图
     */
    private EmotionView mSView;
    /**
     * 软键盘工具
     */
    private SoftInputUtil mSoftInput;

    /**
     * 输入框
     */
    private EmotionEditText mEtContent;
    /**
     * 显示输入字数
     */
    private TextView mTvWordLength;
    /**
     * 显示选择图片数量
     */
    private TextView mTvPicNum;
    /**
     * 添加图片按钮
     */
    private ImageView mIvAdd;

    /**
     * 团队或社区id
     */
    private String mTeamOrCommunityId;
    /**
     * 范围类型
     */
    private int scopeType;

    /**
     * 发表按钮
     */
    private Button mBtnSend;

    /**
     * 发表成功、失败、发表中dialog
     */
    private TipsDialog mTipsFailDialog, mTipsSuccessDialog, mTipsSendingDialog;
    /**
     * 发表结果消息标识，提示显示1.5秒后消失
     */
    static final int FLAG_SEND_POST_FAIL = 1;
    /**
     * What codes for mHandler: 0 closes the fail dialog and finishes with the result, and 1 only
     * closes the fail dialog.
     */
    static final int FLAG_SEND_POST_SUCCESS = 0;
    /**
     * Delay in milliseconds between showing the success or fail dialog and posting the matching
     * flag, that is 1.5 s.
     */
    static final long Tips_Alive_Time = 1500;
    /**
     * Post returned by the send task in processOnPostExecute; while it is null the result intent
     * carries no post extra.
     */
    private ForumPostInfo mPostInfo;
    /**
     * 输入字数
     */
    private int mWordLength = 0;
    /**
     * Stamped when the send button is pressed and passed with the outcome to
     * CustomLogUtils.writeLogToFile.
     */
    private long beginTime = 0;

    /**
     * The handler is created in a field initializer, so it binds to the looper of the thread that
     * builds the activity, the main thread. The delayed runnables from showSuccess and showFail
     * therefore run on the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false for any other code lets Handler fall back to its own handleMessage.
            boolean handled = true;
            if (msg.what == FLAG_SEND_POST_SUCCESS) {
                closeTipsDialog();
                Intent intent = new Intent();
                // Without a post the caller still gets RESULT_OK, but with an intent that has no
                // extras.
                if (mPostInfo != null) {
                    String postInfo = new Gson().toJson(mPostInfo);
                    intent.putExtra(SEND_POST_INFO, postInfo);

                }
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else if (msg.what == FLAG_SEND_POST_FAIL) {
                closeTipsDialog();
            } else {
                handled = false;
            }
            return handled;
        }
    });

    @Override
    protected View initHeadView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root layout params in the XML are not applied at this
        // point.
        View headView = inflater.inflate(R.layout.forum_common_head, null);
        return headView;
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.forum_activity_post_send);
        mTvWordLength = (TextView) findViewById(R.id.tv_post_send_length);
        mTvPicNum = (TextView) findViewById(R.id.tv_post_pic_num);
        mEtContent = (EmotionEditText) findViewById(R.id.set_post_send_content);
        mSView = (EmotionView) findViewById(R.id.sv_post_send_smiley);
        mSelectedPic = (LinearLayout) findViewById(R.id.ll_post_send_selected);
        mSelected = (LinearLayout) findViewById(R.id.ll_post_send_pic_selected);
        mSelectedPicNum = (TextView) findViewById(R.id.tv_post_send_photo_num);

        TextView tv = (TextView) findViewById(R.id.tv_common_head_title);
        tv.setText(R.string.forum_send_new_post);

        // The shared head's right button becomes the send button, and onClick matches it by
        // btn_common_head_right.
        mBtnSend = (Button) findViewById(R.id.btn_common_head_right);
        mBtnSend.setBackgroundResource(R.drawable.forum_btn_post_send_selector);
        mBtnSend.setVisibility(View.VISIBLE);

        mIvAdd = (ImageView) findViewById(R.id.iv_post_send_pic_add);

        // Fills the counter for the initial text so it shows before the first edit.
        dealLengthOfView(mEtContent.getText().toString());

        // The filter is built with the edit text's current text size; setFilters replaces the
        // whole array, so any filters declared in the layout are dropped.
        CustomCommentFilter lengthFilter = new CustomCommentFilter(this, mEtContent.getTextSize());
        mEtContent.setFilters(new InputFilter[] { lengthFilter });
        // When a saved list exists the thumbnail strip is rebuilt from it; updateUploadView
        // inflates with mInflater, which initData sets.
        if (mUploadImgPaths != null) {
            updateUploadView();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        if (mInflater == null) {
            mInflater = LayoutInflater.from(this);
        }
        Intent intent = getIntent();
        // A missing extra leaves mTeamOrCommunityId null, and it is forwarded unchanged to
        // MemberActivity and to the send service.
        mTeamOrCommunityId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
        scopeType = intent.getIntExtra("INT_SCOPE_TYPE", 0);
        if (savedInstanceState != null) {
            // Restores both the picked paths and the pending camera file path, so a camera result
            // that arrives after the activity is recreated still knows which file was written.
            mUploadImgPaths = savedInstanceState.getStringArrayList(SAVE_PIC_TAG);
            mPhotoPath = savedInstanceState.getString(SAVE_PHOTO_PATH_TAG);
        }
        mSoftInput = new SoftInputUtil(mCtx);
    }

    @Override
    protected void initEvent() {
        // Tapping the text box collapses the emotion panel and the image strip (see onClick).
        mEtContent.setOnClickListener(this);
        findViewById(R.id.ib_post_send_at).setOnClickListener(this);
        findViewById(R.id.ib_post_send_smiley).setOnClickListener(this);
        findViewById(R.id.ib_post_send_take_phone).setOnClickListener(this);
        findViewById(R.id.btn_common_head_back).setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        findViewById(R.id.ib_post_send_photo).setOnClickListener(this);
        mIvAdd.setOnClickListener(this);

        // Emotion send events are ignored here; the edit text passed as the last argument is the
        // one linked to the panel.
        mSView.init(6, new IEmotionEventV2() {

            @Override
            public void onEmotionSend(String sendString, int position, int emotionType, long curPropertyId) {

            }
        }, mEtContent);

        // Every edit recomputes the counter through dealLengthOfView.
        mEtContent.addTextChangedListener(new TextLengthWatcher());

    }

    /**
     * 键盘文本变化监听时间
     *
     */
    private class TextLengthWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Only afterTextChanged acts, so the counter sees the final text of each edit, after
         * CustomCommentFilter has already been applied.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // 处理输入字数显示
            dealLengthOfView(s.toString());
        }

    }

    /**
     * 显示输入的字数统计
     *
     * @param content
     *            输入内容
     */
    private void dealLengthOfView(String content) {
        // PostUtils.getWordLength returns a float array whose first element is the count, which is
        // truncated to int. Empty or null text skips the call and counts as 0.
        if (!TextUtils.isEmpty(content)) {
            float[] strLength = PostUtils.getWordLength(content, true, 10);
            mWordLength = (int) strLength[0];
        } else {
            mWordLength = 0;
        }

        if (mStrWord == null) {
            mStrWord = getString(R.string.forum_post_send_words_tip);
        }
        // The tip format takes the current count and the 5000 limit; sendPost checks the same 5000
        // limit.
        String resultContent = String.format(mStrWord, mWordLength, 5000);
        // 处理显示颜色
        SpannableString msp = new SpannableString(resultContent);
        // Only the text before the first '/' gets styled, which is the part that holds the current
        // count.
        int pos = resultContent.indexOf('/');
        // Counts below 5000 use the legal color, and counts of 5000 and above use the illegal
        // color.
        if (mWordLength < 5000) {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_legal)),
                    0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            msp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.forum_sl_cor_post_send_word_length_illegal)),
                    0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // 显示字数
        msp.setSpan(new AbsoluteSizeSpan(TEXT_SIZE, true), 0, pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvWordLength.setText(msp);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.set_post_send_content) {
            if (mSView.getVisibility() == View.VISIBLE) {
                mSView.setVisibility(View.GONE);
            }
            if (mSelected.getVisibility() == View.VISIBLE) {
                mSelected.setVisibility(View.GONE);
            }
        } else if (vId == R.id.iv_post_send_pic_add) {
            showSelectPicType();
        } else if (vId == R.id.ib_post_send_at) {
            dealAT();
        } else if (vId == R.id.ib_post_send_photo) {
            // When the strip is hidden but images exist, it is simply reopened with the keyboard
            // hidden. When the list is empty, or the strip is already open, the album chooser
            // starts.
            if (mSelected.getVisibility() == View.GONE) {
                if (mUploadImgPaths == null || mUploadImgPaths.isEmpty()) {
                    dealPic();
                } else {
                    mSelected.setVisibility(View.VISIBLE);
                    mSoftInput.hideSoftInput(mEtContent);
                }
            } else {
                dealPic();
            }

            if (mSView.getVisibility() == View.VISIBLE) {
                mSView.setVisibility(View.GONE);
            }
        } else if (vId == R.id.ib_post_send_smiley) {
            dealSmiley();
        } else if (vId == R.id.ib_post_send_take_phone) {
            dealTakePhoto();
        } else if (vId == R.id.ib_post_send_take_phone) {
            dealTakePhoto();
        } else if (vId == R.id.btn_common_head_right) {
            // Stamped on every press, including presses that then fail the network check.
            beginTime = System.currentTimeMillis();
            // With no usable network only a toast shows, and the button stays enabled.
            if (!isNetAvailable(this)) {
                Toast.makeText(this, R.string.forum_net_warn_no_network, Toast.LENGTH_LONG).show();
            } else {
                // The button is disabled before sending; sendPost re-enables it on each validation
                // failure, and processOnPostExecute re-enables it when the task fails.
                mBtnSend.setEnabled(false);
                sendPost();
            }
        } else if (vId == R.id.btn_common_head_back) {
            // The keyboard is hidden before leaving so it does not stay open over the previous
            // screen.
            mSoftInput.hideSoftInput(mEtContent);
            onBackPressed();
        }
    }

    private void dealAT() {

        // The flag picks the contact source. IM style opens a page through AppFactory's router;
        // otherwise MemberActivity opens in choose mode for this team. Both report back under
        // AT_FRIEND_WITH_NAME, but with different extras that onResultAt reads.
        if (ForumComponent.PROPERTY_AT_IM_STYLE) {
            PageUri uri = new PageUri("cmp://com.nd.social.im/contact_choose");
            AppFactory.instance().goPageForResult(
                    uri,
                    new ICallBackListener() {
                        @Override
                        public int getRequestCode() {
                            return AT_FRIEND_WITH_NAME;
                        }

                        @Override
                        public Activity getActivityContext() {
                            return PostSendActivity.this;
                        }
                    });

        } else {
            Intent intent = new Intent(PostSendActivity.this, MemberActivity.class);
            intent.putExtra("LONG_TEAM_OR_COMMUNITY_ID", mTeamOrCommunityId);
            // 选择成员
            intent.putExtra("choose_member", true);
            startActivityForResult(intent, AT_FRIEND_WITH_NAME);
        }

    }

    private void dealSmiley() {
        // Opening the emotion panel hides the keyboard and the image strip, so only one panel
        // shows at a time.
        mSoftInput.hideSoftInput(mEtContent);
        if (mSView.getVisibility() == View.GONE) {
            mSView.setVisibility(View.VISIBLE);
        }
        if (mSelected.getVisibility() == View.VISIBLE) {
            mSelected.setVisibility(View.GONE);
        }
    }

    private void dealPic() {
        // Nine is the image cap, shared with dealTakePhoto, updateUploadView and changePicNum; at
        // nine or more only a toast shows.
        if (mUploadImgPaths != null && mUploadImgPaths.size() >= 9) {
            Toast.makeText(PostSendActivity.this, this.getResources().getString(R.string.forum_tweet_upload_images_limit), Toast.LENGTH_SHORT).show();
        } else {
            // The current paths, null if none were ever picked, go to the multi-select chooser.
            // Its result returns under ALBUM_PICKED_WITH_DATA and replaces the whole list in
            // onResultPic.
            ActivityConfig config = new ActivityConfig.ActivityConfigBuilder().setImages(mUploadImgPaths)
                    .setRequestCode(ALBUM_PICKED_WITH_DATA).setStyle(R.style.forum_ImageChooseStyle).build();
            LocalAlbumMultiSelect.startLocalAlbumMultiSelect(this, config);
        }
    }

    private void dealTakePhoto() {
        if (mUploadImgPaths != null && mUploadImgPaths.size() >= 9) {
            Toast.makeText(PostSendActivity.this, this.getResources().getString(R.string.forum_tweet_upload_images_limit), Toast.LENGTH_SHORT).show();
        } else {
            // The camera writes to a file that this activity names. Its path is kept in mPhotoPath
            // because onResultCamera never reads the result intent.
            Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            mPhotoPath = getSotrePath();
            Uri localUri = Uri.fromFile(new File(mPhotoPath));
            // "output" is the standard MediaStore extra that tells the camera app where to save
            // the full-size image.
            localIntent.putExtra("output", localUri);
            localIntent.putExtra("android.intent.extra.videoQuality", QUALITY);
            startActivityForResult(localIntent, CAMERA_PICKED_WITH_DATA);
        }
    }

    /**
     * Builds a JPEG path named by local time under the public DCIM/Camera folder and creates the
     * folder when missing. A shot at 14:05:09 gets IMG_<yyyyMMdd>_140509.jpg, so two shots within
     * the same second get the same name.
     */
    private String getSotrePath() {
        Time localTime = new Time();
        localTime.setToNow();

        String strDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera/";
        File localFile = new File(strDir);

        if (localFile.isDirectory() == false) {
            localFile.mkdirs();
        }
        String strPath = strDir + "IMG_" + localTime.format("%Y%m%d_%H%M%S") + ".jpg";

        return strPath;

    }

    /**
     * 处理拍照返回数据
     *
     * @param data
     */
    public void onResultCamera(Intent data) {
        // The list is created on first use; the path comes from mPhotoPath, set in dealTakePhoto
        // or restored from saved state.
        if (mUploadImgPaths == null) {
            mUploadImgPaths = new ArrayList<>();
        }
        mUploadImgPaths.add(mPhotoPath);
        updateUploadView();
    }

    /**
     * 处理At返回数据
     *
     * @param data
     */
    public void onResultAt(Intent data) {
        // Null data adds no mention.
        if (data != null) {
            String atName;
            long atId = 0;
            // IM style returns the id as the string extra "uid". A missing or non-numeric value is
            // caught and leaves atId at 0.
            if (ForumComponent.PROPERTY_AT_IM_STYLE) {
                String uid = data.getStringExtra("uid");
                try {
                    atId = Long.parseLong(uid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The display name comes from the cached user, or from a bare User holding only
                // the id when the cache has no entry.
                User user = UserCache.getUserFromCache(atId);
                if (user == null) {
                    user = new User();
                    user.setUid(atId);
                }
                atName = UserHelper.getUserDisplayName(user);

            } else {
                atName = data.getStringExtra("user_name");
                atId = data.getLongExtra("user_id", 0);
            }
            // Only a non-empty name is inserted. AtInputHelper builds the mention token from the
            // name and id, and TextViewUtils puts it into mEtContent.
            if (!TextUtils.isEmpty(atName)) {
                TextViewUtils.insertAtName(this, AtInputHelper.buildAtName(atName, atId), mEtContent);
            }

        }
    }

    /**
     * 处理图片返回数据
     *
     * @param data
     */
    public void onResultPic(Intent data) {
        if (data != null) {
            // Both extras are checked, so if both are present SELECTED_IMG wins because it is read
            // second. Either one replaces the whole list, which is how deselections made in the
            // chooser or the image browser take effect.
            if (data.hasExtra("RESULT_SELECTED_IMG")) {
                mUploadImgPaths = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            }
            if (data.hasExtra("SELECTED_IMG")) {
                mUploadImgPaths = data.getStringArrayListExtra("SELECTED_IMG");
            }

            // GIF图片不得大于5M
            if (mUploadImgPaths != null) {
                // The loop runs backwards so removing index i does not shift entries that are
                // still to be checked. For example, with [a.jpg, b.gif of 6 MB, c.png], i=2 keeps
                // c, i=1 removes b (6 MB is more than 5,242,880 bytes), and i=0 keeps a. Each
                // oversized GIF shows its own toast.
                for (int i = mUploadImgPaths.size() - 1; i >= 0; i--) {
                    String path = mUploadImgPaths.get(i);
                    File file = new File(path);
                    if (PostUtils.isGifPicture(path)) {
                        if (file.length() > MAX_GIF_SIZE) {
                            ToastUtil.showShortToast(this, R.string.forum_gif_file_exceed_limit);
                            mUploadImgPaths.remove(i);
                        }
                    }
                }
                // Runs only when the list is non-null, which updateUploadView needs because it
                // reads the list without a check.
                updateUploadView();
            }
        }
    }

    private void updateUploadView() {
        // Showing the strip also hides the emotion panel, keeping one panel at a time.
        if (mSelected.getVisibility() == View.GONE) {
            mSelected.setVisibility(View.VISIBLE);
        }
        if (mSView.getVisibility() == View.VISIBLE) {
            mSView.setVisibility(View.GONE);
        }

        // Maps each path to its thumbnail view so rebuilds can tell which paths already have one.
        if (mExistView == null) {
            mExistView = new HashMap<>();
        }

        // 移除已不在上传列表中的图片视图
        List<String> existSet = new ArrayList<String>();
        // The keys are copied first because entries are removed from mExistView inside the loop;
        // iterating keySet directly would throw ConcurrentModificationException.
        existSet.addAll(mExistView.keySet());
        for (String strUrl : existSet) {
            if (!mUploadImgPaths.contains(strUrl)) {
                mSelectedPic.removeView(mExistView.get(strUrl));
                mExistView.remove(strUrl);
            }
        }

        int picNum = mUploadImgPaths.size();
        // The add button hides only when exactly nine images are picked.
        if (picNum == 9) {
            mIvAdd.setVisibility(View.GONE);
        } else {
            mIvAdd.setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < picNum; i++) {
            final String strKey = mUploadImgPaths.get(i);
            // Only paths without a view get a new thumbnail, so reopening the chooser keeps the
            // existing views and their loaded images.
            if (!mExistView.containsKey(strKey)) {
                // 添加图片并排序
                int index = mSelectedPic.getChildCount() - 1;
                final View view = mInflater.inflate(R.layout.forum_common_comment_pic_selected, null);
                ImageView ivContent = (ImageView) view.findViewById(R.id.iv_comment_selected);
                // The view, the path and the map entry are removed together so all three stay in
                // step, then the counts refresh. The add button reappears because the list is now
                // below nine.
                view.findViewById(R.id.iv_comment_selected_del).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectedPic.removeView(mExistView.get(strKey));
                        mUploadImgPaths.remove(strKey);
                        mExistView.remove(strKey);
                        changePicNum(mUploadImgPaths.size());
                        mIvAdd.setVisibility(View.VISIBLE);
                    }

                });

                DisplayImageOptions displayImageOpt = new DisplayImageOptions.Builder().cacheOnDisk(true)
                        .showStubImage(R.drawable.forum_ic_default).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
                        .considerExifParams(true).build();
                ImageLoader.getInstance().displayImage(LOCAL_FILE_PREFIX + strKey, ivContent, displayImageOpt);

                ivContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time, since deletions may have shifted
                        // this path's position.
                        showImage(mUploadImgPaths, mUploadImgPaths.indexOf(strKey));
                    }
                });
                mExistView.put(strKey, view);
                // index was computed before the add as childCount minus 1, so each new thumbnail
                // goes just before the container's last child. For example, with 3 children the
                // new view lands at index 2.
                mSelectedPic.addView(view, index);
            }

        }

        changePicNum(picNum);
    }

    private void changePicNum(int picNum) {
        String strNum = getString(R.string.forum_post_select_pic_num);
        // The format takes the picked count and the remaining slots; 4 picked gives 4 and 5.
        mTvPicNum.setText(String.format(strNum, picNum, 9 - picNum));
        if (picNum > 0) {
            if (mSelectedPicNum.getVisibility() == View.GONE) {
                mSelectedPicNum.setVisibility(View.VISIBLE);
            }
            // The badge shows the picked count and is hidden at zero.
            mSelectedPicNum.setText("" + picNum);
        } else {
            mSelectedPicNum.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出图片拍摄类型
     */
    private void showSelectPicType() {
        // The item order sets the meaning of which in the click handler below: 0 is the image
        // library and 1 is the camera.
        if (mStrPicType == null) {
            mStrPicType = new String[] { getResources().getString(R.string.forum_local_image_lib),
                    getResources().getString(R.string.forum_take_photo) };
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setItems(mStrPicType, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0: // 图库
                    dealPic();
                    break;

                case 1: // 拍照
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
     * 显示大图
     *
     * @param imgs
     */
    private void showImage(ArrayList<String> imgs, int position) {
        if (imgs != null && !imgs.isEmpty()) {
            // The browser reports back under ALBUM_PICKED_WITH_DATA, so its result also goes
            // through onResultPic.
            ForumImageBrowserActivity.startImageBrowserActivity(this, imgs, true, position, true, ALBUM_PICKED_WITH_DATA, true);
        }
    }

    /**
     * 发送帖子
     */
    private void sendPost() {
        mSoftInput.hideSoftInput(mEtContent);

        // The text is trimmed, so whitespace-only input counts as empty.
        String strArticle = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(strArticle)) {
            // Empty text with no images stops with a toast. Empty text with at least one image is
            // replaced by the fixed share-images string, and this branch skips the length and
            // interval checks.
            if (mUploadImgPaths == null || mUploadImgPaths.isEmpty()) {
                ToastUtil.showShortToast(mCtx, R.string.forum_post_content_not_null);
                mBtnSend.setEnabled(true);
                return;
            }
            strArticle = getResources().getString(R.string.forum_just_share_images);
        } else {
            // Counts above 5000 are rejected; exactly 5000 passes.
            if (mWordLength > 5000) {
                ToastUtil.showShortToast(mCtx, String.format(getResources().getString(R.string.forum_post_content_max), 5000));
                mBtnSend.setEnabled(true);
                return;
            }
            // PostUtils.canCreatePost decides whether enough time has passed since the last post;
            // if not, a toast shows and the button is re-enabled.
            if (!PostUtils.canCreatePost(this)) {
                ToastUtil.showShortToast(mCtx, R.string.forum_create_post_intervaltime_too_short);
                mBtnSend.setEnabled(true);
                return;
            }

            strArticle = ContentUtils.normalizeContent(strArticle);
        }

        showSending();

        // The service receives the community id, the text and the current path list, which is null
        // when no image was ever picked. The activity then finishes.
        PostAndThreadSendService.startPostSendService(getApplicationContext(), mTeamOrCommunityId,
                strArticle, mUploadImgPaths, null);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not OK, such as a cancelled camera, is ignored, so the camera path is
        // not appended.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case CAMERA_PICKED_WITH_DATA:
                // Each handler is wrapped so an exception from an unexpected result intent is
                // printed instead of crashing the activity.
                try {
                    onResultCamera(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ALBUM_PICKED_WITH_DATA:
                try {
                    onResultPic(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case AT_FRIEND_WITH_NAME:
                try {
                    if (resultCode == RESULT_OK) {
                        onResultAt(data);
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

    private boolean isNetAvailable(Context context) {
        // A null context or no active network counts as offline; otherwise NetworkInfo.isAvailable
        // decides.
        if (context == null) {
            return false;
        }
        boolean result = false;
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = conManager.getActiveNetworkInfo();
        if (info != null) {
            result = info.isAvailable();
        }
        return result;
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // Only task code 3 is handled. The sending dialog is removed with commitAllowingStateLoss,
        // which does not throw if state has already been saved.
        if (taskCode == 3) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.remove(mTipsSendingDialog).commitAllowingStateLoss();
            // Success needs a non-null ForumPostInfo from a submit-style call. The post is
            // broadcast locally as JSON under "post" with action BROADCAST_SENDPOST_ACTION,
            // limited to this package, and then the success dialog starts its timer.
            if (result != null && result instanceof ForumPostInfo && callStyle == CallStyle.CALL_STYLE_SUBMIT) {
                mPostInfo = (ForumPostInfo) result;
                Intent intent = new Intent("BROADCAST_SENDPOST_ACTION");
                intent.setPackage(getPackageName());
                String post = new Gson().toJson(mPostInfo);
                intent.putExtra("post", post);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                showSuccess();
                CustomLogUtils.writeLogToFile("发表帖子 ", beginTime, true);
            } else {
                // On failure the fail dialog and an error toast show, and the button is re-enabled
                // for another try.
                showFail();
                CommunityUtils.showErrorShortToast(this, result, getString(R.string.forum_send_post_fail));
                mBtnSend.setEnabled(true);
                CustomLogUtils.writeLogToFile("发表帖子 ", beginTime, false);
            }

        }
    }

    private void showSending() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The dialog is created once and reused. Its button listener removes it from the fragment
        // manager.
        if (mTipsSendingDialog == null) {
            mTipsSendingDialog = new TipsDialog();
            mTipsSendingDialog.setTitle(getString(R.string.forum_post_send_dialog_tip));
            mTipsSendingDialog.setContent(getString(R.string.forum_post_send_dialog_content_sending));
            mTipsSendingDialog.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    ft.remove(mTipsSendingDialog).commit();
                }
            });
            mTipsSendingDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
        }
        ft.add(mTipsSendingDialog, "sending").commit();
    }

    private void showSuccess() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mTipsSuccessDialog == null) {
            mTipsSuccessDialog = new TipsDialog();
            mTipsSuccessDialog.setTitle(getString(R.string.forum_post_send_dialog_tip));
            mTipsSuccessDialog.setContent(getString(R.string.forum_post_send_dialog_content_success));
            mTipsSuccessDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
        }
        ft.add(mTipsSuccessDialog, "success").commitAllowingStateLoss();
        // After Tips_Alive_Time the runnable sends FLAG_SEND_POST_SUCCESS, and the handler then
        // finishes with RESULT_OK and the post JSON.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(FLAG_SEND_POST_SUCCESS);
            }
        }, Tips_Alive_Time);
    }

    private void closeTipsDialog() {
        // Only the fail dialog is removed here. Errors are caught and printed, so a late message
        // arriving during teardown does not crash.
        try {
            if (mTipsFailDialog != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.remove(mTipsFailDialog);
                ft.commitAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showFail() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mTipsFailDialog == null) {
            mTipsFailDialog = new TipsDialog();
            mTipsFailDialog.setTitle(getString(R.string.forum_post_send_dialog_tip));
            mTipsFailDialog.setContent(getString(R.string.forum_post_send_dialog_content_fail));
            mTipsFailDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_NO);
        }
        ft.add(mTipsFailDialog, "fail").commitAllowingStateLoss();
        // After Tips_Alive_Time, FLAG_SEND_POST_FAIL makes the handler remove this dialog, leaving
        // the user on the form.
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(FLAG_SEND_POST_FAIL);
            }
        }, Tips_Alive_Time);

    }

    /**
     * Bundle keys written in onSaveInstanceState and read back in initData.
     */
    private final String SAVE_PIC_TAG = "SAVE_PIC_TAG";
    private final String SAVE_PHOTO_PATH_TAG = "SAVE_PHOTO_PATH_TAG";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // super runs first so the base class saves its view state. A null list is stored as null
        // and is restored as null.
        super.onSaveInstanceState(outState);
        outState.putStringArrayList(SAVE_PIC_TAG, mUploadImgPaths);
        outState.putString(SAVE_PHOTO_PATH_TAG, mPhotoPath);
    }

}
