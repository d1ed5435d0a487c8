/*
 * Shows mall products two per row. Products are kept in insertion order and keyed by pid, and row
 * position p shows the products at indices 2p and 2p+1. getView passes that pair to a
 * JayMallListItemView, with null as the second product on the last row when the count is odd. Only
 * the first row gets top padding.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.star.model.domain.ProductInfo;
import com.nd.sdp.star.util.DisplayUtil;
import com.nd.sdp.star.view.itemView.JayMallListItemView;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class JayMallListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Keyed by pid, so a product received again replaces the stored one and keeps its place.
     */
    private LinkedHashMap<String, ProductInfo> mmapCommodity = new LinkedHashMap<>();

    public JayMallListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void addData(List<ProductInfo> listCommodity) {
        if (listCommodity != null) {
            for (ProductInfo info : listCommodity)
                mmapCommodity.put(info.getPid(), info);

            notifyDataSetChanged();
        }
    }

    public void clearRankList() {
        mmapCommodity.clear();
        notifyDataSetChanged();
    }

    public int getCommodityCount() {
        return mmapCommodity.size();
    }

    @Override
    public int getCount() {
        // Counts rows, not products: (n + 1) / 2 rounds up, so 5 products give 3 rows and 4
        // products give 2.
        return (mmapCommodity.size() + 1) / 2;
    }

    /**
     * Linear walk to a product index, returning null for an empty map or an index past the end.
     */
    private ProductInfo getItemByPos(int position) {
        ProductInfo info = null;
        if (mmapCommodity.isEmpty()) {
            return info;
        }

        int index = 0;
        Iterator<Map.Entry<String, ProductInfo>> iter = mmapCommodity.entrySet().iterator();
        while (iter.hasNext()) {
            if (index == position) {
                Map.Entry<String, ProductInfo> entry = iter.next();
                return (ProductInfo)entry.getValue();
            } else {
                iter.next();//跳过
            }
            index++;
        }

        return  info;
    }

    /**
     * Takes a product index, not a row index, so getItem(1) is the second product, not the second
     * row's pair.
     */
    @Override
    public Object getItem(int position) {
        return getItemByPos(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JayMallListItemView item;
        if (convertView == null)
            item = new JayMallListItemView(mContext);
        else
            item = (JayMallListItemView) convertView;


        // Example: with 5 products, row 2 is the last row and the count is odd, so it shows
        // product 4 alone.
        if (position == getCount() - 1 && mmapCommodity.size() % 2 == 1) {
            item.setData(getItemByPos(position * 2), null);
        }
        else{
            item.setData(getItemByPos(position * 2), getItemByPos(position * 2 + 1));
        }
        // Other rows have their padding reset because a recycled first row would otherwise keep
        // its 16dp top padding.
        if(position ==0){
        	item.setPadding(0, (int)DisplayUtil.dip2px(mContext, 16f),0, 0);
        }else{
        	item.setPadding(0, 0,0, 0);
        }

        return item;
    }
}
