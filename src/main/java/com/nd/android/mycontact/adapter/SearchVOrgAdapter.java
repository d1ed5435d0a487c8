/*
 * Lists organizations found by a search, one name per row, and reports a tapped row to an
 * IOrgSelListener. Each row's tag holds its holder, and the holder's label tag holds the bound
 * Organization. Because of this, one shared click listener can recover the tapped organization
 * from the clicked view alone. The adapter keeps its own list, which setData and addData fill by
 * copying.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.smartcan.accountclient.core.Organization;

import java.util.LinkedList;
import java.util.List;

/**
 * 虚拟机构搜索结果适配器
 *
 * @ClassName SearchVOrgAdapter
 */
public class SearchVOrgAdapter extends BaseAdapter {
    private Context mContext;
    private List<Organization> mItems;
    private IOrgSelListener mSelector;

    /**
     * Every row shares this listener. Both tag checks skip views that getView did not bind, and a
     * tap does nothing until a selector is set.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof SearchVOrgHolder) {
                SearchVOrgHolder holder = (SearchVOrgHolder) v.getTag();
                if (holder.label.getTag() != null && holder.label.getTag() instanceof Organization) {
                    Organization org = (Organization) holder.label.getTag();
                    if (mSelector != null) {
                        mSelector.onSelect(org.getOrgId(), org.getOrgName(), org);
                    }
                }
            }
        }
    };

    public void setOrgSelListener(IOrgSelListener selector) {
        mSelector = selector;
    }

    public SearchVOrgAdapter(Context context) {
        mContext = context;
        mItems = new LinkedList<>();
    }

    /**
     * Replaces the contents by copying element references, so later changes to the caller's list
     * don't reach this adapter; a null argument leaves it empty. Callers must refresh the list
     * view themselves.
     */
    public void setData(List<Organization> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
    }

    /**
     * Appends after the current rows; a null argument adds nothing.
     */
    public void addData(List<Organization> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public Organization getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        SearchVOrgHolder holder;
        if (view == null) {
            holder = new SearchVOrgHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.vorg_srch_list_item, null);
            holder.label = (TextView) view.findViewById(R.id.label);
            view.setTag(holder);
        } else {
            holder = (SearchVOrgHolder) view.getTag();
        }
        Organization it = mItems.get(pos);
        String name = CommonUtil.getOrgName(it);
        holder.label.setText(name);
        // Stored on the label so the shared click listener can read this row's organization back.
        holder.label.setTag(it);
        // Tapping anywhere on the row selects it, not only the label.
        view.setOnClickListener(mOnClick);
        return view;
    }

    class SearchVOrgHolder {
        public TextView label;
    }
}
