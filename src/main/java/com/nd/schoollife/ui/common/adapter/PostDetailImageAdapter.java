/*
 * Shows a post's images as fixed-size thumbnails loaded through Universal Image Loader, either
 * from local file paths or from the server's small-size URLs. Before the list draws, callers set
 * the images with setData, the cell size with setImgSize and the source with setIsLocalImg.
 * getView sizes each cell to the current width and height and rebuilds any recycled row whose size
 * no longer matches. It also shows a sign image on GIF entries.
 */
package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.common.constant.ConstDefine;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.ui.common.util.PostUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import com.nd.schoollife.R;

import java.util.List;

public class PostDetailImageAdapter extends BaseAdapter{

	private Context mContext = null;
	
	private List<ForumImageInfo> mThumbnail = null;
	
	/**
	 * Selects getLocalImgUrl with the file prefix when true, and getSmallSizeUrl otherwise.
	 */
	private boolean mIsLocalImg = false;//是否是本地图片
	
	private final String LOCAL_FILE_PREFIX = "file://";
	
	/**
	 * Stays 0 until setImgSize is called, and getView applies it to every cell's layout params.
	 */
	private int mImgWidth;
	
	private int mImgHeight;
	
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	
	public PostDetailImageAdapter(Context context){
		mContext = context;
	}
	
	@Override
	public int getCount() {
		return mThumbnail == null ? 0 : mThumbnail.size();
	}

	@Override
	public Object getItem(int position) {
		return mThumbnail == null ? null : mThumbnail.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
        	convertView = View.inflate(mContext, R.layout.forum_post_image_item, null);

        	holder = new ImageViewHolder();
        	holder.image = (ImageView) convertView.findViewById(R.id.iv_post_img);
        	holder.sign = (ImageView) convertView.findViewById(R.id.iv_post_sign);

        	// The size is written into the inflated view's layout params, so cells follow the
        	// latest setImgSize values.
        	holder.image.getLayoutParams().width = mImgWidth;
        	holder.image.getLayoutParams().height = mImgHeight;
        	
            convertView.setTag(holder);
        } else {
        	holder = (ImageViewHolder) convertView.getTag();
        	
        	// A recycled row sized for older values is discarded and inflated again. For example,
        	// after setImgSize(200, 200) replaces 150 by 150, old rows are not reused.
        	if(holder.image.getLayoutParams().width != mImgWidth || holder.image.getLayoutParams().height != mImgHeight){
        		convertView = View.inflate(mContext, R.layout.forum_post_image_item, null);
            	holder = new ImageViewHolder();
            	holder.image = (ImageView) convertView.findViewById(R.id.iv_post_img);
            	holder.sign = (ImageView) convertView.findViewById(R.id.iv_post_sign);
            	holder.image.getLayoutParams().width = mImgWidth;
            	holder.image.getLayoutParams().height = mImgHeight;
                convertView.setTag(holder);
        	}
        }
        
        // Visibility is set in both cases because a recycled row keeps the sign state of its
        // previous item.
        if(PostUtils.isGifPicture(mThumbnail.get(position).getExt())){
        	holder.sign.setVisibility(View.VISIBLE);
        }else{
        	holder.sign.setVisibility(View.GONE);
        }
        
        // Each call builds fresh options, cloned from the shared SchoolLifeGlobal defaults plus
        // the downloader extras from ConstDefine.getHttpHashMap(), with no loading listener.
        if(mIsLocalImg){
        	mImageLoader.displayImage(LOCAL_FILE_PREFIX + mThumbnail.get(position).getLocalImgUrl(), 
					holder.image , new DisplayImageOptions.Builder().cloneFrom(SchoolLifeGlobal.imgLoaderOptions).extraForDownloader(ConstDefine.getHttpHashMap()).build(), (ImageLoadingListener) null);
        }else{
        	mImageLoader.displayImage(mThumbnail.get(position).getSmallSizeUrl(), 
					holder.image , new DisplayImageOptions.Builder().cloneFrom(SchoolLifeGlobal.imgLoaderOptions).extraForDownloader(ConstDefine.getHttpHashMap()).build(), (ImageLoadingListener) null);
        }

		return convertView;
	}
	
	/**
	 * Keeps the caller's list reference; getView indexes it directly.
	 */
	public void setData(List<ForumImageInfo> thumbnails){
		this.mThumbnail = thumbnails;
	}
	
	public void setImgSize(int w , int h){
		mImgWidth = w;
		mImgHeight = h;
	}
	
	public void setIsLocalImg(boolean flag){
		mIsLocalImg = flag;
	}

	private static class ImageViewHolder {
		ImageView image;
		ImageView sign;
	}

}
