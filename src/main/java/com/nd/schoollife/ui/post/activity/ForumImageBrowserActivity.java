/*
 * Shows a swipeable full-screen pager of post images and, when opened for deletion, returns the
 * trimmed list to the caller. The raw paths arrive through the extras that
 * startImageBrowserActivity packs or, after recreation, through the saved state. initData turns
 * each path into a display address, and initView hands those addresses to the pager. mImgs and
 * mRealImgs stay index-aligned so onDelete can drop the same entry from both, and finish reports
 * the remaining raw paths only if a delete happened.
 */
package com.nd.schoollife.ui.post.activity;

import com.nd.schoollife.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.commonResource.activity.BaseActivity;
import com.nd.schoollife.ui.FileCom;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ForumImageBrowserActivity extends BaseActivity implements PhotoViewPager.OnDeleteListener , PhotoViewAttacher.OnViewTapListener {


    public static final String IMAGE_LIST = "ImageList";
    public static final String POSITION = "position";
    public static final String IS_DATA_CHANGE = "isDataChange";
    public static final String IS_LOCAL_URI = "isLocalUri";
    public static final String IS_SHOW_DELETEBTN = "isShowDeleteBtn";

    private int mCurrentPosition;
    /**
     * Raw paths as supplied by the caller; these are what get saved, restored and returned.
     */
    private ArrayList<String> mImgs;
    /**
     * Display addresses built from mImgs in the same order, one per entry, so index i in both
     * lists names the same image.
     */
    private ArrayList<String> mRealImgs;
    private PhotoViewPager mViewPager;
    private boolean isLocalUri;
    /**
     * Set by onDelete and kept in the saved state, so a pending result survives recreation.
     */
    private boolean isDataChange = false;
    private boolean isShowDeleteBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_browser_image);

        initData(savedInstanceState);
        initView();
        initEvent();
    }

    private void initData(Bundle savedInstanceState){
        if (savedInstanceState != null) {
            mImgs = savedInstanceState.getStringArrayList(IMAGE_LIST);
            mCurrentPosition = savedInstanceState.getInt(POSITION);
            isLocalUri = savedInstanceState.getBoolean(IS_LOCAL_URI);
            isDataChange = savedInstanceState.getBoolean(IS_DATA_CHANGE);
            isShowDeleteBtn = savedInstanceState.getBoolean(IS_SHOW_DELETEBTN);
        }else{
            Intent intent = getIntent();
            if(intent != null) {
                mImgs = intent.getStringArrayListExtra(IMAGE_LIST);
                mCurrentPosition = intent.getIntExtra(POSITION, 0);
                isLocalUri = intent.getBooleanExtra(IS_LOCAL_URI, false);
                isShowDeleteBtn = intent.getBooleanExtra(IS_SHOW_DELETEBTN, false);
            }
        }
        // With no images there is nothing to map, and mRealImgs stays null, which onDelete checks
        // for.
        if (mImgs == null || mImgs.isEmpty())
            return;
        mRealImgs = new ArrayList<>();
        for(String path : mImgs){
            if(isLocalUri)
                mRealImgs.add("file://" + path);
            else
                mRealImgs.add(FileCom.getFileDownUrlNormalSize(path));
        }
    }

    private void initView(){
        mViewPager = (PhotoViewPager) findViewById(R.id.photo_pager);
        // The delete and save buttons are exclusive: deletion mode hides save, and browse mode
        // hides delete.
        if (isShowDeleteBtn) {
            mViewPager.setBtnDeleteVisibility(true);
            mViewPager.setBtnSaveVisibility(false);
        } else {
            mViewPager.setBtnDeleteVisibility(false);
            mViewPager.setBtnSaveVisibility(true);
        }
        mViewPager.init(mRealImgs, mCurrentPosition);
    }

    private void initEvent(){
        mViewPager.setOnDeleteClickListener(this);
        mViewPager.setOnPhotoViewTapListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(POSITION, mCurrentPosition);
        outState.putSerializable(IMAGE_LIST, mImgs);
        outState.putBoolean(IS_LOCAL_URI, isLocalUri);
        outState.putBoolean(IS_DATA_CHANGE, isDataChange);
        outState.putBoolean(IS_SHOW_DELETEBTN, isShowDeleteBtn);
    }

    @Override
    public void finish() {
        // Only after a delete does the caller get RESULT_OK with the remaining raw paths under
        // SELECTED_IMG; otherwise it gets RESULT_CANCELED with no data. Tap-to-close also goes
        // through here.
        if(isDataChange){
            Intent intent = new Intent();
            intent.putStringArrayListExtra("SELECTED_IMG", mImgs);
            setResult(RESULT_OK, intent);
        }else{
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    @Override
    public void onDelete(String path) {
        // path is a display address from the pager, so it is looked up in mRealImgs and not in
        // mImgs.
        if (TextUtils.isEmpty(path) || mRealImgs == null || mRealImgs.isEmpty())
            return;
        // The flag is set before the search, so any non-empty delete request marks the result as
        // changed.
        isDataChange = true;
        int index = -1;
        for(int i = 0; i < mRealImgs.size(); i++){
            if(path.equals(mRealImgs.get(i))){
                index = i;
                break;
            }
        }
        if(index > -1) {
            mImgs.remove(index);
            mRealImgs.remove(index);
        }
        // The pager is told to drop the picture whether or not a match was found.
        mViewPager.removePictureFromView(path);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    /**
     * Packs the arguments into the extras that initData reads back. When isForResult is set, a
     * request is started only if context is an Activity; otherwise nothing is started.
     */
    public static void startImageBrowserActivity(Context context, ArrayList<String> list, boolean isLocalUri, int position, boolean isForResult, int requestCode, boolean isShowDeleteBtn) {
        Intent intent = new Intent(context, ForumImageBrowserActivity.class);
        intent.putExtra(IMAGE_LIST, list);
        intent.putExtra(IS_LOCAL_URI, isLocalUri);
        intent.putExtra(POSITION, position);
        intent.putExtra(IS_SHOW_DELETEBTN, isShowDeleteBtn);
        if (!isForResult) {
            context.startActivity(intent);
        } else {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }
}
