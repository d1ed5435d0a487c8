/*
 * GridView for post images that expands to full height when its layout height is wrap-content and
 * sizes itself by image count. bindImageData hides the grid for no images; otherwise it works out
 * a target width and height and passes them to initData. initData sets the column count, cell size
 * and grid width on a PostDetailImageAdapter. A click opens the image browser with local paths or
 * image ids. The static resize helpers fit an image into a 240 px box for the single local-image
 * case.
 */
package com.nd.schoollife.ui.common.view;

import com.nd.schoollife.R;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.ui.common.adapter.PostDetailImageAdapter;
import com.nd.schoollife.ui.post.activity.ForumImageBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView里的图片自适应宽高
 */
public class WrapContentGridView extends GridView {
	
	/** 当前帖子 */
	private PostInfoBean mPost;

	/**
	 * @param context
	 */
	public WrapContentGridView(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public WrapContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WrapContentGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度是WRAP_CONTENT时不限制高度，全部展开
		if (getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
			// Integer.MAX_VALUE >> 2 with AT_MOST lets every row be measured, so the grid does not
			// scroll on its own.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					536870911, MeasureSpec.AT_MOST);
		}
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	/**
	 * 绑定图片数据，没有图片时隐藏
	 */
	public void bindImageData(final Context context, final List<ForumImageInfo> imageList,
    		final PostInfoBean _post, boolean isDetail, final boolean isLocalTweet,
    		final boolean isHavePraise) {
		// A null or empty list hides the grid and sets no click listener.
		if (null != imageList && !imageList.isEmpty()) {
			mPost  = _post;
			
			setVisibility(View.VISIBLE);
			
			int fSize = imageList.size();
			
			int fwidth = 0;       //默认宽高都设置为0
			int fheight = 0;
			
			float [] outsacles = new float[fSize]; // 存放宽高比例
			float scale = 1.0F;
			
			DisplayMetrics outMetrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(outMetrics);

			// 按照指定的高宽设置imagview的高和宽
			if (isLocalTweet && 1 == fSize) {
				String filePath = imageList.get(0).getNormalSizeUrl();
		        BitmapFactory.Options options = new BitmapFactory.Options();
		        // Decodes only the image bounds, not the pixels, to get the file's width and
		        // height.
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeFile(filePath, options);
				fwidth = options.outWidth;
				fheight = options.outHeight;
				
				// Width and height become the image size capped by the 240 px fitted box; for any
				// other case both stay 0 and initData falls back to thumbnail sizes.
				int[] size = resizerTweetImage(fwidth, fheight);
				outsacles[0] = (float)fwidth/(float)size[2];
				fwidth = size[0];
				fheight = size[1];
			}
			
			if (isDetail) {
				// 根据图片个数设置宽高
				int imgMaxWidth = outMetrics.widthPixels;
				int imgPadding = (int) context.getResources().getDimension(
						R.dimen.forum_ui_margin);
				// Screen width minus five margins; e.g. 1080 px with a 20 px margin gives 980.
				int realMaxWidth = imgMaxWidth - imgPadding * 5;
				if (1 == fSize) {

					int realWidth = realMaxWidth;
					// A known width under half the limit is kept, e.g. 300 < 490 stays 300;
					// otherwise the full width is used.
					if (fwidth > 0 && fwidth < realWidth >> 1) {
						realWidth = fwidth;
					}

					// scale is always 1.0 here, so the single image is square.
					int realHeight = (int) (realWidth * scale);

					initData(context, imageList, realWidth, realHeight, isLocalTweet, isDetail);
				} else if (4 == fSize) {
					initData(context, imageList, realMaxWidth, fheight, isLocalTweet, isDetail);

				} else {
					initData(context, imageList, realMaxWidth, fheight, isLocalTweet, isDetail);
				}
			} else {
				initData(context, imageList, fwidth, fheight, isLocalTweet, isDetail);
			}
			
			setVisibility(View.VISIBLE);
			setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// The listener captures this call's list and flags, so a later bind replaces
					// it.
					startTweetFlowImageActivity(context, imageList, position, isHavePraise, isLocalTweet);
				}
			});
		} else {
			setVisibility(View.GONE);
		}
	}
	
	/**
	 * 浏览图片
	 * @param imgs 图片信息
	 * @param position 当前显示图
	 */
	protected void startTweetFlowImageActivity(Context context, List<ForumImageInfo> imgs,
			int position, boolean isHavePraise, boolean isLocalImg) {
		
		if ((null == imgs || imgs.isEmpty())) {
			return;
		}

		ArrayList<String> images = new ArrayList<>();
		for (int i = 0; i < imgs.size(); i++) {
			
			// Local posts pass file paths; others pass image ids.
			if (isLocalImg) {//如果是本地的图片
				images.add(imgs.get(i).getLocalImgUrl());
			} else {			
				images.add(imgs.get(i).getId());
			}
		}
		ForumImageBrowserActivity.startImageBrowserActivity(context, images, isLocalImg, position, false, -1, false);
    }
	
	/**
	 * 动态添加图片后需要重新初始化图片数据 
	 * @param context 
	 * @param imageInfos 图片信息列表
	 * @param width 设置的图片的宽度
	 * @param height 设置的图片的高度
	 * @param isLocalTweet 设置是否是本地图片 
	 * @param isCommentTweet 设置是否是在评论显示图片
	 */
	public void initData(Context context, List<ForumImageInfo> imageInfos, int width, int height, boolean isLocalTweet,
			boolean isCommentTweet) {
		// Reuses the adapter already set, so a rebind keeps the same adapter instance;
		// getLayoutParams must be non-null before this is called.
		PostDetailImageAdapter adapter = (PostDetailImageAdapter) getAdapter();
		if (null == adapter) {
			adapter = new PostDetailImageAdapter(context);
		}
		adapter.setData(imageInfos);
		adapter.setIsLocalImg(isLocalTweet);
			
		 // 设置imageview 的宽和高
		int minimumWidth;
		if (isCommentTweet) {//评论
			minimumWidth = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_high);
		} else {
			minimumWidth = (int) context.getResources().getDimension(R.dimen.forum_thumbnail_width);
		}
		 
		// A width of 0 or less falls back to the thumbnail size.
		if (width > 0) {
			getLayoutParams().width = width;
		} else {
			getLayoutParams().width = minimumWidth;
		}
		
		 // 按图片个数设置列数
		int tweetImageNum = imageInfos.size();
		if (tweetImageNum == 1) {
			// A single image uses the given size only when both sides are positive, otherwise a
			// square thumbnail.
			if (width > 0 && height > 0) {
				adapter.setImgSize(width, height);
			} else {
				adapter.setImgSize(minimumWidth, minimumWidth);
			}
			
			setNumColumns(1);
		} else if (tweetImageNum == 4) {
			setNumColumns(2);
			adapter.setImgSize(minimumWidth, minimumWidth);
			float imgGap = context.getResources().getDimension(R.dimen.forum_thumbnail_spacing);
			
			if (isCommentTweet) {
				// Integer division comes first: width 980 gives 326 * 2 = 652.
				getLayoutParams().width = width / 3 * 2;
			} else {
				getLayoutParams().width = (int) (minimumWidth * 2 + imgGap);
			}
		} else {
			setNumColumns(3);
			adapter.setImgSize(minimumWidth, minimumWidth);
			
			// In comment mode the grid keeps the width set above.
			if (!isCommentTweet) {
				float imgGap = context.getResources().getDimension(R.dimen.forum_thumbnail_spacing);
				getLayoutParams().width = (int) (minimumWidth * 3 + imgGap * 2.0F);
			}
		}
		
		setAdapter(adapter);
	}
	
    /*
     * 返回值数组的前两个数是不超过原图的显示宽高，后两个是imageview的宽和高
     */
    public static int[] resizerTweetImage(int width, int height) {
        int[] size = new int[4];
        
        int[] temp = resizerImageview(width, height);
        
        size[2] = temp[0];
        size[3] = temp[1];
        
        // The display size never exceeds the original; e.g. 1000x10 fits to 240x70, giving {240,
        // 10, 240, 70}.
        int sw = width > size[2] ? size[2] : width;
        int sh = height > size[3] ? size[3] : height;
        
        size[0] = sw;
        size[1] = sh;
        
        return size;
    }
	
    /**
     * 压缩用于在发帖界面显示图片的两边的长度
     * @param width
     * @param height
     * @return size[i]
     */
    public static int[] resizerImageview(int width, int height) {
        final int SHOWLENGTH = 240;
        final int LESSLENGTH = 70;
        final float SHORTCUT = 3.0F;
        
        int size[] = new int[]{ width, height };
        
        float height2width = (float)height / (float)width;
        float width2height = (float)width / (float)height;
        
        // Only images larger than 240 px on a side are changed; the long side becomes 240, and the
        // short side scales in proportion unless the ratio is 3 or more, when it is set to 70.
        if (width > SHOWLENGTH || height > SHOWLENGTH) {
            if (height > width) {
                if (height2width < SHORTCUT) {
                    width = SHOWLENGTH * width / height;
                    height = SHOWLENGTH;
                } else {
                    height = SHOWLENGTH;
                    width = LESSLENGTH;
                }
            } else {
                if (width2height < SHORTCUT) {
                    // Integer arithmetic: 600x300 gives height 240 * 300 / 600 = 120 and width
                    // 240.
                    height = SHOWLENGTH * height / width;
                    width = SHOWLENGTH;
                } else {
                    height = LESSLENGTH;
                    width = SHOWLENGTH;
                }
            }
        }
        
        size[0] = width;
        size[1] = height;
        
        return size;
    }
}
