/*
 * Supplies list or grid rows of comment icons, each showing a CommentIconBean's drawable and
 * title. The list starts empty and can be swapped with setAppList. getCount and getItem treat a
 * null list as empty, and getView reuses recycled rows through a view holder stored as the row's
 * tag.
 */
package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.schoollife.common.bean.structure.CommentIconBean;

import com.nd.schoollife.R;

import java.util.ArrayList;
import java.util.List;

public class InputContentIconAdapter extends BaseAdapter{
	
	private Context mContext = null;
	
	private List<CommentIconBean> mIcons = null;

    public InputContentIconAdapter(Context context){
        mContext = context;
        mIcons = new ArrayList<CommentIconBean>();
    }

    public List<CommentIconBean> getAppList(){
        return mIcons;
    }

    /**
     * Keeps the caller's list reference; the adapter does not notify its view of the change
     * itself.
     */
    public void setAppList(List<CommentIconBean> appList){
        mIcons = appList;
    }

    @Override
    public int getCount() {
        return mIcons == null ? 0 : mIcons.size();
    }

    @Override
    public Object getItem(int position) {
        return mIcons == null ? null : mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	IconViewHolder holder = null;
        // A new row is inflated only when no recycled view is offered; otherwise its tagged holder
        // saves the findViewById lookups.
        if (convertView == null) {

        	holder = new IconViewHolder() ;
            LayoutInflater inflate = LayoutInflater.from(mContext);
            convertView = inflate.inflate(R.layout.forum_comment_icons_item, null) ;

            holder.icon = (ImageView)convertView.findViewById(R.id.iv_comment_icon_img);
            holder.name = (TextView)convertView.findViewById(R.id.tv_comment_icon_name) ;
            convertView.setTag(holder);

        }else {
        	holder = (IconViewHolder)convertView.getTag() ;
        }

        // Reads mIcons directly. This relies on the view asking only for positions below getCount.
        CommentIconBean app = mIcons.get(position);
        
        holder.icon.setImageResource(app.getResId());
        holder.name.setText(app.getTitle());

        return convertView;
    }

	/**
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	private static class IconViewHolder{
		ImageView icon;
		TextView name;
	}
}
