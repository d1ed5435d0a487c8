/*
 * Lists district names for picking an address. The caller's list becomes the shared datas field,
 * and getView gets a holder for the select_address_drop_item layout through BaseViewHolder.get and
 * puts each item's name into its tv_address text.
 */
package com.nd.sdp.star.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.sdp.star.R;
import com.nd.sdp.star.model.domain.DistrictNewItem;
import com.nd.sdp.star.view.base.BaseViewHolder;
import com.nd.sdp.star.view.base.StarAppBaseAdapter;

import java.util.List;

public class SelectAddressListAdapter extends StarAppBaseAdapter<DistrictNewItem>{
    private Context mContext;

    public SelectAddressListAdapter(Context context, List<DistrictNewItem> listDistrict) {
        super(context);
        this.mContext = context;
        // The caller's list is stored as is, not copied, so later changes to that list change what
        // the adapter shows.
        this.datas = listDistrict;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(convertView, parent, R.layout.select_address_drop_item, position);
        setData(position, datas.get(position), holder.getConvertView());
        return holder.getConvertView();
    }

    @Override
    protected void setData(int position, DistrictNewItem itemData, View convertView) {
        TextView tv = (TextView) convertView.findViewById(R.id.tv_address);
        tv.setText(itemData.getName());
    }

    @Override
    protected Class<android.view.View> generateViewCls() {
        return null;
    }
}
