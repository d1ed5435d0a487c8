/*
 * Drives a form screen for creating a forum section: a header image, a name, an intro, up to five
 * tags picked from paged server suggestions, and one category picked from an expandable list.
 * initEvent starts two CommunityTask loads, one for the tag page and one for the category tree,
 * and their callbacks fill the grids and the list. Picking an image goes through a pop-up menu,
 * then the camera or an album chooser, then cropping in GetImageUtil. Commit validates the text
 * fields, sends everything to a submit task, and on success closes the screen and broadcasts the
 * new section as JSON. initData must run before initEvent, because the listeners and tag lists
 * that initEvent uses are created there.
 */
package com.nd.schoollife.ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.forum.bean.section.ForumCategoryList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.tag.ForumTagInfo;
import com.nd.android.forum.bean.tag.ForumTagList;
import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.common.utils.NetWorkUtils;
import com.nd.schoollife.common.utils.log.CustomLogUtils;
import com.nd.schoollife.common.utils.ui.BlurUtil;
import com.nd.schoollife.common.utils.ui.DisplayUtil;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.util.CommunityUtils;
import com.nd.schoollife.ui.common.util.GetImageUtil;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nd.schoollife.ui.common.view.CircleImageView;
import com.nd.schoollife.ui.community.adapter.CommunityCategoryExpandAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagList;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectGridviewAdapter;
import com.nd.schoollife.ui.community.adapter.CommunityTagSelectingGridviewAdapter;
import com.nd.schoollife.ui.community.task.CommunityTask;
import com.nd.schoollife.ui.team.view.ExEditText;
import com.nd.schoollife.ui.team.view.ExtCheckButton;
import com.nd.schoollife.ui.team.view.PopMenuActivity;

import com.nd.schoollife.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/***
 * @Description 创建版块 View
 */
public class CreateCommunityActivity extends BaseSchoollifeActivity implements GestureDetector.OnGestureListener {

    /**
     * Passed to SchoolLifeGlobal.isActivityRunning so that error toasts from finished tasks are
     * shown only while this screen is still running.
     */
    public static final String TAG = CreateCommunityActivity.class.getSimpleName();
    private InputMethodManager mInputMethodManager;

    // 用户选择的标签
    private CommunityTagList selTags = null;
    // 全部标签
    private CommunityTagList communityTags = null;
    /**
     * Created in initData and shared by the back, commit, image and next-tags buttons, which it
     * tells apart by view id.
     */
    ClickListener createCommunityOnClickListener = null;
    /**
     * Created in initData; its checks keep pasted clipboard text within the name and intro limits.
     */
    ContextMenuItemListener ownOnTextContextMenuItem = null;

    /**
     * Request code for the image-source pop-up menu; onActivityResult reads its resultCode as the
     * chosen menu entry.
     */
    private static final int START_CHAGE_USR_IMG_POPMENU_REQUESTCODE = 1;

    /**
     * Owns the camera and crop steps and the cropped image's Uri, which onCommitTask sends as the
     * avatar; it is built from savedInstanceState so that state survives recreation.
     */
    private GetImageUtil getImageUtil = null;

    /**
     * Limits checked on typing by MaxLengthWatcher and again in commit; the paste checks use the
     * same values as the literals 30 and 140.
     */
    public static final int COMMUNITY_NAME_MAX_LENGTH = 30;
    public static final int COMMUNITY_INTRO_MAX_LENGTH = 140;
    /**
     * TagItemClickListener enforces this cap with the literal 5.
     */
    public static final int MAX_SIGN_SEL_NUM = 5;
    /**
     * Group positions currently expanded in llTypeGroup, so that one expand button can toggle each
     * group open and closed.
     */
    private Set<Integer> expandSet = new HashSet<Integer>();
    private ExpandableListView llTypeGroup;
    private CommunityCategoryExpandAdapter expandAdapter;
    private GestureDetector mGestureDetector;
    /**
     * Paging state for the suggested tags: mCurrentPage is the next page to request, and
     * mTotalCategory is the total tag count from the last reply.
     */
    private int mCurrentPage = 0;
    private int mTotalCategory = 0;

