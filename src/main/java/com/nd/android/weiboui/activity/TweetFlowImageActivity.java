/*
 * Shows a tweet's images full screen and puts a bottom bar into the inherited layout: a delete
 * button and an index counter for images not tied to a posted tweet, or a save button and a praise
 * button for a posted one. The image list is built before the inherited onCreate runs, either from
 * the passed tweet's images or from a list of url strings. Deletes and praise toggles only change
 * local state plus a background like task and a broadcast. finish() then returns the remaining
 * urls and the final praise state to the caller.
 */
package com.nd.android.weiboui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.weiboui.GlobalSetting;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.UiBusinessHelper;
import com.nd.android.weiboui.task.LikeAsyncTask;
import com.nd.android.weiboui.task.SaveTweetImageTask;
import com.nd.android.weiboui.task.WbAsyncTask;
import com.nd.android.weiboui.utils.BroadcastHelper;
import com.nd.android.weiboui.utils.PraiseUtils;

import java.util.ArrayList;

public class TweetFlowImageActivity extends FlowImageActivity implements View.OnClickListener {

	private Dialog mDelDialog;
	/**
	 * Stays null when the intent has no "topicinfo" extra; together with isLocalUri it decides
	 * which buttons initEvent shows.
	 */
	private MicroblogInfoExt mTopicInfo = null;
	/**
	 * Set by a confirmed delete and by a praise click; finish() puts a result only when one of
	 * them is true, and both survive recreation through onSaveInstanceState.
	 */
	private boolean mIsDel = false;
	private boolean mIsLike = false;
	private LikeAsyncTask mLikeTask;

