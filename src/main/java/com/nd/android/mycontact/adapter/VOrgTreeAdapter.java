/*
 * Draws a tree of virtual organizations in which each row has an optional expand icon, a name and
 * a select button. A TreeNodeBinder supplies the nodes, and the adapter indents each row by its
 * level. Pressing the select button reports the node's id, its name and its Organization to an
 * IOrgSelListener. Rows without an expand icon get extra indent equal to the measured icon column,
 * so their names line up with rows that show an icon.
 */
package com.nd.android.mycontact.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.mycontact.R;
import com.nd.android.mycontact.inter.IOrgSelListener;
import com.nd.android.mycontact.tree.Node;
import com.nd.android.mycontact.tree.TreeNodeBinder;
import com.nd.smartcan.accountclient.core.Organization;

/**
 * 虚拟机构树适配器
 *
 * @ClassName VOrgTreeAdapter
 */
public class VOrgTreeAdapter extends BaseAdapter {
    private TreeNodeBinder mBinder;
    /**
     * Width of the icon plus its side margins, in pixels. It stays 0 until a bound icon has been
     * laid out with a non-zero width.
     */
    private int mIConWidth = 0;
    private IOrgSelListener mSelector;
    /**
     * Passes null as the organization when the node's data is not an Organization. A press does
     * nothing until a selector is set.
     */
    private View.OnClickListener mOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag() instanceof Node) {
                Node node = (Node) v.getTag();
                if (mSelector != null) {
                    Organization organization = null;
                    if (node.getObjData() != null && node.getObjData() instanceof Organization) {
                        organization = (Organization) node.getObjData();
                    }
                    mSelector.onSelect(node.getId(), node.getName(), organization);
                }
            }
        }
    };

    public VOrgTreeAdapter(TreeNodeBinder binder) {
        mBinder = binder;
    }

    public void setOrgSelListener(IOrgSelListener selector) {
        mSelector = selector;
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
        // Example: with a 40 px icon and 8 px margins on each side, mIConWidth is 56. A level-1
        // leaf is then padded 30 + 56 = 86 px, and a level-1 parent 30 px. The icon column is
        // measured inside getConvertView, so this call already sees the new value.
        if (node.getIcon() == -1 || !node.getHasSonOrg()) {
            convertView.setPadding(node.getLevel() * 30 + mIConWidth, 3, 3, 3);
        } else {
            convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
        }
        return convertView;
    }

    private View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        final VOrgTreeHolder viewHolder;
        Context context = parent.getContext();

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vtree_list_item, parent, false);
            viewHolder = new VOrgTreeHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
            viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
            viewHolder.selectButton = (AppCompatButton) convertView.findViewById(R.id.btn_sel);
            // A transparent tint removes the button's default filled background.
            viewHolder.selectButton.setSupportBackgroundTintList(ColorStateList.valueOf(Color.TRANSPARENT));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VOrgTreeHolder) convertView.getTag();
        }

        // 树图标展开
        if (node.getIcon() == -1 || !node.getHasSonOrg()) {

            viewHolder.icon.setVisibility(View.GONE);
        } else {
            viewHolder.icon.setVisibility(View.VISIBLE);
            viewHolder.icon.setImageResource(node.getIcon());
        }

        // 选择按钮
        viewHolder.selectButton.setVisibility(View.VISIBLE);
        // The node is stored on the button's tag so the one shared listener knows which row was
        // pressed.
        viewHolder.selectButton.setTag(node);
        viewHolder.selectButton.setOnClickListener(mOnClick);

        convertView.setBackgroundColor(context.getResources().getColor(R.color.tree_bg));

        viewHolder.label.setVisibility(View.VISIBLE);
        viewHolder.label.setText(node.getName());

        //设置图标列宽度
        if (mIConWidth == 0 && viewHolder.icon.getWidth() != 0) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            mIConWidth = viewHolder.icon.getWidth() + params.leftMargin + params.rightMargin;
        }
        return convertView;
    }

    private final class VOrgTreeHolder {
        ImageView icon;
        TextView label;
        AppCompatButton selectButton;
    }
}
