/*
 * Shows a list of FileInfo records as rows with an icon and a name, and picks each row's
 * background by where the row sits in the list. A fresh row is inflated once and its child views
 * are kept in an FMFileItem stored in the row's tag. Recycled rows reuse that holder and get new
 * data.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.R;

import java.util.ArrayList;

public class FMLocalFileAdapter extends BaseAdapter
{
	// 填充数据的list
	private ArrayList<FileInfo> mFilelist = null;
	private Context mContext = null;

	// 构造器
	public FMLocalFileAdapter(Context context, ArrayList<FileInfo> filelist)
	{
		mContext = context;
		// Only the list reference is kept, not a copy, so getCount and getView read whatever the
		// list holds when they are called.
		mFilelist = filelist;
	}

	@Override
	public int getCount()
	{
		return mFilelist.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mFilelist == null ? null : mFilelist.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so an id follows the slot, not the file, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		FMFileItem lFMfileItem;
		// The row is inflated and its children looked up only on this path; a recycled row brings
		// its holder back through the tag set at 63.
		if (convertView == null)
		{
			lFMfileItem = new FMFileItem();
			// 获得页面
			convertView = LayoutInflater.from(mContext).inflate(R.layout.file_explorer_fmlocalfile_listview_item, null);
			lFMfileItem.FMLinearLayout = (RelativeLayout) convertView.findViewById(R.id.FMLayout);
			// 获得文件名
			lFMfileItem.FMNameText = (TextView) convertView.findViewById(R.id.FMName);
			// 获得文件图标
			lFMfileItem.FMImageView = (ImageView) convertView.findViewById(R.id.FMLogo);

			convertView.setTag(lFMfileItem);
		}
		else
		{
			lFMfileItem = (FMFileItem) convertView.getTag();
		}

		// 根据position获得相应的数据
		lFMfileItem.FMImageView.setImageResource(mFilelist.get(position).drawResId);
		lFMfileItem.FMNameText.setText(mFilelist.get(position).name);
		// The single-item check comes first, because with one row position 0 is both first and
		// last. With three rows, positions 0, 1 and 2 get the first, middle and last drawables.
		if (mFilelist.size() == 1)
		{
			lFMfileItem.FMLinearLayout.setBackgroundResource(R.drawable.file_explorer_preference_one_item);
		}
		else if (position == 0)
		{

			lFMfileItem.FMLinearLayout.setBackgroundResource(R.drawable.file_explorer_preference_first_item);
		}
		else if (position == mFilelist.size() - 1)
		{

			lFMfileItem.FMLinearLayout.setBackgroundResource(R.drawable.file_explorer_preference_last_item);
		}
		else
		{
			lFMfileItem.FMLinearLayout.setBackgroundResource(R.drawable.file_explorer_preference_item);
		}

		return convertView;
	}

	// 用于回收
	public final class FMFileItem
	{
		public RelativeLayout FMLinearLayout;
		public ImageView FMImageView;
		public TextView FMNameText;
	}

	/**
	 * Plain data record; this adapter reads drawResId and name but not path.
	 */
	public static class FileInfo
	{
		public int drawResId;
		public String name;
		public String path;
	}

}
