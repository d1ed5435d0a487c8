/*
 * Base for list adapters whose rows are view classes. getView asks BaseViewHolder for a row of the
 * class from generateViewCls, giving it the recycled view, position and parent. Subclasses then
 * bind the item through setData. Subclasses fill datas themselves and call notifyDataSetChanged.
 */
package com.nd.sdp.star.view.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类: 数据放在datas中, 每项的视图由generateViewCls返回的类创建, 再由setData绑定数据
 */
public abstract class StarAppBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> datas = new ArrayList<T>();

    public StarAppBaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 把第position项的数据绑定到视图
     */
    protected abstract void setData(int position, T itemData, View convertView);

    /**
     * 列表项视图的类, 需有(Context)构造函数
     */
    protected abstract Class generateViewCls();

    @Override
    public int getCount() {
        // A null datas counts as an empty list; getItem and getView still expect it non-null.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(convertView, parent, generateViewCls(), position);
        setData(position, datas.get(position), holder.getConvertView());
        return holder.getConvertView();
    }
}
