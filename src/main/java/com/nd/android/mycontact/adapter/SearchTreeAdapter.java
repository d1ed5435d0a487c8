/*
 * Shows contact search results as rows with an avatar, a name and a department, and can add a
 * check box to each row for multi-selection. Callers set or extend the list of SearchBean entries,
 * and the adapter never calls notifyDataSetChanged for those changes, so callers must. Each
 * constructor registers a listener with the shared ListenersManager. Any selection change reported
 * there redraws every visible row, which keeps the check boxes in step with selections made
 * through that manager.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.bean.SearchBean;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;

public class SearchTreeAdapter extends BaseAdapter {

    private Context context;
    private List<SearchBean> items;
    /**
     * Fixed at construction; decides whether rows show a check box.
     */
    private boolean isMultiSelected;
    /**
     * Any selection change, for any user, redraws all rows rather than only the affected one.
     */
    ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            SearchTreeAdapter.this.notifyDataSetChanged();
        }
    };

    /**
     * Keeps the given list itself rather than a copy, so later addData calls append into the
     * caller's list.
     */
    public SearchTreeAdapter(Context context, List<SearchBean> items, boolean isMultiSelected) {
        this.context = context;
        this.items = items;
        this.isMultiSelected = isMultiSelected;
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    /**
     * Leaves items null; getCount then reports 0 until setData or addData supplies rows.
     */
    public SearchTreeAdapter(Context context, boolean isMultiSelected) {
        this.context = context;
        this.isMultiSelected = isMultiSelected;
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    public void setData(List<SearchBean> items) {
        this.items = items;
    }

    /**
     * Appends in place, first creating an empty list if none was set; a null argument adds
     * nothing.
     */
    public void addData(List<SearchBean> items) {
        if (this.items == null) {
            this.items = new ArrayList<SearchBean>();
        }
        if (items != null) {
            this.items.addAll(items);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public SearchBean getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        SearchTreeHolder holder;
        if (view == null) {
            holder = new SearchTreeHolder();
            view = LayoutInflater.from(context).inflate(R.layout.pop_list_item, null);
            holder.userIcon = (ImageView) view.findViewById(R.id.user_icon);
            holder.label = (TextView) view.findViewById(R.id.label);
            holder.depart = (TextView) view.findViewById(R.id.depart);
            holder.checkBox = (CheckBox) view.findViewById(R.id.item_check_box);
            view.setTag(holder);
        } else {
            holder = (SearchTreeHolder) view.getTag();
        }

        final SearchBean it = items.get(pos);
        // When org codes are turned on, the label shows the name and the org code together through
        // setMainTitle; otherwise it shows the name alone.
        String name = CommonUtil.getUsrName(it.user);
        if (OrgConfig.isOrgCodeVisible()) {
            String orgCode = CommonUtil.getUserOrgId(it.user);
            CommonUtil.setMainTitle(holder.label, name, orgCode);
        } else {
            holder.label.setText(name);
        }
        String nodeName = CommonUtil.getUserNodeName(it.user);
        // An empty or null node name hides the department line, so the row shows only the name.
        if (TextUtils.isEmpty(nodeName)) {
            holder.depart.setVisibility(View.GONE);
        } else {
            holder.depart.setVisibility(View.VISIBLE);
            holder.depart.setText(nodeName);
        }
        ContentServiceAvatarManager.displayAvatar(it.user.getUid(), holder.userIcon);
        // A new listener is set on every bind, so a recycled row opens the profile page for the
        // user it now shows, not the one it showed before.
        holder.userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + it.user.getUid());
            }
        });

        if (isMultiSelected) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // Unchecking first clears any state left on a recycled row before ListenersManager
            // binds the box to this user's uid.
            holder.checkBox.setChecked(false);
            ListenersManager.getInstance().setAdapterCheckBox(holder.checkBox, it.user.getUid());
        } else {
            // In single-select mode the box is removed from the layout, so it takes up no space.
            holder.checkBox.setVisibility(View.GONE);
        }
        return view;
    }

    class SearchTreeHolder {
        public ImageView userIcon;
        public TextView label;
        public TextView depart;

        public CheckBox checkBox;
    }

}
