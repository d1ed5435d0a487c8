/*
 * Shows collection items as 70dp square cells, each with the item picture and an ownership badge.
 * Callers insert pages, append or remove the final entry, or clear the list, and each change calls
 * notifyDataSetChanged. getView reuses convertView with a holder kept in its tag. It loads the
 * picture through the shared ImageLoader and picks the badge from the item's status code, as
 * defined by the constants below.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.CollectionData;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.util.ImageLoaderUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter {
    private Context mContext;

    public static final int COLLECTION_NONE = 0; //未拥有
    public static final int COLLECTION_UPLOADED = 1; //通过上传获得
    public static final int COLLECTION_BUY = 2;//通过购买获得
    public static final int COLLECTION_UPLOAD_AND_BUY = 3;//即通过上传获得，也通过购买获得

    /**
     * Backing list; the two-argument constructor replaces it with the caller's list object, so
     * edits here and by the caller affect the same list.
     */
    private List<CollectionData> detailInfos = new ArrayList<CollectionData>();

    public CollectionAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public CollectionAdapter(Context context, List<CollectionData> datalist) {
        super();
        mContext = context;
        detailInfos = datalist;
    }

    /**
     * ipos must lie within 0..size, or addAll throws IndexOutOfBoundsException.
     */
    public void addList(int ipos, List<CollectionData> listInfos) {
        detailInfos.addAll(ipos, listInfos);
        notifyDataSetChanged();
    }

    public List<CollectionData> getDetailInfos() {
        return detailInfos;
    }

    /**
     * Removes only the final entry, such as one added by addLast; on an empty list nothing changes
     * and no redraw is requested.
     */
    public void clearLast() {
        if (detailInfos.size() > 0) {
            detailInfos.remove(detailInfos.size() - 1);
            notifyDataSetChanged();
        }
    }

    public void addLast(CollectionData data) {
        detailInfos.add(data);
        notifyDataSetChanged();
    }

    public void clearAll() {
        detailInfos.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return detailInfos == null ? 0 : detailInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return detailInfos == null || detailInfos.isEmpty() ? null : detailInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while binding is printed, and convertView is returned as far as it was
        // bound.
        try {
            CollectionViewHolder holder = null;

            if (convertView == null) {
                holder = new CollectionViewHolder();
                convertView = View.inflate(mContext.getApplicationContext(),
                        R.layout.collection_view, null);
                convertView.setTag(holder);
            } else {
                holder = (CollectionViewHolder) convertView.getTag();
            }

            CollectionData data = (CollectionData) getItem(position);

            // A null picture is replaced in the stored item itself, so the loader always gets a
            // non-null string and later reads see the same value.
            if (data.getPicture() == null) {
                data.setPicture("");
            }

            // Every cell is fixed to 70dp by 70dp, using AbsListView params because the cell is a
            // direct child of the list or grid.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    (int)DisplayUtil.dip2px(mContext, 70f), (int)DisplayUtil.dip2px(mContext, 70f));//要设置的参数
            convertView.setLayoutParams(params);

            // Views are looked up again on every call, so the holder only carries the current
            // references.
            holder.itemImage = (ImageView) convertView.findViewById(R.id.collection_img_item);
            holder.ownerTipImage = (ImageView) convertView.findViewById(R.id.collection_img_ownertip);
            holder.addImage = (ImageView) convertView.findViewById(R.id.collection_img_add);
            // The add icon is hidden for every item.
            holder.addImage.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(data.getPicture(), holder.itemImage, ImageLoaderUtils.getCommonImageOption());

            int status = data.getStatus();
            // Status 0 hides ownerTipImage, so a recycled cell does not keep showing the previous
            // item's badge.
            switch (status) {
                case COLLECTION_NONE:
                    holder.ownerTipImage.setVisibility(View.GONE);
                    break;
                case COLLECTION_UPLOADED:
                    holder.ownerTipImage.setVisibility(View.VISIBLE);
                    holder.ownerTipImage.setBackgroundResource(R.drawable.collection_get_silver);
                    break;
                case COLLECTION_BUY:
                case COLLECTION_UPLOAD_AND_BUY:
                    holder.ownerTipImage.setVisibility(View.VISIBLE);
                    holder.ownerTipImage.setBackgroundResource(R.drawable.collection_get_gold);
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class CollectionViewHolder {
        private ImageView itemImage;
        private ImageView ownerTipImage; //是否拥有的图标提示
        private ImageView addImage;

    }
}