    /**
     * Start time for the duration logs written by each task callback; it is reset when the header
     * is built and again on the commit and next-tags clicks.
     */
    private long beginTime = 0L;

    /**
     * Builds the title bar, starts the timing clock, and turns the back button into a 20dp square
     * with a clear icon; ClickListener later finds that button by id to close the screen.
     */
    @Override
    protected View initHeadView(Context context) {
        beginTime = System.currentTimeMillis();
        View headViewLayout = LayoutInflater.from(context).inflate(R.layout.forum_common_head, null);
        TextView tvTitle = (TextView) headViewLayout.findViewById(R.id.tv_common_head_title);
        tvTitle.setText(R.string.forum_create_community);
        Button btnBack = (Button) headViewLayout.findViewById(R.id.btn_common_head_back);
        ViewGroup.LayoutParams layoutParams = btnBack.getLayoutParams();
        layoutParams.width = DisplayUtil.dip2px(this, 20f);
        layoutParams.height = DisplayUtil.dip2px(this, 20f);
        btnBack.setLayoutParams(layoutParams);
        btnBack.setBackgroundResource(R.drawable.forum_search_community_clear);
        return headViewLayout;
    }

    @Override
    protected void initContentView() {
        // 设置默认布局文件
        setContentView(R.layout.forum_activity_create_community);

        // The default header drawable is shown at start, so both the blurred backdrop and the
        // round avatar are filled before the user picks an image; setContentView must come first,
        // or findViewById inside updateUserImage finds nothing.
        BitmapDrawable bmp = (BitmapDrawable) getResources().getDrawable(R.drawable.forum_ic_community_header);
        updateUserImage(bmp.getBitmap());
    }

    /**
     * Creates the listeners, the two empty tag lists and the gesture detector that initEvent wires
     * to views, so it must run first.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        createCommunityOnClickListener = new ClickListener();
        ownOnTextContextMenuItem = new ContextMenuItemListener();
        selTags = new CommunityTagList();
        communityTags = new CommunityTagList();
        getImageUtil = new GetImageUtil(this, savedInstanceState);
        mGestureDetector = new GestureDetector(this);
    }

    @Override
    protected void initEvent() {
        Button btnNextSigns = (Button) findViewById(R.id.btn_create_community_next_community_signs);
        btnNextSigns.setOnClickListener(createCommunityOnClickListener);

        Button btnCommit = (Button) findViewById(R.id.btn_create_community_commit);
        btnCommit.setOnClickListener(createCommunityOnClickListener);

        Button btnChageUserImg = (Button) findViewById(R.id.btn_create_community_community_img);
        btnChageUserImg.setOnClickListener(createCommunityOnClickListener);

        Button btnBack = (Button) findViewById(R.id.btn_common_head_back);
        btnBack.setOnClickListener(createCommunityOnClickListener);

        ScrollView scrollView = (ScrollView) findViewById(R.id.sv_create_community);
        // Feeds scroll-view touches to the gesture detector only so that onScroll can hide the
        // keyboard. The callbacks here all return false, so the touch is not consumed.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });

        ExEditText eetCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
        // Each field gets a watcher with its own limit, 30 for the name and 140 for the intro.
        eetCommunityName.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(this, COMMUNITY_NAME_MAX_LENGTH, eetCommunityName));

        ExEditText eetCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);
        eetCommunityIntro.addTextChangedListener(new CommunityUtils.MaxLengthWatcher(this, COMMUNITY_INTRO_MAX_LENGTH, eetCommunityIntro));

        // 已选标签
        GridView gvSelSign = (GridView) findViewById(R.id.gv_create_community_sel_signs);
        // Both a tap and a long press on a chosen tag open the same remove-confirmation dialog.
        gvSelSign.setOnItemLongClickListener(new ItemLongClickListener());
        gvSelSign.setOnItemClickListener(new ItemClickListener());

        // 标签列表
        GridView gvCommunitySign = (GridView) findViewById(R.id.gv_create_community_community_signs);
        // Taps in the suggested-tag grid check or uncheck a tag and add it to or remove it from
        // selTags.
        gvCommunitySign.setOnItemClickListener(new TagItemClickListener());

        llTypeGroup = (ExpandableListView) findViewById(R.id.elv_community_type_group);

        // Both loads start at once and fill separate parts of the form on their own, each hiding
        // its own progress bar when done.
        nextCommunitySigns();
        onUpdateCommunityTypeTask();
    }

    /***
     * 下一组推荐版块标签
     */
    public void nextCommunitySigns() {
        onNextCommunitySignTask();
    }

