package com.nd.android.weiboui.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.nd.android.sdp.im.common.lib.pictureviewer.PhotoViewPager;
import com.nd.android.weiboui.R;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.commonResource.activity.BaseActivity;

import java.util.ArrayList;

public class ViewImageActivity extends BaseActivity {
	
	protected ArrayList<MicroblogImage> imageList = null;
	protected int position = 0;	
	protected boolean  isLocalUri = false;
	protected PhotoViewPager viewPager = null; 
	
	public static final String IMAGE_LIST = "ImageList";
	public static final String IS_LOCAL_URI = "isLocalUri";

    
	protected RelativeLayout rel_image_bottom = null;
	protected ArrayList<String> mRealImgList;
	

    @Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		setContentView(R.layout.weibo_flow_image_activity);
		viewPager=(PhotoViewPager)findViewById(R.id.photo_pager);
		rel_image_bottom = (RelativeLayout)findViewById(R.id.rel_image_bottom);
		initValue(bundle);
		
		
	
		// Runs after initValue so the pager gets the built list and the start index.
		viewPager.init(mRealImgList,position);
	}
	
	
	
	protected void initValue(Bundle arg0) {
		if (arg0 == null && imageList == null) {
			imageList = (ArrayList<MicroblogImage>) getIntent().getSerializableExtra(IMAGE_LIST);
			position = getIntent().getIntExtra("position", 0);
			isLocalUri = getIntent().getBooleanExtra(ViewImageActivity.IS_LOCAL_URI, false);
		} else if (arg0 != null) {
			imageList = (ArrayList<MicroblogImage>) arg0.getSerializable(IMAGE_LIST);
			position = arg0.getInt("position");
			isLocalUri = arg0.getBoolean(ViewImageActivity.IS_LOCAL_URI);
		}
		mRealImgList = new ArrayList<String>();
		if(imageList!=null){
			for (MicroblogImage image : imageList) {
				if(isLocalUri){
					mRealImgList.add("file://"+image.getImageOriginal());
				} else {
					mRealImgList.add(image.getImageOriginal());
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("position", position);
		outState.putSerializable(IMAGE_LIST, imageList);
		outState.putBoolean(ViewImageActivity.IS_LOCAL_URI, isLocalUri);
	}
    
}
