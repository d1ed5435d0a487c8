/*
 * Shows one wallpaper thumbnail. The constructor inflates the item layout, and setData resizes the
 * thumbnail to the pixel size the caller gives, then loads the image from the URL into it through
 * Universal Image Loader.
 */
package com.nd.sdp.star.view.itemView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nd.sdp.star.R;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyWallPaperListItemView extends RelativeLayout {

	private Context mContext;
	private ImageView mivThumbnail;

	public MyWallPaperListItemView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		LayoutInflater.from(mContext).inflate(R.layout.my_wall_paper_list_item_view, this, true);
		mivThumbnail = (ImageView) findViewById(R.id.iv_thumbnail);
	}

	public void setData(int iPicWidthToSet, int iPicHeightToSet, String strUrl) {
		// The size is written into the thumbnail's existing layout params before the load starts,
		// so the image fills a box of the requested size.
		ViewGroup.LayoutParams lp = mivThumbnail.getLayoutParams();
		lp.width = iPicWidthToSet;
		lp.height = iPicHeightToSet;
		mivThumbnail.setLayoutParams(lp);

		ImageLoader.getInstance()
			.displayImage(strUrl, mivThumbnail, ImageLoaderUtils.getHighRectDisplayOptions());
	}

}
