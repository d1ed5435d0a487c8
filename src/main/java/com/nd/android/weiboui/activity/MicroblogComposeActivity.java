/*
 * Lets the user write a new microblog post or repost an existing one, with up to nine images or a
 * shared link attached, and hands the result to a posting service. onCreate reads the intent's
 * "topicinfo" extra to choose repost or new-post mode, which also sets the length limit. It then
 * fills the fields from the intent, and initValue draws the text, the link card or the image grid.
 * Image picks go out to the camera, the album chooser or the image viewer and come back through
 * onActivityResult, which rebuilds mUploadImgPaths, a list shared with ImageGridAdapter. The
 * header's right button runs SendTask, which checks the text in the background and, on success,
 * builds a MicroblogInfoExt and PostParam, may broadcast a local copy, starts the post service and
 * finishes.
 */
package com.nd.android.weiboui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.serviceExt.UserExt;
import com.nd.android.weiboui.filter.CustomCommentFilter;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.android.weiboui.utils.common.InputMethodUtils;
import com.nd.android.weiboui.utils.common.NetWorkUtils;
import com.nd.android.weiboui.utils.common.ToastUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;
import com.nd.android.weiboui.widget.WrapContentGridView;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ContentUtils;
import utils.text.AtInputHelper;
import utils.UrlPatterns;

/**
 * 发帖(分享图片、内容键值、分享链接)
 */
public class MicroblogComposeActivity extends HeaderActivity {

    /**
     * Bundle key under which the selected image paths are saved and restored.
     */
    private static final String IMG_LIST = "img_list";
    /**
     * Repost limit checked only after the text is normalized (error code 5), and looser than the
     * 140 limit applied to the raw text.
     */
    private static final int MAX_POST_SIZE_OF_RETWEET = 255;
    /**
     * Live limit for reposts and link shares; it becomes max_content_length in those modes.
     */
    private static final int MAX_SIZE_OF_RETWEET = 140;
    /**
     * Limit for new posts; also used to truncate incoming "content" text and for error codes 2 and
     * 4.
     */
    private static final int MAX_SIZE_OF_TWEET = 2000;
    /**
     * Bundle key for the camera's target file path, so a capture still resolves after the activity
     * is recreated.
     */
    private static final String PHOTO_FILE_PATH = "tempPhotoFilePath";
    /**
     * Kept so that a second tap on the send button while a task is RUNNING does not start another
     * post.
     */
    private SendTask sendTask;
    private CheckBox composeMore;
    private ImageGridAdapter mAdapter;
    private EmotionEditText mEdtContent;
    private WrapContentGridView mGridView;
    // 链接分享
    private View mLinkContainer;
    private String mLocalBroadcastAction;
    /**
     * Holds either 140 or 2000 depending on mode; drives the counter, the raw length check in
     * SendTask and is saved across recreation.
     */
    private int max_content_length;
    /**
     * Full shared text including the link; when non-empty it is posted in place of what the edit
     * box holds.
     */
    private String mOriginalShareContent;
    private long mOwnerId;
    private String mRetweetId;
    /**
     * The post being reposted; non-null means repost mode everywhere in this class.
     */
    private MicroblogInfoExt mRootMicroBlog;
    private ScrollView mScrollView;
    /**
     * Shared text with the link and the matched source part removed; shown in the link card and
     * sent as the share JSON "content".
     */
    private String mShareContent;
    /**
     * Text matched by the second pattern in checkIsShareLink; sent as the share JSON "from".
     */
    private String mShareFrom;
    private String mShareLink;
    private EmotionView mSmileyView;
    private TextView mTvShareContent;
    /**
     * Local paths of the chosen images; the adapter holds this same list object, so after changing
     * it the grid must be notified.
     */
    private ArrayList<String> mUploadImgPaths;
    // 内容中的at操作
    private AtInputHelper mWbAtView;
    private TextView mWords;
    /**
     * File the camera is told to write into; read back in afterCameraPick and kept across
     * recreation via PHOTO_FILE_PATH.
     */
    private File tempPhotoFile;
    public final int MAX_NORMAL_PIC_NUM = 9;
    // 直接写在内容框中的内容
    private String mContent = null;
    /**
     * Image cap; the grid shows a trailing add tile only while the list is below it.
     */
    private int mMaxSelectCount = MAX_NORMAL_PIC_NUM;
    // 仅用来判别发送本地微博后是否还需要抛转发微博的广播通知
    private boolean mIsNeedLocalForwardBroadcast = false;

