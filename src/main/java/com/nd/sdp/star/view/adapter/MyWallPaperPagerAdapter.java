/*
 * Pages through wallpaper originals, wrapping around the list: page p shows image p % listSize.
 * Created pages are kept in mItems by page position so their originals can be loaded, queried or
 * recycled later. Only the starting page loads its original on creation. Other pages wait until
 * the host calls showOriginalPhoto for them. setPreviewMode is pushed to live pages and also used
 * for later loads.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.view.itemView.WallPaperPagerItem;
import com.nd.sdp.star.view.userInterface.IWallPaperOperateCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 壁纸原图翻页: 循环显示(总项数可大于图片数, 第position页显示第 position % 图片数 张),
 * 翻页停下后才加载当前页的原图
 */
public class MyWallPaperPagerAdapter extends PagerAdapter {
    private final Context mContext;
    private final IWallPaperOperateCallBack mCallBack;
    private final int mStartIndex;
    private List<String> mList = new ArrayList<String>();
    /**
     * Negative means unset, in which case the page count equals the image count.
     */
    private int mItemSize = -1;
    private int mPreviewMode = 0;
    /**
     * Pages currently created, keyed by page position rather than image index.
     */
    private final SparseArray<WallPaperPagerItem> mItems = new SparseArray<WallPaperPagerItem>();

    /**
     * @param startIndex 最先显示的图片序号, 这一页创建时立即加载原图
     */
    public MyWallPaperPagerAdapter(Context context, int startIndex, IWallPaperOperateCallBack callBack) {
        mContext = context;
        mStartIndex = startIndex;
        mCallBack = callBack;
    }

    public void setList(List<String> list) {
        mList = list == null ? new ArrayList<String>() : list;
        notifyDataSetChanged();
    }

    /**
     * 循环显示时的总项数; 不设置时等于图片数
     */
    public void setItemSize(int itemSize) {
        // Does not notify the pager, so the new count applies only from the next getCount call.
        mItemSize = itemSize;
    }

    public void setPreviewMode(int mode) {
        mPreviewMode = mode;
        for (int i = 0; i < mItems.size(); i++) {
            mItems.valueAt(i).setPreviewMode(mode);
        }
    }

    /**
     * 加载第position页的原图
     */
    public void showOriginalPhoto(int position) {
        WallPaperPagerItem item = mItems.get(position);
        if (item != null && !mList.isEmpty()) {
            // Wraps the page number onto the list, e.g. page 12 with 5 images shows image 2.
            item.setData(mList.get(position % mList.size()), mPreviewMode);
        }
    }

    /**
     * False when the page is not currently created.
     */
    public boolean getItemPhotoLoadComplete(int position) {
        WallPaperPagerItem item = mItems.get(position);
        return item != null && item.getLoadComplete();
    }

    /**
     * 回收所有页的图片
     */
    public void removeAllItem() {
        // Recycles and forgets every page, but leaves the views in the container.
        for (int i = 0; i < mItems.size(); i++) {
            mItems.valueAt(i).recyclePhoto();
        }
        mItems.clear();
    }

    @Override
    public int getCount() {
        return mItemSize >= 0 ? mItemSize : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        WallPaperPagerItem item = new WallPaperPagerItem(mContext, mCallBack);
        item.updateIndex(position);
        mItems.put(position, item);
        container.addView(item);
        // Loads at once only when this page maps to the start image and is the only page held. The
        // modulo match also keeps mStartIndex inside the list for get().
        if (!mList.isEmpty() && position % mList.size() == mStartIndex && mItems.size() == 1) {
            item.setData(mList.get(mStartIndex), mPreviewMode);
        }
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        WallPaperPagerItem item = (WallPaperPagerItem) object;
        container.removeView(item);
        item.recyclePhoto();
        mItems.remove(position);
    }
}