    /***
     * 下一组推荐版块标签任务
     */
    private void onNextCommunitySignTask() {
        // While loading, the spinner replaces the suggested-tag group; on a ForumTagList reply the
        // grid is rebuilt with the new page, and on anything else only the spinner is hidden.
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessPreExecute() {
                ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                pbLoadingSign.setVisibility(View.VISIBLE);

                LinearLayout llCommunitySign = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
                llCommunitySign.setVisibility(View.GONE);
            }

            @Override
            public void onProcessingPostExecute(Object result) {
                boolean isSuccess = false;
                if (result != null && result instanceof ForumTagList) {
                    ForumTagList tags = (ForumTagList) result;
                    List<ForumTagInfo> tagInfos = tags.getItems();
                    // The reply's total count drives the wrap-around check in the paging logic
                    // below.
                    mTotalCategory = tags.getCount();

                    // The list object is cleared and refilled rather than replaced, so any adapter
                    // that holds communityTags sees the new page.
                    communityTags.clear();
                    communityTags.setTagInfo(tagInfos);

                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                    pbLoadingSign.setVisibility(View.GONE);

                    GridView gvSignGroup = (GridView) findViewById(R.id.gv_create_community_community_signs);
                    // The adapter gets both selTags and communityTags.
                    gvSignGroup.setAdapter(new CommunityTagSelectingGridviewAdapter(CreateCommunityActivity.this, selTags, communityTags));

                    LinearLayout llCommunitySign = (LinearLayout) findViewById(R.id.ll_create_community_sign_signs_group);
                    llCommunitySign.setVisibility(View.VISIBLE);
                    isSuccess = true;
                } else {
                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_signs);
                    pbLoadingSign.setVisibility(View.GONE);

                    // Skips the toast when the reply arrives after this screen is no longer
                    // running.
                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(
                                mCtx,
                                result,
                                mCtx.getString(R.string.forum_community_get_sign_failed)
                        );
                    }
                }
                // Logs the time since beginTime along with whether the tags loaded.
                CustomLogUtils.writeLogToFile("创建版块 获取版块标签 ", beginTime, isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }
        };

        CommunityTask task = new CommunityTask(
                CreateCommunityActivity.this,
                4098,
                CallStyle.CALL_STYLE_LOADMORE,
                callback);

        // Requests the current page and advances it, and wraps back to page 0 once the pages pass
        // the total. With 30 tags and pages of 12: pages 0, 1 and 2 are fetched because 0, 12 and
        // 24 are below 30; then 36 is not, so page 0 comes next. The first call, with a total of
        // 0, also takes the reset branch.
        if (mCurrentPage * CATEGORIES_NUM < mTotalCategory) {
            task.execute(mCurrentPage + "", CATEGORIES_NUM + "");
            mCurrentPage++;
        } else {
            mCurrentPage = 0;
            task.execute(mCurrentPage + "", CATEGORIES_NUM + "");
            mCurrentPage++;
        }
    }

    /**
     * Page size for suggested tags, passed as the second task argument.
     */
    public static final int CATEGORIES_NUM = 12;

    /***
     * 更新版块分类任务
     */
    private void onUpdateCommunityTypeTask() {

        // Same spinner pattern as the tag load, but a ForumCategoryList reply builds a new
        // expandable adapter each time, and the expand buttons are bound to expandSet.
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessPreExecute() {
                ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                pbLoadingSign.setVisibility(View.VISIBLE);
                llTypeGroup.setVisibility(View.GONE);
            }

            @Override
            public void onProcessingPostExecute(Object result) {
                boolean isSuccess = false;
                if (result != null && result instanceof ForumCategoryList) {
                    ForumCategoryList typeResult = (ForumCategoryList) result;

                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                    pbLoadingSign.setVisibility(View.GONE);

                    expandAdapter = new CommunityCategoryExpandAdapter(CreateCommunityActivity.this, typeResult);
                    llTypeGroup.setAdapter(expandAdapter);
                    llTypeGroup.setVisibility(View.VISIBLE);

                    // 支持展开子分类
                    expandAdapter.setOnClickExpandListener(new CommunityCategoryExpandAdapter.OnClickExpandListener() {
                        @Override
                        public void clickExpandButton(int groupPosition) {
                            // Toggles using expandSet rather than asking the list, so expandSet
                            // must stay in step with every expand and collapse made here.
                            if (expandSet.contains(groupPosition)) {
                                llTypeGroup.collapseGroup(groupPosition);
                                expandSet.remove(groupPosition);
                            } else {
                                llTypeGroup.expandGroup(groupPosition);
                                expandSet.add(groupPosition);
                            }
                        }
                    });
                    isSuccess = true;
                } else {
                    ProgressBar pbLoadingSign = (ProgressBar) findViewById(R.id.pb_create_community_load_community_type);
                    pbLoadingSign.setVisibility(View.GONE);

                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(
                                mCtx,
                                result,
                                mCtx.getString(R.string.forum_community_get_category_failed)
                        );
                    }
                }
                CustomLogUtils.writeLogToFile("创建版块 获取版块分类 ", beginTime, isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }
        };

        CommunityTask task = new CommunityTask(
                CreateCommunityActivity.this,
                4101,
                CallStyle.CALL_STYLE_LOADMORE,
                callback);
        // The category load takes a single empty-string argument and has no paging.
        task.execute("");
    }

    /***
     * 从相机获取图像
     */
    private void chageUsrImageCamera() {
        Toast toast = Toast.makeText(this, "chage usr img from camera", Toast.LENGTH_LONG);
        toast.show();
    }

    /***
     * 从相册获取图像
     */
    private void chageUsrImagePhotos() {
        Toast toast = Toast.makeText(this, "chage usr img from photo", Toast.LENGTH_LONG);
        toast.show();
    }

    /***
     * 更新用户头像
     *
     * @param bmp 头像图片
     */

    private void updateUserImage(Bitmap bmp) {
        // Shows the same bitmap twice: a copy blurred at radius 10 as the backdrop, and the
        // original in the round avatar view. If blurring throws, the error is printed and neither
        // view changes.
        ImageView ivAvatarImg = (ImageView) findViewById(R.id.iv_create_community_community_img);
        CircleImageView civAvatar = (CircleImageView) findViewById(R.id.civ_community_avatar);
        try {
            Bitmap bmpBlur = BlurUtil.blurFullBitmap(bmp, 10);
            ivAvatarImg.setImageBitmap(bmpBlur);
            civAvatar.setImageBitmap(bmp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 点击头像Button弹出修改菜单
     */
    private void popChageImgMenu() {
        // viewIds and results are parallel arrays: camera returns 1, photos returns 2, and cancel
        // and the background area both return 0, matching the cases in onActivityResult.
        int[] viewIds = {
                R.id.btn_chage_img_from_camera,
                R.id.btn_chage_img_from_photos,
                R.id.btn_chage_img_cancel,
                R.id.rl_chage_usr_img_popmenu};

        int[] results = {1, 2, 0, 0};

        Intent intent = PopMenuActivity.getPopMenuIntent(CreateCommunityActivity.this,
                R.layout.forum_popmenu_change_usrimg, viewIds, results, viewIds.length);

        startActivityForResult(intent, START_CHAGE_USR_IMG_POPMENU_REQUESTCODE);
    }

    /**
     * Dispatches three sources: the menu choice, the album picker (request 101) and, for any other
     * code, GetImageUtil, which returns a bitmap for the header or null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == START_CHAGE_USR_IMG_POPMENU_REQUESTCODE) {
            switch (resultCode) {
                //拍照
                case 1:
                    getImageUtil.doTakePhoto();
                    break;

                //从相册获取
                case 2:
                    // Opens a single-image album picker that asks for images at least 110 by 110
                    // and reports back under request code 101.
                    ActivityConfig config = new ActivityConfig.ActivityConfigBuilder()
                            .setRequestCode(101)
                            .setStyle(R.style.forum_ImageChooseStyle)
                            .setLimitCount(1)
                            .setLimitMinHeight(110)
                            .setLimitMinWidth(110)
                            .build();
                    LocalAlbumMultiSelect.startLocalAlbumMultiSelect(this, config);
                    break;
                case 0:
                    break;
            }
        } else if (requestCode == 101) {
            // Nothing was picked, so the method returns without further work.
            if (data == null) {
                return;
            }
            ArrayList<String> imageList = data.getStringArrayListExtra("RESULT_SELECTED_IMG");
            if (imageList != null) {
                // 只处理第一张选中的图片
                for (String path : imageList) {
                    File file = new File(path);
                    // The first selected path goes to cropping, unless it is a GIF larger than 5 *
                    // 1024 * 1024 = 5,242,880 bytes, which shows a size toast instead.
                    if (PostUtils.isGifPicture(path) && file.length() > 5 * 1024 * 1024) {
                        ToastUtil.showShortToast(this, R.string.forum_gif_file_exceed_limit);
                    } else {
                        getImageUtil.doCropPhoto(Uri.fromFile(file));
                    }
                    // The break ends the loop after one path, whatever that path's outcome.
                    break;
                }
            }
        } else {
            // Any request code other than the two above goes to GetImageUtil; only a non-null
            // bitmap replaces the header images.
            Bitmap bmp = getImageUtil.onActivityResult(requestCode, resultCode, data);
            if (bmp != null) {
                updateUserImage(bmp);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 更新用户选择的版块标签
     */
    private void updateCurSelSignCrid() {
        // Builds a new adapter on every call so the chosen-tags grid matches selTags after each
        // add or remove.
        GridView gvSelItem = (GridView) findViewById(R.id.gv_create_community_sel_signs);
        gvSelItem.setAdapter(new CommunityTagSelectGridviewAdapter(this, selTags, false));
    }

    /***
     * 取消用户在版块标签种对应的标签
     *
     * @param name 标签名
     */
    private void uncheckCommunitySign(String name) {

        // Maps a tag name to its index in communityTags; a negative result, meaning the tag is not
        // on the current page, leaves the grid untouched.
        int find = communityTags.findTagInfoByName(name);
        if (find >= 0) {
            GridView gvCommunityItem = (GridView) findViewById(R.id.gv_create_community_community_signs);
            // Uses the tag's list index as the child index in the suggested grid to reach that
            // tag's check button.
            ExtCheckButton cbCtrl = (ExtCheckButton) gvCommunityItem.getChildAt(find);
            cbCtrl.setCheck(false);
        }
    }

    /***
     * 检测输入版块信息是否正确
     */
    private void commit() {

        //对网络状态进行判断
        if (!NetWorkUtils.judgeNetWorkStatus(this)) {
            // Without a network connection it stops before any field check or error highlight.
            ToastUtil.showShortToast(this, this.getString(R.string.forum_network_error));
            return;
        }

        // Each check below runs even when an earlier one failed, so one commit can show several
        // toasts and mark a field red more than once.
        boolean isNameRight = true;
        boolean isIntroRight = true;
        ExEditText etCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);

        // The first element of the PostUtils.getWordLength result is compared with the 30 limit.
        float[] result = PostUtils.getWordLength(etCommunityName.getText().toString(), false, COMMUNITY_NAME_MAX_LENGTH);
        if (result[0] > COMMUNITY_NAME_MAX_LENGTH) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);

            Toast t1;
            t1 = Toast.makeText(this, getString(R.string.forum_community_name_length_must_less_30), Toast.LENGTH_LONG);
            t1.show();
            isNameRight = false;
        }

        if (!etCommunityName.getText().toString().matches("[a-zA-Z0-9_\u4e00-\u9fa5]*")) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);

            Toast t1;
            t1 = Toast.makeText(this, getString(R.string.forum_create_community_wrong_name_tip), Toast.LENGTH_LONG);
            t1.show();
            isNameRight = false;
        }

        // A name made only of spaces trims to length 0, so it is rejected here.
        if (etCommunityName.getText().toString().trim().length() == 0) {
            etCommunityName.setBackgroundResource(R.drawable.forum_bg_exedittext_error);

            Toast t1;
            t1 = Toast.makeText(this, getString(R.string.forum_community_name_length_must_bigger_0), Toast.LENGTH_LONG);
            t1.show();
            isNameRight = false;
        }

        // The white background is restored only when all three name checks pass, clearing an
        // earlier error highlight.
        if (isNameRight) {
            etCommunityName.setBackgroundColor(android.graphics.Color.WHITE);
        }

        ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);

        // The intro has only an upper bound; an empty intro is accepted.
        result = PostUtils.getWordLength(etCommunityIntro.getText().toString(), false, COMMUNITY_INTRO_MAX_LENGTH);
        if (result[0] > COMMUNITY_INTRO_MAX_LENGTH) {

            etCommunityIntro.setBackgroundResource(R.drawable.forum_bg_exedittext_error);

            Toast t1;
            t1 = Toast.makeText(this, getString(R.string.forum_community_intro_length_must_less_140), Toast.LENGTH_LONG);
            t1.show();
            isIntroRight = false;
        }

        if (isIntroRight) {
            etCommunityIntro.setBackgroundColor(android.graphics.Color.WHITE);
        }

        // Both fields must pass before any network submit is attempted.
        if (isNameRight && isIntroRight) {
            onCommitTask();
        }

    }

    /***
     * 提交版块信息任务
     */
    private void onCommitTask() {
        // Shows a blocking submit dialog until the reply arrives; a ForumSectionInfo reply closes
        // the screen, and anything else keeps the form open with a toast.
        CommunityTask.CommunityTaskCallback callback = new CommunityTask.CommunityTaskCallback() {
            @Override
            public void onProcessPreExecute() {
                showSubmitingDialog("", "");
            }

            @Override
            public void onProcessingPostExecute(Object object) {
                boolean isSuccess = false;
                dismissSubmitingDialog();

                if (object != null && object instanceof ForumSectionInfo) {
                    ForumSectionInfo result = (ForumSectionInfo) object;
                    // finish() comes before the broadcast; the broadcast is sent only when the
                    // returned status is 0.
                    finish();
                    // 仅在状态为0时发送版块变化广播
                    if (result.getStatus() == 0) {
                        sendNotification(true, true, result);
                    }
                    isSuccess = true;
                } else {

                    if (SchoolLifeGlobal.getInstance().isActivityRunning(TAG)) {
                        CommunityUtils.showErrorShortToast(
                                mCtx,
                                object,
                                mCtx.getString(R.string.forum_community_create_submit_failed)
                        );
                    }
                }
                CustomLogUtils.writeLogToFile("创建版块 ", beginTime, isSuccess);
            }

            @Override
            public void onProcessingExecute(Object... values) {
            }
        };

        // Collects every field into the submit task's arguments, but runs the task only if a
        // category is checked.
        CommunityTask task = new CommunityTask(
                CreateCommunityActivity.this,
                4102,
                CallStyle.CALL_STYLE_SUBMIT,
                callback);

        // Prefers the cropped image's path; with no crop yet it falls back to the default avatar
        // path.
        String avatar = "";
        if (getImageUtil.getCropImgUri() != null) {
            avatar = getImageUtil.getCropImgUri().getPath();
        }

        // 如果是用户未选择头像，则显示默认头像
        if (TextUtils.isEmpty(avatar)) {
            avatar = CommunityUtils.getDefaultAvatarPath(mCtx);
        }

        ExEditText etCommunityName = (ExEditText) findViewById(R.id.et_create_community_community_name);
        ExEditText etCommunityIntro = (ExEditText) findViewById(R.id.ev_create_community_community_intro);

        // Joins the chosen tag names with commas and no trailing comma, so "math" and "art" become
        // "math,art"; with no tags it stays "".
        String strTagIds = "";
        if (selTags != null && selTags.size() > 0) {
            int size = selTags.size();
            for (int i = 0; i <= size - 1; i++) {
                if (i == size - 1) {
                    strTagIds += selTags.getTagInfoByIndex(i).getName();
                } else {
                    strTagIds += (selTags.getTagInfoByIndex(i).getName() + ",");
                }
            }
        }

        // The category id is the String tag of the checked radio button in the expand adapter.
        // Without an adapter (load failed) or a checked button, the task is never executed and a
        // choose-category toast appears.
        if (expandAdapter != null && expandAdapter.communityTypeRadioGroup.getCheckButton() != null) {
            String strCategoryIds = (String) expandAdapter.communityTypeRadioGroup.getCheckButton().getTag();
            task.execute(
                    avatar,
                    etCommunityName.getText().toString(),
                    strCategoryIds,
                    strTagIds,
                    etCommunityIntro.getText().toString(),
                    ForumComponent.PROPERTY_APPROVAL_JOIN_SECTION ? "1" : "0");//通知服务器板块加入是否需要审批
        } else {
            // Field validation has already passed, so a missing category is the only problem
            // reported here.
            ToastUtil.showLongToast(this, getString(R.string.forum_forum_choose_category));
        }
    }


    /**
     * 创建版块或修改版块成功后,发送版块发生变化的通知
     *
     * @param isSubscribe         是否订阅
     * @param isCreatorOrAdmin    是否是创建者或管理员
     * @param forumSectionDetails 订阅的版块详细信息
     */

    public void sendNotification(boolean isSubscribe, boolean isCreatorOrAdmin, ForumSectionInfo forumSectionDetails) {
        // Broadcasts the section change with two flags and the section serialized to JSON by
        // Jackson; if serialization fails, the trace is printed and no broadcast is sent.
        try {
            Intent updateForumListNotificationIntent = new Intent(
                    "com.nd.schoollife.broadcast.forumlistchange");

            updateForumListNotificationIntent.putExtra("is_subscribe_forum", isSubscribe);
            updateForumListNotificationIntent.putExtra("is_forum_creator_or_admin", isCreatorOrAdmin);

            ObjectMapper m = new ObjectMapper();
            String object;
            object = m.writeValueAsString(forumSectionDetails);
            updateForumListNotificationIntent
                    .putExtra(
                            "forum_section_info",
                            object);
            sendBroadcast(updateForumListNotificationIntent);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


    /***
     * 点击用户选择的版块标签弹出移除标签的确认框
     *
     * @param position 标签在已选列表中的位置
     */
    private void popSelSignMenu(final int position) {

        // Builds a message that quotes the tag name, for example a prompt followed by "math"?.
        String content = mCtx.getString(R.string.forum_create_community_confirm_delete_tag) + "\"" + selTags.getTagInfoByIndex(position).getName() + "\"?";

        showConfirmDialog(
                mCtx.getString(R.string.forum_operator),
                content,
                mCtx.getString(R.string.forum_confirm),
                mCtx.getString(R.string.forum_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The name is read before removeByIndex, because removal shifts positions
                        // and the index would then point at another tag or past the end.
                        uncheckCommunitySign(selTags.getTagInfoByIndex(position).getName());
                        selTags.removeByIndex(position);
                        updateCurSelSignCrid();
                        dismissConfirmDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissConfirmDialog();
                    }
                }
        );
    }

    /***
     * 按钮的事件绑定类
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            int id = view.getId();
            // Back hides the soft keyboard through the scroll view's window token before closing,
            // so the keyboard does not outlive the screen.
            if (id == R.id.btn_common_head_back) {
                if (mInputMethodManager.isActive()) {
                    mInputMethodManager.hideSoftInputFromWindow(
                            ((ScrollView) findViewById(R.id.sv_create_community)).getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                finish();

            } else if (id == R.id.btn_create_community_commit) {
                // Resets the timing clock so the commit log measures only this submit.
                beginTime = System.currentTimeMillis();
                commit();
            } else if (id == R.id.btn_create_community_community_img) {
                popChageImgMenu();
            } else if (id == R.id.btn_create_community_next_community_signs) {
                beginTime = System.currentTimeMillis();
                nextCommunitySigns();
            }
        }
    }

    /***
     * 单击用户选择的版块标签弹出移除标签的确认框
     */
    private class ItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * A plain tap on a chosen tag gives the same confirmation as a long press.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            popSelSignMenu(position);
        }
    }

    /***
     * 长按用户选择的版块标签弹出移除标签的确认框
     */
    private class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
            popSelSignMenu(position);
            // Returning true consumes the long press, so the grid does not also fire a click for
            // it.
            return true;
        }
    }

    /***
     * 名称和简介输入框粘贴时的长度检查
     */
    private class ContextMenuItemListener implements ExEditText.OnTextContextMenuItem {

        /**
         * Only the paste item is handled, and only for the name and intro fields; other ids and
         * other views do nothing.
         */
        @Override
        public void onTextContextMenuItem(int id, View v) {
            if (v.getId() == R.id.et_create_community_community_name) {

                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                switch (id) {
                    case android.R.id.paste:

                        ExEditText eet = (ExEditText) v;
                        // cut is the room left under the 30-character limit; with 25 characters
                        // typed it is 5.
                        int cut = 30 - eet.getText().length();
                        int length;

                        length = clip.getText().length();

                        // When the clipboard text is longer than the room left, a toast is shown
                        // and the clipboard is shortened, or emptied when no room is left.
                        if (length > cut) {
                            Toast t;
                            t = Toast.makeText(
                                    CreateCommunityActivity.this,
                                    getString(R.string.forum_forum_name_over_30),
                                    Toast.LENGTH_LONG);
                            t.show();

                            if (cut > 0) {
                                clip.setText(clip.getText().toString().subSequence(0, cut - 1));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (v.getId() == R.id.ev_create_community_community_intro) {
                ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                switch (id) {
                    case android.R.id.paste:

                        ExEditText eet = (ExEditText) v;
                        // Same room calculation against the 140-character intro limit; with 130
                        // characters typed, cut is 10.
                        int cut = 140 - eet.getText().length();
                        int length;

                        length = clip.getText().length();

                        if (length > cut) {
                            Toast t = Toast.makeText(
                                    CreateCommunityActivity.this,
                                    getString(R.string.forum_forum_name_over_140),
                                    Toast.LENGTH_LONG);
                            t.show();

                            if (cut > 0) {
                                clip.setText(clip.getText().toString().subSequence(0, cut - 1));
                            } else {
                                clip.setText("");
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /***
     * 点击标签列表中的标签，选中或取消选中
     */
    private class TagItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
            ExtCheckButton checkButton = (ExtCheckButton) view;
            // Blocks only new selections once 5 tags are chosen; unchecking stays allowed, so with
            // 5 chosen, tapping a checked tag brings the count down to 4.
            if (!checkButton.getCheck() && selTags.size() >= 5) {
                Toast.makeText(getApplicationContext(), R.string.forum_create_team_team_sign_must_less_5,
                        Toast.LENGTH_SHORT).show();
                return;
            }

            // Flips the button, then uses its new state to add or remove the tag at this position
            // in communityTags.
            checkButton.setCheck(!checkButton.getCheck() ? true : false);
            if (checkButton.getCheck()) {
                ForumTagInfo tagInfo = communityTags.getTagInfoByIndex(position);
                selTags.addTagInfo(tagInfo);

            } else {
                ForumTagInfo tagInfo = communityTags.getTagInfoByIndex(position);
                selTags.remove(tagInfo);
            }
            updateCurSelSignCrid();
        }
    }

    /**
     * Gesture callbacks exist only to satisfy GestureDetector; onScroll is the only one that does
     * anything.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Any scroll over the form hides the soft keyboard if an input method is active.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        if (mInputMethodManager.isActive()) {
            mInputMethodManager.hideSoftInputFromWindow(
                    ((ScrollView) findViewById(R.id.sv_create_community)).getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // Returns false so the scroll is not treated as consumed.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * Lets GetImageUtil store its state in outState; the GetImageUtil constructor in initData
     * receives the same bundle on recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (getImageUtil != null) {
            getImageUtil.onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }
}
