/*
 * A LinearLayout tile for one jackpot prize. It inflates its layout into itself, and setData then
 * sets the label and loads the icon asynchronously through Universal Image Loader, showing
 * default_prize_photo on failure. setBackground only stores two drawable ids that highlight
 * switches between, so it must be called first; otherwise highlight passes 0, which clears the
 * background.
 */
package com.nd.android.u.tast.lottery.internal;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.lottery.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

/**
 * App大奖 item 控件
 * 
 */
public class JackpotItemView extends LinearLayout {

	private ImageView ivIcon;
	private TextView tvLabel;
	private View contentView;
	private DataModel mDataModel;
	private int normalBg;
	private int highlightBg;
	private Context mContext;
	
	/**
	 * Value object carrying an item's id, image URL and label; the view reads only the URL and
	 * label.
	 */
	public static class DataModel {
		private long id;
		private String imageUrl;
		private String labelText;
		
		public DataModel(){}
		
		public DataModel(long id, String imageUrl, String labelText) {
			super();
			this.id = id;
			this.imageUrl = imageUrl;
			this.labelText = labelText;
		}
		public long getId() {
			return id;
		}
		public void setId(long id) {
			this.id = id;
		}
		public String getImageUrl() {
			return imageUrl;
		}
		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
		public String getLabelText() {
			return labelText;
		}
		public void setLabelText(String labelText) {
			this.labelText = labelText;
		}
		
		
		
	}
	
	public JackpotItemView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	/**
	 * 初始化UI
	 * @param context
	 */
	private void init(Context context) {
		// Because this view is passed as the root, the layout is attached as its children, so
		// contentView is this view and the lookups search it.
		contentView = View.inflate(context, R.layout.jackpot_item_view, this);
		ivIcon = (ImageView) contentView.findViewById(R.id.ivIcon);
		tvLabel = (TextView) contentView.findViewById(R.id.tvLabel);
	}
	
	public void setBackground(int normalBackground, int highlightBackground) {
		this.normalBg = normalBackground;
		this.highlightBg = highlightBackground;
	}
	
	public void setData(DataModel dataModel) {
		mDataModel = dataModel;
		tvLabel.setText(mDataModel.getLabelText());
		
		ImageLoader.getInstance().displayImage(mDataModel.getImageUrl(), ivIcon,
                new DisplayImageOptions.Builder().cacheInMemory()
                        .cacheOnDisc().showImageOnFail(R.drawable.default_prize_photo)
                        .build());
	}
	
	public void setWeight(int weight) {
		// getLayoutParams is null until the view has been added to a parent, and a parent that is
		// not a LinearLayout makes this cast fail.
		LayoutParams p = (LayoutParams) this.getLayoutParams();
		p.weight = weight;
	}
	
	public void highlight(boolean isOn) {
		if(isOn) {
			setBackgroundResource(highlightBg);
		} else {
			setBackgroundResource(normalBg);
		}
	}
}