    /**
     * Closes the emotion panel on touch down and returns false, so the edit box still handles the
     * touch itself.
     */
    private View.OnTouchListener mEditTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if ((mSmileyView != null) && (mSmileyView.getVisibility() == View.VISIBLE)) {
                    mSmileyView.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };
    /**
     * The last cell is the add tile only while below the cap: with 3 images the count is 4, so
     * position 3 opens the album and positions 0 to 2 open the viewer at that image.
     */
    private AdapterView.OnItemClickListener mImageItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if ((mUploadImgPaths.size() < mMaxSelectCount) && (mAdapter.getCount() == (position + 1))) {
                startPickFromAlbum();
            } else {
                startTweetFlowImageActivity(mUploadImgPaths, position);
            }
        }
    };
    /**
     * After every edit, rechecks the length against max_content_length and updates the counter in
     * mWords, black within the limit and red over it.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable arg0) {
            WeiboUtil.judgeLengthIsOutOfRang(MicroblogComposeActivity.this, arg0.toString(), max_content_length,
                    Color.BLACK, Color.RED, R.string.weibo_words_limit, mWords);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponent must run before the mode setup below, which uses composeMore, mWords and
        // mEdtContent.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weibo_tweet_compose);
        initComponent();
        Intent intent = getIntent();
        mLocalBroadcastAction = intent.getStringExtra("localBroadcastAction");
        mRootMicroBlog = (MicroblogInfoExt) intent.getSerializableExtra("topicinfo");
        // A non-null "topicinfo" switches to repost mode: the target id and owner are stored for
        // SendTask, the photo button is hidden and the composeMore checkbox is labelled with the
        // owner name or a generic text.
        if (mRootMicroBlog != null) {
            mIsNeedLocalForwardBroadcast = intent.getBooleanExtra("isNeedForwardBroadcast", false);
            mRetweetId = mRootMicroBlog.getId();
            mOwnerId = mRootMicroBlog.getUid();
            // When the reposted item is itself a repost, the box is prefilled with "//", an at tag
            // for its author, ":" and its content, keeping the chain; initValue later puts the
            // cursor at 0 so new text goes in front.
            if (mRootMicroBlog.getRootStatus() != 0) {
                StringBuilder content = new StringBuilder();
                content.append("//");
                content.append(AtInputHelper.buildAtTag(mRootMicroBlog.getUser().getNickname(),
                        mRootMicroBlog.getUid()));
                content.append(":");
                content.append(mRootMicroBlog.getContent());
                mContent = content.toString();
            }
            max_content_length = MAX_SIZE_OF_RETWEET;
            setHeadTitle(R.string.weibo_repost_new_tweet);
            findViewById(R.id.photo).setVisibility(View.GONE);
            String tweetOwner = intent.getStringExtra("owner");
            if (!TextUtils.isEmpty(tweetOwner)) {
                tweetOwner = String.format(getResources().getString(R.string.weibo_compose_more_comment),
                        tweetOwner);
            } else {
                tweetOwner = getResources().getString(R.string.weibo_compose_more_comment_to_author);
            }
            composeMore.setText(tweetOwner);
        } else {
            max_content_length = MAX_SIZE_OF_TWEET;
            setHeadTitle(R.string.weibo_post_new_tweet);
            composeMore.setVisibility(View.GONE);
            findViewById(R.id.photo).setOnClickListener(MicroblogComposeActivity.this);
            findViewById(R.id.at).setVisibility(View.VISIBLE);
        }
        // The counter starts at the full limit and is refreshed by the watcher and by initValue.
        mWords.setText(String.valueOf(max_content_length));
        mEdtContent.addTextChangedListener(mEditTextWatcher);

        CustomCommentFilter customCommentFilter = new CustomCommentFilter(this,
                mEdtContent.getTextSize());
        // setFilters replaces any filters already on the edit box with this single custom one.
        mEdtContent.setFilters(new InputFilter[]{customCommentFilter});
        // The at helper is bound to the edit box here, and its images are released in onDestroy.
        mWbAtView = new AtInputHelper(MicroblogComposeActivity.this, mEdtContent);// @功能初始化绑定
        // Intent content is read only on first creation; after recreation, onRestoreInstanceState
        // rebuilds the state and calls initValue itself.
        if (savedInstanceState == null) {
            String action = intent.getAction();
            // Shares from other apps take EXTRA_TEXT, or "content" when that is empty. If the text
            // holds a URL it becomes a link share and any attached stream image is ignored.
            if (Intent.ACTION_SEND.equals(action)) {
                mContent = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (TextUtils.isEmpty(mContent) && intent.hasExtra("content")) {
                    mContent = intent.getStringExtra("content");
                }

                if (!checkIsShareLink(mContent)) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        // A single shared image is turned into a local path and becomes the first
                        // entry of the upload list.
                        String path = ImageUtils.getImgLocalPathByUri(this, imageUri);
                        if (mUploadImgPaths == null) {
                            mUploadImgPaths = new ArrayList<String>();
                        }
                        mUploadImgPaths.add(path);
                    }
                }
            } else {
                if (intent.hasExtra("content")) {
                    mContent = intent.getStringExtra("content");
                }

                // 设置微博内容字数限制
                mContent = ContentUtils.truncateText(mContent, MAX_SIZE_OF_TWEET);
            }
            initValue();
        }
    }

    private boolean checkIsShareLink(String shareContent) {
        boolean shareResult = false;
        if (!TextUtils.isEmpty(shareContent)) {
            Matcher matcher = UrlPatterns.WEB_URL.matcher(shareContent); // URL
            Pattern morePattern = Pattern.compile("\uff08\u5206\u4eab\u81ea.*\uff09");
            if (matcher.find()) {
                shareResult = true;
                max_content_length = MAX_SIZE_OF_RETWEET;
                mOriginalShareContent = mContent;
                mShareLink = matcher.group();
                // The replace works on mContent and not on the parameter; onCreate passes
                // mContent, so both hold the same text here.
                mShareContent = mContent.replace(mShareLink, "");
                mContent = "";
                matcher = morePattern.matcher(shareContent);
                if (matcher.find()) {
                    mShareFrom = matcher.group();
                    if (!TextUtils.isEmpty(mShareContent)) {
                        mShareContent = mShareContent.replace(mShareFrom, "");
                    }
                }
            }
        }

        return shareResult;
    }

    /**
     * Looks up views and attaches click and touch listeners; it must run before any code that
     * reads these fields.
     */
    private void initComponent() {
        initHeadComponent(R.id.stub_tweet_header);
        setRightButtonBackground(R.drawable.weibo_xy_btn_ensure_bg);
        setRightButtonVisibility(View.VISIBLE);
        mEdtContent = (EmotionEditText) findViewById(R.id.content);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mEdtContent.setOnClickListener(this);
        mEdtContent.setOnTouchListener(mEditTouchListener);
        mWords = (TextView) findViewById(R.id.word_length);
        composeMore = (CheckBox) findViewById(R.id.composeMore);
        findViewById(R.id.at).setOnClickListener(this);
        findViewById(R.id.smiley).setOnClickListener(this);
        findViewById(R.id.topic).setOnClickListener(this);
        // 表情框初始化
        mSmileyView = (EmotionView) findViewById(R.id.commentSmileyView);
        // The edit box is passed as the emotion panel's target, and the send callback is left
        // empty.
        mSmileyView.init(6, new IEmotionEventV2() {
            @Override
            public void onEmotionSend(String content, int type, int pckId, long emotionId) {
            }
        }, mEdtContent);
        // 屏幕点击事件
        mScrollView.setOnTouchListener(new WeiboUtil.ShowInputTouchListener(this, mEdtContent, mSmileyView));
        mGridView = (WrapContentGridView) findViewById(R.id.img_grid_view);
        mGridView.setOnItemClickListener(mImageItemClickListener);
        // 链接分享
        mLinkContainer = findViewById(R.id.llLinkContainer);
        mTvShareContent = (TextView) findViewById(R.id.tvLinkContent);
    }

    /**
     * Draws the current state. When mContent is set, it refreshes the counter and loads the text
     * with smileys and at spans resolved, then picks one of three bodies: the link card, the image
     * grid, or neither. Both onCreate and onRestoreInstanceState call it.
     */
    private void initValue() {
        if (mContent != null) {
            WeiboUtil.judgeLengthIsOutOfRang(MicroblogComposeActivity.this, mContent, max_content_length,
                    Color.BLACK, Color.RED, R.string.weibo_words_limit, mWords);
            mEdtContent.setText(WeiboUtil.resolveSmiley(mContent, (int) mEdtContent.getTextSize()));
            AtInputHelper.applyAtSpans(MicroblogComposeActivity.this,
                    mEdtContent.getEditableText(), (int) mEdtContent.getTextSize());
            mEdtContent.requestFocus();
            // Repost puts the cursor at the start, so the user types ahead of the quoted chain; a
            // new post puts it at the end.
            if (mRootMicroBlog != null) {
                mEdtContent.setSelection(0);
            } else {
                mEdtContent.setSelection(mEdtContent.getEditableText().length());
            }
        }

        // Link mode wins over images: the grid and the photo button are hidden so no images can be
        // added to a link share.
        if (!TextUtils.isEmpty(mShareLink)) {
            mLinkContainer.setVisibility(View.VISIBLE);
            mGridView.setVisibility(View.GONE); // 隐藏原来的image layout
            findViewById(R.id.photo).setVisibility(View.GONE);
            mTvShareContent.setText(mShareContent);
        } else {
            // 恢复至普通模式
            if ((mUploadImgPaths != null) && !mUploadImgPaths.isEmpty()) {
                mLinkContainer.setVisibility(View.GONE); // 隐藏链接容器
                mGridView.setVisibility(View.VISIBLE);
                // The adapter is created lazily on the first non-empty list and is given the same
                // list again on later calls.
                if (mAdapter == null) {
                    mAdapter = new ImageGridAdapter(this, mUploadImgPaths);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImagePaths(mUploadImgPaths);
                    mAdapter.notifyDataSetChanged();
                }

                // 将ScrollView的内容向下滑动到底部
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            } else {
                mLinkContainer.setVisibility(View.GONE);
                mGridView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.at) {
            // Request code 258 marks the at-user chooser, whose result onActivityResult inserts
            // into the edit box.
            WeiboActivityUtils.startAtChooseActivityForResult(MicroblogComposeActivity.this, 258);
            InputMethodUtils.hideSoftInput(MicroblogComposeActivity.this,
                    mEdtContent);
        } else if (viewId == R.id.content) {
            mSmileyView.setVisibility(View.GONE);
        } else if (viewId == R.id.smiley) {
            // Toggles between the emotion panel and the soft keyboard so that only one of them is
            // shown at a time.
            if (mSmileyView.getVisibility() == View.GONE) {
                mSmileyView.setVisibility(View.VISIBLE);
                InputMethodUtils.hideSoftInput(MicroblogComposeActivity.this, mEdtContent);
            } else {
                mSmileyView.setVisibility(View.GONE);
                InputMethodUtils.showSoftInputMethod(MicroblogComposeActivity.this, mEdtContent);
            }
        } else if (viewId == R.id.photo) {
            InputMethodUtils.hideSoftInput(MicroblogComposeActivity.this,
                    mEdtContent);
            photoPick();
        } else if (viewId == R.id.topic) {
            // The chosen topic comes back under request code 260 and is inserted at the cursor.
            WeiboActivityUtils.toSelectTopicActivity(MicroblogComposeActivity.this);
        }
    }

    @Override
    protected void handleBackButtonClick() {
        InputMethodUtils.hideSoftInput(this, mEdtContent);
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void handleRightButtonClick() {
        InputMethodUtils.hideSoftInput(this, mEdtContent);
        if (!NetWorkUtils.judgeNetWorkStatus(this)) {
            Toast.makeText(this, R.string.weibo_net_warn_no_network, Toast.LENGTH_LONG).show();
        } else if ((sendTask == null) || (sendTask.getStatus() != AsyncTask.Status.RUNNING)) {

            sendTask = new SendTask(MicroblogComposeActivity.this, R.string.weibo_wait);
            WbAsyncTask.executeOnExecutor(sendTask, new Void[0]);
        }

    }

    /**
     * Used after a length error on normalized text; it puts the normalized text back into the box
     * and reapplies the at spans that setText removed.
     */
    private void setTextAfterReplace(String text) {
        mEdtContent.setText(text);
        AtInputHelper.applyAtSpans(MicroblogComposeActivity.this,
                mEdtContent.getEditableText(), (int) mEdtContent.getTextSize());

    }

    /**
     * 选择本地/相机 发布图片
     */
    private void photoPick() {
        if ((mUploadImgPaths != null) && (mUploadImgPaths.size() >= mMaxSelectCount)) {
            startPickFromAlbum();
        } else {
            String[] status = {getResources().getString(R.string.weibo_take_photo),
                    getResources().getString(R.string.weibo_get_photo_from_album)};

            AlertDialog.Builder builder = new AlertDialog.Builder(MicroblogComposeActivity.this);
            builder.setTitle(R.string.weibo_pic)
                    .setItems(status, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    startPickFromCamera();
                                    break;
                                case 1:
                                    startPickFromAlbum();
                                    break;
                                default:
                                    break;
                            }

                        }
                    });
            builder.create().show();
        }
    }

    /**
     * Asks a camera app to write the picture to a fresh file under DCIM/Camera. The "output" extra
     * carries that file's URI, and the result returns under request code 256.
     */
    private void startPickFromCamera() {
        Intent localIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        tempPhotoFile = getCameraTmpFile();
        Uri localUri = Uri.fromFile(tempPhotoFile);
        localIntent.putExtra("output", localUri);
        localIntent.putExtra("android.intent.extra.videoQuality", 50);
        startActivityForResult(localIntent, 256);
    }

    /**
     * Hides the keyboard when a focused window exists, then opens the multi-select album. The
     * current paths are passed as the starting selection and the result returns under 257.
     */
    private void startPickFromAlbum() {
        if (null != this.getCurrentFocus() && null != this.getCurrentFocus().getWindowToken()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        ActivityConfig config = new ActivityConfig.ActivityConfigBuilder()
                .setImages(mUploadImgPaths)
                .setRequestCode(257)
                .build();
        LocalAlbumMultiSelect.startLocalAlbumMultiSelect(MicroblogComposeActivity.this, config);
    }

    /**
     * Appends the camera file only if the camera actually created it. tempPhotoFile was set by
     * startPickFromCamera or by restore.
     */
    private void afterCameraPick() {
        if (tempPhotoFile.exists()) {
            if (mUploadImgPaths == null) {
                mUploadImgPaths = new ArrayList<String>();
            }
            mUploadImgPaths.add(tempPhotoFile.getPath());
        }
    }

    private File getCameraTmpFile() {
        String tmpFilePath = getSotrePath();
        File tmpFile = new File(tmpFilePath);
        return tmpFile;
    }

    /**
     * Builds "IMG_" plus the current date and time down to seconds plus ".jpg" under external
     * storage DCIM/Camera, creating the folder if needed; two captures within the same second get
     * the same name.
     */
    private String getSotrePath() {
        Time t = new Time();
        t.setToNow();

        String strDir = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/DCIM/Camera/";
        File file = new File(strDir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }

        return strDir + "IMG_" + t.format("%Y%m%d_%H%M%S") + ".jpg";
    }

    /**
     * A cancelled result of any kind is dropped. The album (257) and the viewer (259) both return
     * the full selection under "RESULT_SELECTED_IMG", which replaces the list. The camera (256)
     * appends one file. The at chooser (258) and topic (260) results edit the text.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }

        // 256: 拍照, 257: 相册
        boolean isImageRequest = requestCode == 257
                || requestCode == 256;

        // A non-OK, non-cancelled result from the camera or album shows a failure toast and
        // changes nothing.
        if (resultCode != RESULT_OK && isImageRequest) {
            Toast.makeText(this, R.string.weibo_get_pic_file_fail, Toast.LENGTH_SHORT).show();
        } else if (requestCode == 257
                || requestCode == 259) {

            ArrayList<String> paths = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            if (mUploadImgPaths == null) {
                mUploadImgPaths = new ArrayList<String>();
            } else {
                // Cleared in place, not replaced, because the adapter holds this same list object.
                mUploadImgPaths.clear();
            }

            if (paths != null) {
                File file;
                // 5 * 1024 * 1024 = 5,242,880 bytes; a GIF larger than this is left out with a
                // toast, and other formats are not size-checked.
                final long maxGifSize = 5 * 1024 * 1024;
                for (String path : paths) {
                    file = new File(path);
                    //gif文件过滤(最大不能超过5M)
                    if (ImageUtils.isGifPicture(path)
                            && file.length() > maxGifSize) {
                        ToastUtils.display(this, R.string.weibo_gif_file_exceed_limit);
                    } else {
                        mUploadImgPaths.add(path);
                    }
                }
            }

            // When the new selection is empty the grid is hidden; the adapter stays and shows 0
            // cells.
            if (!mUploadImgPaths.isEmpty()) {
                mGridView.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new ImageGridAdapter(this, mUploadImgPaths);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImagePaths(mUploadImgPaths);
                    mAdapter.notifyDataSetChanged();

                }

                // 将ScrollView的内容向下滑动到底部
                mScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });

            } else {
                mGridView.setVisibility(View.GONE);
            }
        } else if (requestCode == 256) {
            // Unlike the album path, this adds to the existing list instead of replacing it.
            afterCameraPick();
            if ((mUploadImgPaths != null) && !mUploadImgPaths.isEmpty()) {
                mGridView.setVisibility(View.VISIBLE);
                if (mAdapter == null) {
                    mAdapter = new ImageGridAdapter(this, mUploadImgPaths);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.setImagePaths(mUploadImgPaths);
                    mAdapter.notifyDataSetChanged();
                }

            } else {
                mGridView.setVisibility(View.GONE);
            }
        } else if (requestCode == 258 && data != null) {
            WeiboUtil.receiveAtUser(MicroblogComposeActivity.this, data, mEdtContent);
        } else if (requestCode == 260 && data != null) {
            String topic = data.getStringExtra("content");
            // The topic text goes in at the cursor start, replacing nothing, even when a range is
            // selected.
            int start = mEdtContent.getSelectionStart();
            mEdtContent.getText().insert(start, topic);
        }
    }

    /**
     * Opens the viewer at the tapped image with a scale of 1.0 for each path. Its result returns
     * under 259 and replaces the list, so changes made in the viewer carry over.
     */
    private void startTweetFlowImageActivity(ArrayList<String> imgUrlList, int curPosition) {
        if (imgUrlList != null) {
            Intent intent = new Intent();
            intent.setClass(this, MicroblogViewImageActivity.class);
            intent.putExtra("position", curPosition);
            intent.putStringArrayListExtra("urls", imgUrlList);
            float[] scales = new float[imgUrlList.size()];
            for (int index = 0; index < imgUrlList.size(); index++) {
                scales[index] = 1.0f;
            }
            intent.putExtra("scales", scales);
            startActivityForResult(intent, 259);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Makes sure a camera path is always saved, creating one if the camera was never used, so
        // that restore has a non-null path to read.
        if (tempPhotoFile == null) {
            String tmpFilePath = getSotrePath();
            tempPhotoFile = new File(tmpFilePath);
        }
        outState.putString(PHOTO_FILE_PATH, tempPhotoFile.getPath());
        // Link-share fields and the limit are saved because onCreate skips reading the intent when
        // state is being restored.
        outState.putStringArrayList(IMG_LIST, mUploadImgPaths);
        outState.putString("share_link", mShareLink);
        outState.putString("share_content", mShareContent);
        outState.putString("share_from", mShareFrom);
        outState.putString("original_share_content", mOriginalShareContent);
        outState.putInt("max_content_length", max_content_length);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The edit box text is read only after super returns, once the framework has put the view
        // state back; initValue then redraws from it.
        super.onRestoreInstanceState(savedInstanceState);
        if (tempPhotoFile == null) {
            String tmpFilePath = savedInstanceState.getString(PHOTO_FILE_PATH);
            tempPhotoFile = new File(tmpFilePath);
        }

        mUploadImgPaths = savedInstanceState.getStringArrayList(IMG_LIST);
        mShareLink = savedInstanceState.getString("share_link");
        mShareContent = savedInstanceState.getString("share_content");
        mShareFrom = savedInstanceState.getString("share_from");
        mOriginalShareContent = savedInstanceState.getString("original_share_content");
        // Falls back to the value onCreate already set when the key is missing.
        max_content_length = savedInstanceState.getInt("max_content_length", max_content_length);
        mContent = mEdtContent.getText().toString();
        initValue();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard comes up on resume unless the emotion panel is open.
        if ((mSmileyView == null) || (mSmileyView.getVisibility() != View.VISIBLE)) {
            InputMethodUtils.showSoftInputMethod(this,
                    mEdtContent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The emotion panel is closed on pause so it does not cover the keyboard shown in
        // onResume.
        if ((mSmileyView != null) && (mSmileyView.getVisibility() == View.VISIBLE)) {
            mSmileyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the images held by the at helper created in onCreate.
        mWbAtView.recycleAtImages();
        super.onDestroy();
    }

    /**
     * Shows a thumbnail for each path plus a trailing add tile while below the cap, laid out three
     * per row.
     */
    class ImageGridAdapter extends BaseAdapter {
        private Context context;
        // 默认缩略图大小
        private int imageSize = 0;
        private ArrayList<String> imagePaths;

        public ImageGridAdapter(Context context, ArrayList<String> paths) {
            imagePaths = paths;
            this.context = context;

            float thumb_spac = context.getResources().getDimension(R.dimen.weibo_thumbnail_spacing);
            // 根据手机屏幕大小得到imageSize大小（每行3张）
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(dm);
            // Cell size is a third of the screen width minus the thumbnail spacing; for example,
            // 1080 px with 10 px spacing gives 350.
            imageSize = (int) ((dm.widthPixels / 3.0F) - thumb_spac);
        }

        /**
         * Only swaps the reference; the caller must call notifyDataSetChanged afterwards.
         */
        public void setImagePaths(ArrayList<String> mUploadImgPaths) {
            imagePaths = mUploadImgPaths;
        }

        @Override
        public int getCount() {
            int count = 0;

            if ((imagePaths == null) || imagePaths.isEmpty()) {
                count = 0;
            } else if (imagePaths.size() < mMaxSelectCount) {
                count = imagePaths.size() + 1;
            } else {
                count = imagePaths.size();
            }

            return count;
        }

        /**
         * Returns null for an empty list; the add-tile position is never asked for because getView
         * draws that tile itself.
         */
        @Override
        public Object getItem(int position) {
            Object obj = null;

            if ((imagePaths != null) && !imagePaths.isEmpty()) {
                obj = imagePaths.get(position);
            }

            return obj;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every cell and convertView is not reused.
            View view = LayoutInflater.from(context).inflate(R.layout.weibo_tweet_image_item, null);

            ImageView ivImg = (ImageView) view.findViewById(R.id.album_img);
            ivImg.getLayoutParams().width = ivImg.getLayoutParams().height = imageSize;
            ivImg.setBackgroundResource(R.drawable.weibo_photo_frame);

            // Uses the same test as the click listener, so the add tile drawn here and the one
            // that opens the album are the same cell.
            if ((imagePaths.size() < mMaxSelectCount) && (getCount() == (position + 1))) {
                ivImg.setImageResource(R.drawable.weibo_add_photo_selector);
            } else {
                String path = (String) getItem(position);
                if (!TextUtils.isEmpty(path)) {
                    path = "file://" + path;
                    ImageLoader.getInstance().displayImage(path, ivImg, mAvoidOOMOptions);
                }
            }

            return view;
        }
    }

    /**
     * Checks the post in the background and sends it on the UI thread. onPreExecute takes the
     * text, doInBackground returns a code, and onPostExecute either sends on 0 or shows the error
     * for codes 1 to 5.
     */
    private class SendTask extends WbAsyncTask<Void, Void, Integer> {
        private String content;
        private int resultCode = 0;

        public SendTask(Context context, int resId) {
            super(context, resId);
        }

        /**
         * Posts the full original share text when one exists, otherwise the edit box text. Article
         * keeps it unchanged while content goes through processLongTweet. The post info and param
         * are filled by mode, a local copy is broadcast (always for new posts, only when flagged
         * for reposts), the post service is started and the activity closes.
         */
        protected void sendPost() {
            MicroblogInfoExt topicInfo = new MicroblogInfoExt();
            String tempStr = TextUtils.isEmpty(mOriginalShareContent) ? content : mOriginalShareContent;
            topicInfo.setArticle(tempStr);
            topicInfo.setContent(WeiboUtil.processLongTweet(tempStr));
            topicInfo.setUser(UserExt.getCurMicroblogUser());
            topicInfo.setUid(GlobalSetting.getUid());
            topicInfo.setRootStatus(0);

            PostParam postParam = new PostParam();
            // 把是否需要自己接收通知的标签放入
            postParam.setIsNeedForwardBroadcast(mIsNeedLocalForwardBroadcast);
            postParam.setIsComposeMore(composeMore.isChecked());
            // 把Action放入
            postParam.setBroadcastActionStr(mLocalBroadcastAction);
            postParam.setContent(tempStr);
            postParam.setLocalCreateAt(System.currentTimeMillis());

            // 如果是转发操作
            if (mRootMicroBlog != null) {
                // Type 1 marks a repost; it carries the reposted item's id and owner uid, and the
                // local copy gets root status 1.
                postParam.setPostType(1);
                postParam.setMicroblogId(mRootMicroBlog
                        .getId());
                postParam.setMicroblogUserId(mRootMicroBlog
                        .getUid());

                topicInfo.setRootStatus(1);
                // 与原来的root信息一致
                MicroblogInfoExt rootMicroBlog = mRootMicroBlog
                        .getRootStatus() == 0 ? mRootMicroBlog : mRootMicroBlog
                        .getMicroblogRootExt();
                topicInfo.setMicroblogRootExt(rootMicroBlog);
                // 把postParam作为属性放进微博信息
                topicInfo.setPostParam(postParam);

                if (mIsNeedLocalForwardBroadcast) {
                    BroadcastHelper.sendAddLocalMicroblogBroadcast(mContext,
                            topicInfo, mLocalBroadcastAction);
                }
            } else {
                postParam.setPostType(0);

                // 分享内容处理
                if (!TextUtils.isEmpty(mShareLink)) { // 分享内容(带分享信息)
                    // Builds {"share":{"url","content","from","input_content"}}, where
                    // input_content is the user's own text; it is sent to the server and stored on
                    // the local copy.
                    JSONObject shareJson = new JSONObject();
                    try {
                        shareJson.put("url", mShareLink);
                        shareJson.put("content", mShareContent);
                        shareJson.put("from", mShareFrom);
                        shareJson.put("input_content", content);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("share", shareJson);

                        postParam.setAdditionJson(jsonObject
                                .toString());
                        topicInfo.setAddition(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Images are sent only when there is no link; each path becomes a
                    // MicroblogImage for the local copy, and the raw list goes to the service.
                    if (mUploadImgPaths != null && !mUploadImgPaths.isEmpty()) {//分享图片
                        ArrayList<MicroblogImage> list = new ArrayList<MicroblogImage>();
                        for (String path : mUploadImgPaths) {
                            MicroblogImage img = new MicroblogImage();
                            img.setImageOriginal(path);
                            list.add(img);
                        }
                        topicInfo.setMicroblogImages(list);

                        postParam.setLocalImgPathList(mUploadImgPaths);
                    }
                }

                topicInfo.setPostParam(postParam);
                BroadcastHelper.sendAddLocalMicroblogBroadcast(mContext,
                        topicInfo, mLocalBroadcastAction);
            }

            // The service is started with the application context, since the activity finishes
            // straight after.
            WeiboActivityUtils.startPostService(mContext.getApplicationContext(),
                    postParam);
            finish();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The text is read here on the UI thread because views are not to be touched from
            // doInBackground.
            content = mEdtContent.getEditableText().toString();
        }

        @Override
        protected Integer doInBackground(Void... paramArrayOfParams) {
            float[] strLength = WeiboUtil.getWordCount(content, false);
            if (TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim())) {
                if (!TextUtils.isEmpty(mShareLink)) { // 分享内容
                    content = getResources().getString(R.string.weibo_just_share_link);
                } else {
                    if ((mUploadImgPaths != null) && !mUploadImgPaths.isEmpty()) { // 分享图片
                        content = getResources().getString(R.string.weibo_just_share_images);
                    } else if (!TextUtils.isEmpty(mRetweetId)) { // 转发
                        content = getResources().getString(R.string.weibo_transmit_content);
                    } else { // 发帖
                        return 1;
                    }
                }
            } else if (strLength[0] > max_content_length) {
                if (max_content_length == MAX_SIZE_OF_TWEET) {
                    return 2;
                } else {
                    return 3;
                }
            } else {
                content = ContentUtils.normalizeContent(content);
                strLength = WeiboUtil.getWordCount(content, false);
                if (!TextUtils.isEmpty(mRetweetId) && strLength[0] > MAX_POST_SIZE_OF_RETWEET) {
                    return 5;
                } else if (TextUtils.isEmpty(mRetweetId) && strLength[0] > MAX_SIZE_OF_TWEET) {
                    return 4;
                }
            }
            return 0;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // Code 0 posts; any other code only shows a message and leaves the activity open for
            // edits.
            if (result == 0) {
                sendPost();
            } else {
                showValidationError(result);
            }
        }

        /**
         * Codes 2 and 4 show the 2000 limit, and codes 3 and 5 show the 255 repost limit. Codes 4
         * and 5 also put the normalized text back into the box, so the user sees what was counted.
         */
        protected void showValidationError(int errorCode) {
            switch (errorCode) {
                case 1:
                    ToastUtils.display(MicroblogComposeActivity.this, R.string.weibo_content_not_null);
                    break;
                case 2:
                    ToastUtils.display(MicroblogComposeActivity.this, String.format(
                            getResources().getString(R.string.weibo_content_max),
                            MAX_SIZE_OF_TWEET));
                    break;
                case 3:
                    ToastUtils.display(MicroblogComposeActivity.this, String.format(
                            getResources().getString(R.string.weibo_retweet_content_max),
                            MAX_SIZE_OF_RETWEET));
                    break;
                case 4:
                    ToastUtils.display(MicroblogComposeActivity.this, String.format(
                            getResources().getString(R.string.weibo_content_max),
                            MAX_SIZE_OF_TWEET));
                    setTextAfterReplace(content);
                    break;
                case 5:
                    ToastUtils.display(MicroblogComposeActivity.this, String.format(
                            getResources().getString(R.string.weibo_retweet_content_max),
                            MAX_SIZE_OF_RETWEET));
                    setTextAfterReplace(content);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Image options for the grid: a local placeholder while loading, for an empty URI and on
     * failure; RGB_565 at 2 bytes per pixel instead of ARGB_8888's 4; exact scaling to the view;
     * EXIF orientation applied; and the view cleared before each load.
     */
    public DisplayImageOptions mAvoidOOMOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.weibo_local_image_default).showImageForEmptyUri(R.drawable.weibo_local_image_default).showImageOnFail(R.drawable.weibo_local_image_default).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).resetViewBeforeLoading().considerExifParams(true).build();
}
