/*
 * Feeds a grid of the user's wallpapers, where each cell is a MyWallPaperListItemView. Each cell
 * is half the screen wide and as tall as the thumbnail's aspect ratio requires.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.WallPaperInfo;
import com.nd.sdp.star.model.domain.WallPaperThumb;
import com.nd.sdp.star.view.itemView.MyWallPaperListItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的壁纸网格: 每项显示缩略图, 宽为半屏, 高按缩略图比例
 */
public class MyWallPaperListAdapter extends BaseAdapter {
    private final Context mContext;
    private List<WallPaperInfo> mList = new ArrayList<WallPaperInfo>();

    public MyWallPaperListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<WallPaperInfo> list) {
        // The given list is kept, not copied; null becomes an empty list.
        mList = list == null ? new ArrayList<WallPaperInfo>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyWallPaperListItemView itemView = convertView instanceof MyWallPaperListItemView
                ? (MyWallPaperListItemView) convertView : new MyWallPaperListItemView(mContext);
        WallPaperThumb thumb = mList.get(position).getThumbNail();
        // With no thumbnail, setData is not called for this cell.
        if (thumb != null) {
            int width = mContext.getResources().getDisplayMetrics().widthPixels / 2;
            // Multiplies before dividing to keep precision. For example, width 540 with a 600x800
            // thumbnail gives 540 * 800 / 600 = 720. A zero or negative picture width falls back
            // to a square cell.
            int height = thumb.getPicWidth() > 0 ? width * thumb.getHeight() / thumb.getPicWidth() : width;
            itemView.setData(width, height, thumb.getPicUrl());
        }
        return itemView;
    }
}
