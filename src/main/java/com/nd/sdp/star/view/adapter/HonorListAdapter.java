/*
 * Lists medals in a grid on top of StarAppBaseAdapter, whose inherited datas list holds the
 * MedalInfo entries. Each row is a HonorListItemView obtained through BaseViewHolder and bound
 * with its medal. The adapter also estimates the grid's total height from the medal count.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.nd.sdp.star.model.domain.MedalInfo;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.view.base.BaseViewHolder;
import com.nd.sdp.star.view.base.StarAppBaseAdapter;
import com.nd.sdp.star.view.itemView.HonorListItemView;

public class HonorListAdapter extends StarAppBaseAdapter<MedalInfo> {
    private Context mContext;
    private int totalHeight;
    public HonorListAdapter(Context mContext) {
        super(mContext);
        this.mContext=mContext;
    }


    @Override
    public void setData(int position, MedalInfo itemData, View convertView) {
        ((HonorListItemView)convertView).setData(itemData);
    }

    @Override
    public Class generateViewCls() {
        return HonorListItemView.class;
    }

    /**
     * Appends the medals in array order; a null array throws NullPointerException.
     */
    public void addData(MedalInfo[] infos) {
        for(MedalInfo info : infos) datas.add(info);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When datas is empty, the view is returned without being bound.
        BaseViewHolder holder = BaseViewHolder.get(convertView, parent, generateViewCls(), position);
        if (datas != null && datas.size() > 0)
            setData(position, datas.get(position), holder.getConvertView());
        return holder.getConvertView() ;

    }

    /**
     * Height is (count / 4 + 2) rows of 80dp. For example, 9 medals give 9/4 = 2, plus 2 = 4 rows,
     * which is 320dp in pixels; the result is also stored in totalHeight.
     */
    public int getGridViewHeightBasedOnChildren(){
        int col = 4;
        int factor = getCount() / col + 2;
        totalHeight = (int) (DisplayUtil.dip2px(mContext, 80) * factor);
        return totalHeight;
    }
}