	private ImageButton mImgDelBtn = null;
	private TextView mImgIndexTv = null;
	private ImageButton mImgSaveBtn = null;
	private Button mPraiseBtn = null;
	public static final String IS_DEL = "IS_DEL";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate so that imageList, position, isLocalUri and displayImageOpt
		// are already filled in when the inherited setup runs.
		initTweetValue(savedInstanceState);
		super.onCreate(savedInstanceState);
		initEvent();
	}

	protected void initTweetValue(Bundle savedInstanceState) {
		// On recreation only the topic and the two flags are read back here, and only if the saved
		// state has an "ImageList" entry; the list and position are not rebuilt in this branch.
		if(savedInstanceState!=null&&savedInstanceState.containsKey("ImageList")){
			mTopicInfo = (MicroblogInfoExt) savedInstanceState.getSerializable("topicinfo");
			this.mIsDel = savedInstanceState.getBoolean(IS_DEL);
			this.mIsLike = savedInstanceState.getBoolean("is_like");
		}else{
			boolean hasTopic = getIntent().hasExtra("topicinfo");
			if (hasTopic) {
				mTopicInfo = (MicroblogInfoExt) getIntent().getSerializableExtra("topicinfo");
				// A tweet with mid 0 or below has no server id, so its images count as local
				// files.
				this.isLocalUri = mTopicInfo.getMid() <= 0;
			} else {
				this.isLocalUri = true;
			}
	
			ArrayList<String> urlSources = getIntent().getStringArrayListExtra("urls");
			this.position = getIntent().getIntExtra("position", 0);	
			this.imageList = new ArrayList<MicroblogImage>();
			
			// A posted tweet that has images uses its MicroblogImage objects; otherwise each url
			// string becomes an image whose thumbnail equals its original, so "urls" must be
			// present in that case.
			if (mTopicInfo != null && mTopicInfo.getMid() > 0 && UiBusinessHelper.checkHasMicroblogImage(mTopicInfo)) {
				ArrayList<MicroblogImage> images =mTopicInfo.getMicroblogImages();
				int size = images.size();
				for (int i = 0; i < size; i++) {
					MicroblogImage image = images.get(i);
					this.imageList.add(image);
				}
			} else {
				for (int i = 0; i < urlSources.size(); i++) {
					MicroblogImage image = new MicroblogImage();
					image.setImageOriginal(urlSources.get(i));
					image.setImageThumb(image.getImageOriginal());
					this.imageList.add(image);
				}
			}
		}
		this.displayImageOpt = GlobalSetting.getWeiboNoCacheOpt(this);
	}
	
	 /**
	  * Stores the like task that the task hands back through msg.obj; doLike checks its status
	  * before starting another.
	  */
	 private Handler mHandler=new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mLikeTask = (LikeAsyncTask) msg.obj;
		}};
		
	public void initEvent() {
		LayoutInflater inflater = getLayoutInflater();
		RelativeLayout img_rel = (RelativeLayout) inflater.inflate(R.layout.weibo_tweet_flow_image_activity, null);
		rel_image_bottom.addView(img_rel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		// The delete and index controls appear only for local images opened without a tweet, so
		// mImgIndexTv is non-null only in this branch.
		if (this.isLocalUri && mTopicInfo == null) {
			mImgDelBtn = (ImageButton) (ImageButton) img_rel.findViewById(R.id.img_delete);
			mImgDelBtn.setVisibility(View.VISIBLE);
			mImgDelBtn.setOnClickListener(this);
			mImgIndexTv = (TextView) (TextView) img_rel.findViewById(R.id.img_index);
			// The index is shown 1-based, e.g. position 0 of 4 images reads "1/4".
			mImgIndexTv.setText((position + 1) + "/" + imageList.size());
			mImgIndexTv.setVisibility(View.VISIBLE);
		} else {
			mImgSaveBtn = (ImageButton) (ImageButton) img_rel.findViewById(R.id.save_pic);
			mImgSaveBtn.setVisibility(View.VISIBLE);
			mImgSaveBtn.setOnClickListener(this);
			mPraiseBtn = (Button) (Button) img_rel.findViewById(R.id.praise_num);
			mPraiseBtn.setVisibility(View.VISIBLE);
			setPraiseNum();
			mPraiseBtn.setOnClickListener(this);
		}
		// keep the current position and the index text in sync with the pager
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				TweetFlowImageActivity.this.position = position;
				if (mImgIndexTv != null) {
					mImgIndexTv.setText((TweetFlowImageActivity.this.position + 1) + "/" + imageList.size());
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (this.mTopicInfo != null) {
			outState.putSerializable("topicinfo", this.mTopicInfo);
		}
		outState.putBoolean(IS_DEL, this.mIsDel);
		outState.putBoolean("is_like", this.mIsLike);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void finish() {//此处返回删除后剩余的uri列表及点赞状态
		// With neither flag set no result is set, so the caller gets whatever result is already in
		// place.
		if (mIsDel||mIsLike) {
			Intent intent = new Intent();
				if (mIsDel) {
					ArrayList<String> urlSources = new ArrayList<String>();
					for (int i = 0; i < imageList.size(); i++) {
						MicroblogImage image = imageList.get(i);
						urlSources.add(image.getImageOriginal());
					}
					intent.putStringArrayListExtra("RESULT_SELECTED_IMG", urlSources);
					// Flags are cleared after building the result so a second finish() does not
					// add the data again.
					mIsDel = false;
			  }
				
				if(mIsLike){
					intent.putExtra("is_like",isTweetLike());	
					mIsLike=false;
				}
			setResult(RESULT_OK, intent);
		}
		super.finish();
	}


	@Override
	public void onClick(View arg0) {
		final long viewId = arg0.getId();
		if (R.id.img_delete == viewId) {
			if (null == mDelDialog) {
				mDelDialog = new AlertDialog.Builder(this).setTitle(R.string.weibo_prompt_title).setMessage(R.string.weibo_sure_delete_picture)
						.setPositiveButton(R.string.weibo_confirm,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
								 mDelDialog.dismiss();
							        mIsDel = true;
							        // The image is read before it is removed so its url can still
							        // be passed to the pager.
							        MicroblogImage image = imageList.get(position);//获取图片uri
							        imageList.remove(position);//从数据源中删掉
							        if (imageList.isEmpty()) {
							            // Deleting the last image closes the screen, and finish()
							            // then returns an empty url list.
							            finish();
							        } else {
							            if (isLocalUri) {
							                viewPager.removePictureFromView("file://" + image.getImageOriginal());
							            } else {
							            	viewPager.removePictureFromView(image.getImageOriginal());
							            }
							            
							            // Clamps the position to the new end, e.g. deleting the
							            // third of 3 images leaves position 2 > 1, so it becomes 1
							            // and the text reads "2/2".
							            position = position > imageList.size() - 1 ? imageList.size() - 1 : position;
							            mImgIndexTv.setText((position + 1) + "/" + imageList.size());
							        }
							}
						}).setNegativeButton(R.string.weibo_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int which) {
								mDelDialog.dismiss();
							}
						}).create();
			}
			// The dialog is built once and reused; the check keeps a second tap from showing it
			// twice.
			if (mDelDialog != null && mDelDialog.isShowing() == false) {
				mDelDialog.show();
			}

		} else if (R.id.save_pic == viewId) {
			viewPager.saveCurrentPhoto();

		} else if (R.id.praise_num == viewId) {
			mIsLike = true;
			doLike(arg0);
		}
	}

	private void doSave(String sourceUrl, String imageExt) {
		WbAsyncTask.executeOnExecutor(new SaveTweetImageTask(sourceUrl, imageExt, TweetFlowImageActivity.this, GlobalSetting.getWeiboNoCacheOpt(this)));
	}
	
	private void doLike(View view){

		 int oldPraiseCnt = mTopicInfo.getObjectCount().getPraise();
		 int actionType;
		
	   	// Toggles the praise locally first, e.g. praised with 5 becomes unpraised with 4 and
	   	// action type 1, while unpraised with 5 becomes praised with 6 and action type 0.
	   	if(mTopicInfo.getObjectCount().isPraised())
	   	  {
	   			 mTopicInfo.getObjectCount().setPraised(false);
	   		    mTopicInfo.getObjectCount().setPraise(oldPraiseCnt-1);
	   		    actionType =1;  
	   	 
	   	   }else{
	   	   	   
	   			 mTopicInfo.getObjectCount().setPraised(true);
			     mTopicInfo.getObjectCount().setPraise(oldPraiseCnt+1); 	
			     actionType=0;
	   	    }
	   	
	   	setPraiseNum();
	   	PraiseUtils.showToastAfterPraise(this, oldPraiseCnt, mTopicInfo.getObjectCount().getPraise());
		
		// A new server request starts only when no like task is running, so taps made while one is
		// in flight change the local state and broadcast but start no request.
		if (mLikeTask == null || mLikeTask.getStatus() != AsyncTask.Status.RUNNING) {
			mLikeTask = new LikeAsyncTask(mTopicInfo, actionType, this, mHandler);
			WbAsyncTask.executeOnExecutor(mLikeTask);
		}
		
		// Sends the new praised state, not the tapped action, so listeners end up matching this
		// screen.
		BroadcastHelper.sendRefreshMicroblogLikeBroadcast(this, mTopicInfo.getId(), mTopicInfo.getObjectCount().isPraised());			   	
	}
	
	/**
	 * 显示点赞数
	 */
	public void setPraiseNum() {
		// Only valid once mPraiseBtn exists, i.e. on the tweet branch of initEvent.
		if (mTopicInfo.getObjectCount().isPraised()) {
			mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_praise_press, 0, 0, 0);
		} else {
			mPraiseBtn.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.weibo_praise_normal, 0, 0, 0);
		}
		mPraiseBtn.setText(String.valueOf(mTopicInfo.getObjectCount().getPraise()));
	}
	
	
	public boolean isTweetLike(){
		// Gives false when no tweet was passed.
		return mTopicInfo!=null?mTopicInfo.getObjectCount().isPraised():false;
	}
	
}
