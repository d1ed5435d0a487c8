/*
 * Draws a flattened org tree where each row is either an organization, with its name and user
 * count, or a user, with an avatar and a name. A TreeNodeBinder supplies the row count and the
 * nodes. The adapter only renders those nodes and indents each one by its tree level. With
 * multi-select on, user rows get a check box bound through the shared ListenersManager. A listener
 * registered at construction redraws the list whenever a selection changes.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.mycontact.R;
import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.mycontact.common.ListenersManager;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;

public class SimpleTreeAdapter extends BaseAdapter {

    /**
     * Off by default. setMultiSelect does not redraw, so callers refresh the list after changing
     * it.
     */
    private boolean isMultiSelect;
    private TreeNodeBinder mBinder;

    /**
     * Any selection change reported through ListenersManager redraws all rows, so the check boxes
     * here follow selections made through that manager.
     */
    private ListenersManager.OnSelectDataChangeListener onSelectDataChangeListener = new ListenersManager.OnSelectDataChangeListener() {
        @Override
        public void onChange(long userId, boolean isAdd) {
            SimpleTreeAdapter.this.notifyDataSetChanged();
        }
    };

    public SimpleTreeAdapter(TreeNodeBinder binder) {
        mBinder = binder;
        init();
    }

    private void init() {
        ListenersManager.getInstance().addDataChangeListener(onSelectDataChangeListener);
    }

    @Override
    public int getCount() {
        return mBinder.getCount();
    }

    @Override
    public Node getItem(int position) {
        return mBinder.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = getItem(position);
        convertView = getConvertView(node, position, convertView, parent);
        // Top and bottom padding is 6 dp converted to pixels, while the left indent is 30 raw
        // pixels per level. A level-2 node therefore starts 60 px in on any screen density.
        int dpPadding = CommonUtil.dip2px(convertView.getContext(), 6);
        convertView.setPadding(node.getLevel() * 30, dpPadding, 3, dpPadding);
        return convertView;
    }

    private View getConvertView(final Node node, final int position, View convertView, ViewGroup parent) {
        final SimpleTreeHolder viewHolder;
        final Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.tree_list_item, parent, false);
            viewHolder = new SimpleTreeHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.userIcon = (ImageView) convertView.findViewById(R.id.id_user_icon);
            viewHolder.userLayout = convertView.findViewById(R.id.treenode_user_layout);
            viewHolder.userLabel = (TextView) convertView.findViewById(R.id.treenode_user_label);
            viewHolder.userDesc = (TextView) convertView.findViewById(R.id.treenode_user_desc);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check_box);
            viewHolder.userCount = (TextView) convertView.findViewById(R.id.id_treenode_usercount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SimpleTreeHolder) convertView.getTag();
        }
        // An icon value of -1 means the node has no expand icon, so the image is hidden.
        if (node.getIcon() == -1) {
            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // Hidden up front so a row recycled from a user row keeps no box when it shows an
        // organization or when single-select is on.
        viewHolder.checkBox.setVisibility(View.GONE);
        if (node.isUser()) {
            // A user node carries a User as its data. The check box is keyed by that User's uid,
            // while the avatar and the profile link use the node id.
            final User user = (User) node.getObjData();
            if (isMultiSelect) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                ListenersManager.getInstance().setAdapterCheckBox(viewHolder.checkBox, user.getUid());
            }
            // Each branch sets the visibility of both view groups, because a recycled row may have
            // shown the other kind of node.
            viewHolder.userIcon.setVisibility(View.VISIBLE);
            viewHolder.userLayout.setVisibility(View.VISIBLE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.userCount.setVisibility(View.GONE);

            String name = CommonUtil.getUsrName(user);
            if (OrgConfig.isOrgCodeVisible()) {
                String orgCode = CommonUtil.getUserOrgId(user);
                CommonUtil.setMainTitle(viewHolder.userLabel, name, orgCode);
            } else {
                viewHolder.userLabel.setText(name);
            }
            // The description line is always hidden for users in this adapter.
            viewHolder.userDesc.setVisibility(View.GONE);
            ContentServiceAvatarManager.displayAvatar(node.getId(), viewHolder.userIcon);

            // Rebound on every bind so the avatar opens the profile page for the node this row now
            // shows.
            viewHolder.userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppFactory.instance().goPage(context, "cmp://com.nd.social.me/me_HomePage?uid=" + node.getId());
                }
            });
        } else {
            viewHolder.userIcon.setVisibility(View.GONE);
            viewHolder.userLayout.setVisibility(View.GONE);

            String name = node.getName();
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setText(name);
            // 用户数量
            long count = node.getUserCount();
            viewHolder.userCount.setVisibility(View.VISIBLE);
            // The count is shown exactly as the node reports it, including 0.
            viewHolder.userCount.setText("" + count);
        }

        return convertView;
    }

    public boolean isMultiSelect() {
        return isMultiSelect;
    }

    public void setMultiSelect(boolean isMultiSelect) {
        this.isMultiSelect = isMultiSelect;
    }

    private final class SimpleTreeHolder {
        ImageView icon;
        TextView label;
        ImageView userIcon;
        View userLayout;
        TextView userLabel;
        TextView userDesc;
        CheckBox checkBox;
        TextView userCount;
    }

}
