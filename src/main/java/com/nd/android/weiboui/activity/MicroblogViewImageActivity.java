/*
 * Shows a full-screen image pager for either a microblog post's images or a list of picture paths
 * passed in the intent, reusing the base class's viewPager, imageList, position and isLocalUri.
 * initTweetValue fills those fields before super.onCreate runs, and initEvent then adds a bottom
 * bar to the base view. The bar has a delete button and an index counter for local images with no
 * post; otherwise it has a save button and a praise button. Deleting and praising only set flags,
 * and finish() turns those flags into a RESULT_OK intent for the caller.
 */
package com.nd.android.weiboui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.common.PraiseUtils;
import com.nd.android.weiboui.utils.weibo.BroadcastHelper;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class MicroblogViewImageActivity extends ViewImageActivity implements View.OnClickListener
{
	public static final String IS_DEL = "IS_DEL";
	private MicroblogInfoExt	mTopicInfo = null; // 记录微博信息
	private boolean mIsDel = false;
	private boolean mIsLike = false;
	private ImageButton mImgDelBtn = null; // 删除按钮
	private TextView mImgIndexTv = null; // 图片索引指示器
	private ImageButton mImgSaveBtn = null; //保存图片按钮
	private Button mPraiseBtn = null;  //赞按钮
	private Dialog mDelDialog;
	private LikeAsyncTask mLikeTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{		
		// Runs before super.onCreate so imageList, position and isLocalUri are already set.
		// initEvent follows super.onCreate because it uses rel_image_bottom and viewPager.
		initTweetValue(savedInstanceState);
		super.onCreate(savedInstanceState);	
		initEvent();
	}
	
    protected void initTweetValue(final Bundle savedInstanceState) {
        // The "ImageList" key marks a saved state. This branch restores only the post and the two
        // flags and does not rebuild imageList or position.
        if (savedInstanceState != null && savedInstanceState.containsKey("ImageList"))
        {
        	mTopicInfo =  (MicroblogInfoExt)savedInstanceState.getSerializable("topicinfo");
			mIsDel = savedInstanceState.getBoolean(IS_DEL);
			mIsLike = savedInstanceState.getBoolean("is_like");
	    }
	    else
	    {
	    	boolean bIsTopic = getIntent().hasExtra("topicinfo");
			if(bIsTopic){
				mTopicInfo = (MicroblogInfoExt)getIntent().getSerializableExtra("topicinfo");
				isLocalUri = mTopicInfo.getMid() > 0L ? false : true;
			} else{
				isLocalUri = true;
			}
	    	ArrayList<String> urlSources = getIntent().getStringArrayListExtra("urls");
			position = getIntent().getIntExtra("position", 0);
			
			imageList = new ArrayList<MicroblogImage>();
			// A sent post with images uses its own MicroblogImage list. Otherwise images are built
			// from the "urls" extra, with each path used as both original and thumbnail.
			if(mTopicInfo != null && mTopicInfo.getMid() > 0 && UiBusinessHelper.checkHasMicroblogImage(mTopicInfo)){
				ArrayList<MicroblogImage>  lstImg = mTopicInfo.getMicroblogImages();
				int size = lstImg.size();
				for (int i = 0; i < size; i++)
				{
					MicroblogImage microblogImage = lstImg.get(i);
					imageList.add(microblogImage);
				}
			} else {
				for (int i = 0; i < urlSources.size(); i++)
				{
					MicroblogImage microblogImage = new MicroblogImage();
					microblogImage.setImageOriginal(urlSources.get(i));
					microblogImage.setImageThumb(microblogImage.getImageOriginal());
					imageList.add(microblogImage);
				}
			}
			
	    }
    }
		
	public void initEvent(){
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout tweet_rel = (RelativeLayout) inflater.inflate(R.layout.weibo_tweet_flow_image_activity, null);
		rel_image_bottom.addView(tweet_rel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		
		// The delete button and counter appear only for local images with no post. Every other
		// case gets save and praise, and setPraiseNum there reads mTopicInfo.
		if(isLocalUri && mTopicInfo == null){
			mImgDelBtn = (ImageButton)tweet_rel.findViewById(R.id.img_delete);
			mImgDelBtn.setVisibility(View.VISIBLE);
			mImgDelBtn.setOnClickListener(this);
			
			mImgIndexTv = (TextView)tweet_rel.findViewById(R.id.img_index);
			// The counter is 1-based, so position 0 of 3 images shows "1/3".
			mImgIndexTv.setText((position + 1) + "/" + imageList.size());
			mImgIndexTv.setVisibility(View.VISIBLE);
		} else {
			mImgSaveBtn = (ImageButton)tweet_rel.findViewById(R.id.save_pic);
			mImgSaveBtn.setVisibility(View.VISIBLE);
			mImgSaveBtn.setOnClickListener(this);
			
			mPraiseBtn = (Button)tweet_rel.findViewById(R.id.praise_num);
			mPraiseBtn.setVisibility(View.VISIBLE);
			setPraiseNum();
			mPraiseBtn.setOnClickListener(this);
		}
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
				// Keeps position in step with the visible page so that delete removes the image
				// being shown.
				position = arg0;
				if(mImgIndexTv != null){
					mImgIndexTv.setText((position + 1) + "/" + imageList.size());
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		viewPager.setOnPhotoViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View arg0, float arg1, float arg2) {
				// A single tap closes the viewer through finish(), which still reports any delete
				// or praise change.
				finish();
			}
		});
		
		viewPager.setOnPhotoLongClickListener(PhotoViewPager.getJumpWebViewLongClickListener(viewPager));
		
	}
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(mTopicInfo != null){
        	outState.putSerializable("topicinfo", mTopicInfo);
        }
    	// Both flags are saved so a pending result survives recreation of the activity.
    	outState.putBoolean(IS_DEL, mIsDel);
    	outState.putBoolean("is_like", mIsLike);
    }
		
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
		
	@Override
	protected void onPause(){
		super.onPause();
	}
			
	@Override
	public void finish(){
		// A result is set only when something changed. "RESULT_SELECTED_IMG" lists the originals
		// still remaining, and "is_like" carries the current praised state. Clearing the flags
		// keeps a second finish call from rebuilding the intent.
		if(mIsDel || mIsLike){
			Intent data = new Intent();
			if(mIsDel){
				ArrayList<String> lstSelectedImage = new ArrayList<String>();
				for (int i = 0; i < imageList.size(); i++){
					MicroblogImage microblogImage = imageList.get(i);
					lstSelectedImage.add(microblogImage.getImageOriginal());
				}
				data.putStringArrayListExtra("RESULT_SELECTED_IMG", lstSelectedImage);
				mIsDel = false;
			}
			if(mIsLike){
				data.putExtra("is_like", isTweetLike());
				mIsLike = false;
			}
     		setResult(RESULT_OK, data);
    	}
		super.finish();
	}
		
	@Override
	public void onClick(View v){
		long id = v.getId();
		if (R.id.img_delete == id) {
			// The confirm dialog is built once and reused on later taps.
			if (null == mDelDialog) {
	        	mDelDialog = new AlertDialog.Builder(this)
	    		.setTitle(R.string.weibo_prompt_title)
	    		.setMessage(R.string.weibo_sure_delete_picture)
	    		.setPositiveButton(R.string.weibo_confirm, new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				mDelDialog.dismiss();
	    				mIsDel = true;
	    				// The current image is removed. If the list becomes empty, the viewer
	    				// closes and returns an empty list.
	    				MicroblogImage microblogImage = imageList.get(position);
	    				imageList.remove(position);
	    				if(imageList.isEmpty()){
	    					finish();
	    				} else {
	    					if(isLocalUri){
		    					viewPager.removePictureFromView("file://" + microblogImage.getImageOriginal());
		    				} else {
		    					viewPager.removePictureFromView(microblogImage.getImageOriginal());
		    				}
		    				// Clamps position after removing the last page. For example, deleting
		    				// at position 2 of 3 leaves 2 images, position 1 and the text "2/2".
		    				position = (position > imageList.size() - 1) ? imageList.size() - 1 : position;
		    				mImgIndexTv.setText((position + 1) + "/" + imageList.size());
	    				}
	    			}
	    		})
	    		.setNegativeButton(R.string.weibo_cancel, new DialogInterface.OnClickListener() {
	    			@Override
	    			public void onClick(DialogInterface dialog, int which) {
	    				mDelDialog.dismiss();
	    			}
	    		})
	    		.create();
	        }
			if(!mDelDialog.isShowing()){
				mDelDialog.show();
			}
         } else if (R.id.save_pic == id) {
        	 viewPager.saveCurrentPhoto();
         } else if (R.id.praise_num == id) {
        	 // The flag is set before doLike so that finish() later reports the praised state.
        	 mIsLike = true;
             doLike(v);
         }
	}
	
	/**
	 * Updates the post locally before the server call: it flips the praised state, adjusts the
	 * count, refreshes the button and shows a toast. It then sends action 1 to unpraise or 0 to
	 * praise, and broadcasts the new state. For example, an unpraised post with count 5 becomes
	 * praised with count 6 and sends action 0.
	 */
	private	void doLike(View v) {

		int likeCount = mTopicInfo.getObjectCount().getPraise();

		int nActionType;
		if (mTopicInfo.getObjectCount().isPraised()) {
			nActionType = 1;
			mTopicInfo.getObjectCount().setPraised(false);
			mTopicInfo.getObjectCount().setPraise(likeCount-1);

		} else {
			nActionType = 0;
			mTopicInfo.getObjectCount().setPraised(true);
			mTopicInfo.getObjectCount().setPraise(likeCount+1);
		}
		setPraiseNum();
		PraiseUtils.showToastAfterPraise(this, likeCount, mTopicInfo.getObjectCount().getPraise());
		
		//调用接口,后台更新微博数据
		if(mLikeTask == null || (mLikeTask!=null && mLikeTask.getStatus() != AsyncTask.Status.RUNNING)) {
            mLikeTask = new LikeAsyncTask(mTopicInfo,nActionType,this);
			WbAsyncTask.executeOnExecutor(mLikeTask, new Void[0]);
		}
		//发广播更新其他界面
		BroadcastHelper.sendRefreshMicroblogLikeBroadcast(
				this, 
				mTopicInfo.getId(),
				mTopicInfo.getObjectCount().isPraised()
				);
	}

	/**
	 * Needs mTopicInfo and mPraiseBtn, which are set only in initEvent's save/praise branch.
	 */
	public void setPraiseNum(){

		if (mTopicInfo.getObjectCount().isPraised()) {
		    mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_praise_press, 0, 0, 0);
		} else  {
		    mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(R.drawable.weibo_praise_normal, 0, 0, 0);
		}
		mPraiseBtn.setText(String.valueOf(mTopicInfo.getObjectCount().getPraise()));
	}
	
	public boolean isTweetLike()
	{
		// Returns false when there is no post.
		return mTopicInfo!=null?mTopicInfo.getObjectCount().isPraised():false;
	}
	
}
