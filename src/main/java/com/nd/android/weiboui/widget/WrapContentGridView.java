/*
 * Lays out a microblog post's images in a grid, and grows to its full content height when its
 * height is wrap_content. bindImageData reads the post's images and builds lists of thumbnail
 * URLs, original URLs and extensions, plus a scale factor per image. It then picks a display width
 * and height and passes them to initData, which sets up the adapter, the column count (one for one
 * image, two for four, three otherwise) and the layout width. A click on an image opens the viewer
 * through startTweetFlowImageActivity. resizeTweetImage and resizeImageSize compute the bounded
 * size at which an image is shown.
 */
package com.nd.android.weiboui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.activity.MicroblogViewImageActivity;
import com.nd.android.weiboui.adapter.MicroblogViewImageAdapter;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.UiBusinessHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboUtil;

import java.util.ArrayList;

public class WrapContentGridView extends GridView
{
    public WrapContentGridView(Context context)
    {
        super(context);
    }
    
    public WrapContentGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public WrapContentGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        int expandSpec = heightMeasureSpec;
    
        // Layout params must already exist, so the view needs to be inside a parent. For
        // wrap_content, an AT_MOST spec with a huge size lets the grid report the height of all
        // its rows, so it can sit inside a scrolling parent. The size is shifted right by two
        // because the top two bits of a measure spec hold the mode.
        if (getLayoutParams().height == LayoutParams.WRAP_CONTENT)
        {
            expandSpec =
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                        MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * Returns null when the post has no images; otherwise it returns the original URLs, with an
     * empty string for any missing one. level multiplies the margin taken off the screen width in
     * detail mode.
     */
    public ArrayList<String> bindImageData(final Activity activity, final MicroblogInfoExt ti, boolean isFromDetail, int level)
    {
        final ArrayList<MicroblogImage> imageList = ti.getMicroblogImages();
        if (null == imageList || imageList.isEmpty())
        {
            return null;
        }
        
        final ArrayList<String> thumbImageUrls = new ArrayList<String>();
        final ArrayList<String> originalUrls = new ArrayList<String>();
        final ArrayList<String> imageExtensions = new ArrayList<String>();
    
        int width = 0;
        int height = 0;
        final int imgCount = imageList.size();
        // 原始宽度与缩放后宽度之比
        final float[] scales = new float[imgCount];
        float ratio = 1;
        boolean isLocalTweet = WeiboUtil.isLocalMicroblog(ti);//是否是本地微博
        for (int i = 0; i < imgCount; i++)
        {
            MicroblogImage img = imageList.get(i);
            imageExtensions.add(img.getImageExt());
            String sourceUrlTemp = img.getImageOriginal();
            originalUrls.add(TextUtils.isEmpty(sourceUrlTemp) ? "" : sourceUrlTemp);
            
            if (isLocalTweet)//本地微博，不需要修改原始图片尺寸
            {
                // A local post's original value is a file path, which is why the single-image
                // branch below can decode it from disk.
                String thumbUrlTemp = img.getImageOriginal();
                thumbImageUrls.add(TextUtils.isEmpty(thumbUrlTemp) ? "" : thumbUrlTemp);
            }
            else
            {
                width = img.getImageWidth();
                height = img.getImageHeight();
                
                final int[] result = resizeTweetImage(width, height);
                // Example: a 480x320 image is bounded to 240x160, so its scale is 480/240 = 2.
                scales[i] = width / ((float)result[2]);
                // Only the first image's size is replaced by its clamped size, and only in list
                // mode. After the loop, width and height hold the last image's values.
                if (false == isFromDetail && 0 == i)
                {
                    width = result[0];
                    height = result[1];
                }
                ratio = height / (float)width; // 高宽比率，为后续图片显示按比例缩放设置
                
                // 原始图片很小时，直接使用原始图片
                if ((width == 0 || width >= 240) || (height == 0 || height >= 240))
                {
                    String thumbUrlTemp = img.getImageThumb();
                    thumbImageUrls.add(TextUtils.isEmpty(thumbUrlTemp) ? sourceUrlTemp : thumbUrlTemp);
                }
                else
                {
                    thumbImageUrls.add(sourceUrlTemp);
                }
            }
        }
        
        // The screen metrics are used only for the detail-mode width below.
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        // inJustDecodeBounds fills outWidth and outHeight without loading any pixels. ratio comes
        // from the raw size, and width and height are then clamped as in list mode.
        if (isLocalTweet && 1 == imgCount)//本地微博，只有一张图，获取图片的大小
        {
            String thumbnail = thumbImageUrls.get(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(thumbnail, options);
            width = options.outWidth;
            height = options.outHeight;
            ratio = height / (float)width; // 高宽比率，为后续图片显示按比例缩放设置
            
            final int[] result = resizeTweetImage(width, height);
            scales[0] = width / ((float)result[2]);
            width = result[0];
            height = result[1];
        }
        
        if (isFromDetail)
        {
            // Example: on a 1080 px screen with a 10 px margin and level 1, the available width is
            // 1080 - 50 = 1030.
            int ww = dm.widthPixels - (int)activity.getResources().getDimension(R.dimen.weibo_ui_margin)*5*level;
            if (imgCount == 1)
            {
                // A single image narrower than half the available width keeps its own width;
                // otherwise it is stretched to ww. Either way the height follows ratio, and the
                // original URL is shown rather than the thumbnail.
                if (width > 0 && width < (ww>>1))
                {
                    ww = width;
                }
                
                width = ww;
                height = (int)(width*ratio);
                initData(activity, originalUrls, imageExtensions, width, height, isLocalTweet, true);
            }
            else
            {
                // With several images, ww is the width, and the height is the last image's raw
                // height.
                initData(activity, thumbImageUrls, imageExtensions, ww, height, isLocalTweet, true);
            }
        }
        else
        {
            initData(activity, thumbImageUrls, imageExtensions, width, height, isLocalTweet, false);
        }
        
        // 显示流图片
        setVisibility(View.VISIBLE);
        // The listener captures this call's lists and scales, so the next bind replaces it.
        setOnItemClickListener(new GridView.OnItemClickListener()
        {
        
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                startTweetFlowImageActivity(activity, ti, originalUrls, thumbImageUrls, position, scales);
            }
        });
        
        return originalUrls;
    }
    
    /**
     * 点击微博里的图片流打开查看图片界面
     * 
     * @param sourceImageUrls
     *            原图地址
     * @param thumbImageUrls
     *            缩略图地址
     * @param position
     *            点击的图片流的序号
     */
    protected void startTweetFlowImageActivity(
            Activity activity, MicroblogInfoExt ti, ArrayList<String> sourceImageUrls,
            ArrayList<String> thumbImageUrls, int position, float[] scales)
    {
        // && binds tighter than ||, so the method returns when ti is null, or when there are no
        // URLs and the helper finds no image on the post.
        if (ti == null
                || sourceImageUrls == null
                && !UiBusinessHelper.checkHasMicroblogImage(ti))
        {
            return;
        }
        
        Intent intent = new Intent();
        // The spannable values are removed from ti while the intent is built and sent. They are
        // restored only after startActivityForResult, so the post stays stripped while the
        // activity is being started.
        SpannableString[] orignal =
            WeiboActivityUtils.removeSpannableValue(ti);
        
        intent.putExtra("topicinfo", ti);
        intent.setClass(activity, MicroblogViewImageActivity.class);
        intent.putExtra("position", position);
        if (null != sourceImageUrls)
        {
        	intent.putStringArrayListExtra("urls", sourceImageUrls);
        }
        
        if (null != scales)
        {
            intent.putExtra("scales", scales);
        }
    
        // The caller's onActivityResult receives 513 as the request code.
        activity.startActivityForResult(intent, 513);
        
        WeiboActivityUtils.restoreSpannableValue(orignal,
                ti);
    }
    
    /**
     * Reuses the grid's current adapter if there is one, so any adapter already set must be a
     * MicroblogViewImageAdapter. setAdapter comes last, after the data and sizes are in place.
     */
    public void initData(Context context, ArrayList<String> imageUrls, ArrayList<String> imageExts, int width, int height, boolean isLocalTweet, boolean isCommentTweet)
    {
        MicroblogViewImageAdapter adapter = (MicroblogViewImageAdapter)getAdapter();
        if (adapter == null)
        {
            adapter = new MicroblogViewImageAdapter(context);
        }
        adapter.setData(imageUrls, imageExts);
        adapter.setIsLocalImg(isLocalTweet);
        int itemWidth = 0;
        if (isCommentTweet)
        {
            itemWidth =
                (int)context.getResources().getDimension(R.dimen.weibo_thumbnail_high);
        }
        else
        {
            itemWidth =
                (int)context.getResources().getDimension(R.dimen.weibo_thumbnail_width);
        }
        // A width of 0 or less falls back to one item width.
        if (width > 0)
        {
            getLayoutParams().width = width;
        }
        else
        {
            getLayoutParams().width = itemWidth;
        }
        
        if (imageUrls.size() == 1)
        {
            // With one image, the given size is used only when both sides are positive; otherwise
            // the cell is a square of itemWidth.
            if (width > 0 && height > 0)
            {
                adapter.setImgSize(width, height);
            }
            else
            {
                adapter.setImgSize(itemWidth, itemWidth);
            }
            setNumColumns(1);
        }
        else if (imageUrls.size() == 4)
        {
            adapter.setImgSize(itemWidth, itemWidth);
            setNumColumns(2);
            // In detail mode the width is computed as width/3*2 with integer division first, so
            // 1030 gives 343*2 = 686.
            if (isCommentTweet)
            {
                getLayoutParams().width = width/3*2;
            }
            else
            {
                getLayoutParams().width =
                        (int)(itemWidth
                                * 2 + context.getResources()
                                .getDimension(R.dimen.weibo_thumbnail_spacing));
            }
        }
        else
        {
            adapter.setImgSize(itemWidth, itemWidth);
            setNumColumns(3);
            // In detail mode the width set above is kept. In list mode it becomes three items plus
            // two spacings; for example, a 100 px item with 5 px spacing gives 310.
            if (!isCommentTweet)
            {
                getLayoutParams().width =
                        (int)(itemWidth
                                * 3 + context.getResources()
                                .getDimension(R.dimen.weibo_thumbnail_spacing)
                                * 2);
            }
        }
        setAdapter(adapter);
    }
    
    /**
     * 根据图片原大小，获取缩略图需要显示的大小。
     * 
     * @param w 原图宽度
     * @param h 原图高度
     * @return 小图需要显示的宽和高。
     */
    public static int[] resizeTweetImage(int w, int h)
    {
        // Returns the clamped width and height in slots 0 and 1, and the bounded width and height
        // from resizeImageSize in slots 2 and 3. Clamping takes the smaller of the original and
        // bounded value on each axis, so the result never enlarges. Example: 50x500 is bounded to
        // 70x240 and clamped to 50x240.
        int[] size = new int[]
                { 0, 0, 0, 0 };
    
        final int[] result = resizeImageSize(w, h);
        
       
        size[2] = result[0];
        size[3] = result[1];
        
        // 需要缩放的大小
        w = (w > result[0]) ? result[0] : w;
        h = (h > result[1]) ? result[1] : h;
        
        size[0] = w;
    
        size[1] = h;
        
        return size;
    }
    
    /**
     * Images with both sides at most 240 are returned unchanged. Otherwise the longer side becomes
     * 240, and the image is scaled in proportion if its aspect ratio is below 240/70 (about 3.43).
     * At or above that ratio it becomes a fixed 70x240 or 240x70 strip. Examples: 1000x2000
     * becomes 120x240, and 100x1000 becomes 70x240.
     */
    public static int[] resizeImageSize(int w, int h)
    {
        final int max_height = 240;
        final int max_width = 70;
    
        final float scale = (float)max_height / max_width;
        if (w > max_height || h > max_height)
        {
            if (h > w)
            {
                float ratio = (h * 1.0f) / w;
                if (ratio < scale)
                {
                    w = w * max_height / h;
                    h = max_height;
                }
                else
                {
                    h = max_height;
                    w = max_width;
                }
            }
            else
            {
                float ratio = (w * 1.0f) / h;
                if (ratio < scale)
                {
                    h = h * max_height / w;
                    w = max_height;
                }
                else
                {
                    h = max_width;
                    w = max_height;
                }
            }
        }
        int[] result =
            { w, h };
        return result;
    }
    
    
}
