/*
 * Fills thumbnail cells, one ImageView for each path in the thumbnail list, each sized to the
 * width and height last given to setImgSize. setData supplies two parallel lists: the thumbnail
 * paths and, at the same index, a mime string that decides whether the GIF badge shows. setImgSize
 * and setIsLocalImg should be called before views are built, since getView reads both on every
 * call. Images load asynchronously through the shared ImageLoader instance.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.common.ImageUtils;
import com.nd.weibo.GlobalSetting;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * ItemView为ImageView的适配器
 */
public class MicroblogViewImageAdapter extends BaseAdapter {
	private int mImgWidth;
	private int mImgHeight;

	private Context mContext = null;
	private ArrayList<String> mThumbnail = null;
	/**
	 * Read at the same position as mThumbnail, so it must hold at least as many entries.
	 */
	private ArrayList<String> mImgExtroInfo = null;
	private boolean mIsLocalImg = false;

    private static class ImageViewHolder {
        ImageView albumImage;
		ImageView gifSign;
	}

	protected ImageLoader mImageLoader = ImageLoader.getInstance();

	public MicroblogViewImageAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 获取条数
	 */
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
			convertView = View.inflate(mContext, R.layout.weibo_tweet_image_item, null);
            holder = new ImageViewHolder();
            holder.albumImage = (ImageView) convertView.findViewById(R.id.album_img);
			holder.gifSign = (ImageView) convertView.findViewById(R.id.gif_sign);
			holder.albumImage.getLayoutParams().width = mImgWidth;
            holder.albumImage.getLayoutParams().height = mImgHeight;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder)convertView.getTag();
            // A recycled cell built under an older size is discarded and a fresh one is inflated,
            // so a size change takes effect. For example, a cell laid out at 100x100 and reused
            // after setImgSize(80, 80) is rebuilt at 80x80.
            if (holder.albumImage.getLayoutParams().width != mImgWidth
					|| holder.albumImage.getLayoutParams().height != mImgHeight) {
				convertView = View.inflate(mContext, R.layout.weibo_tweet_image_item, null);
                holder = new ImageViewHolder();
                holder.albumImage = (ImageView) convertView.findViewById(R.id.album_img);
				holder.gifSign = (ImageView) convertView.findViewById(R.id.gif_sign);
				holder.albumImage.getLayoutParams().width = mImgWidth;
				holder.albumImage.getLayoutParams().height = mImgHeight;
				convertView.setTag(holder);
			}
		}

		String strMime = mImgExtroInfo.get(position);
		String strFilePath = mThumbnail.get(position);

		if (ImageUtils.isGifForWeibo(strMime, strFilePath)) {
			holder.gifSign.setVisibility(View.VISIBLE);
			holder.gifSign.setImageResource(R.drawable.weibo_gif_sign);
		} else {
			holder.gifSign.setVisibility(View.GONE);
		}

		if (mIsLocalImg) {
			mImageLoader.displayImage("file://" + mThumbnail.get(position), holder.albumImage, GlobalSetting.getWeiboCacheOpt(mContext)
					, GlobalSetting.getImageLoadingListener());
		} else {
			mImageLoader.displayImage(mThumbnail.get(position), holder.albumImage, new DisplayImageOptions.Builder()
					.cloneFrom(GlobalSetting.getWeiboCacheOpt(mContext)).extraForDownloader(GlobalSetting.getHttpHashMap()).build()
					, GlobalSetting.getImageLoadingListener());
		}

        return convertView;
	}

	/**
	 * 设置数据
	 * @param thumbnail
	 */
	public void setData(ArrayList<String> thumbnail, ArrayList<String> extroInfo) {
		this.mThumbnail = thumbnail;
		this.mImgExtroInfo = extroInfo;
	}

	/**
	 * 设置缩略图的大小
	 * @param width  缩略图的宽
	 * @param height 缩略图的长
	 */
	public void setImgSize(int width, int height) {
		this.mImgWidth = width;
		this.mImgHeight = height;
	}

	public void setIsLocalImg(boolean isLocalImg) {
		this.mIsLocalImg = isLocalImg;
	}
}
