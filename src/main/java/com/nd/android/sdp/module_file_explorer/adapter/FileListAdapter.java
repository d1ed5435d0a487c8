/*
 * Binds FileExplorerInfo items to file explorer rows, inflating each row once and keeping its
 * child views in a holder stored in the row's tag. When an item is bound, its row is set up one
 * way for a folder and another way for a file. A folder gets a full or empty folder icon and the
 * select icon, with the checkbox hidden. A file gets a checkbox that shows Selected, and its icon
 * comes from FileIconManager. The select icon's tag holds the item last bound to the row, so
 * binding the same item again keeps the icon already shown.
 */
package com.nd.android.sdp.module_file_explorer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.R;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;

import java.util.List;

public class FileListAdapter extends ArrayAdapter<FileExplorerInfo> {
    private Context mContext;

    private class FileItemViewHolder {
        CheckBox selectBox;
        ImageView selectIcon;
        ImageView fileIcon;
        TextView nameText;
        TextView countText;
        TextView sizeText;
        TextView modifiedTimeText;
    }
    
    private LayoutInflater mInflater;
    
    public FileListAdapter(Context context, List<FileExplorerInfo> objects) {
        // getView inflates this same layout itself, so ArrayAdapter's own row creation is never
        // used.
        super(context, R.layout.file_explorer_file_explorer_item, objects);
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

	/**
	 * getCount, getItemId and getItem only pass the call on to ArrayAdapter.
	 */
	@Override
	public int getCount() {
		return  super.getCount();
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public FileExplorerInfo getItem(int position) {
	    return super.getItem(position);
	}

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is built only when a row is first inflated; each later bind reads it back
        // from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.file_explorer_file_explorer_item, null);
            convertView.setTag(createViewHolder(convertView));
        }
        FileExplorerInfo lFileInfo = getItem(position);
        FileItemViewHolder viewHolder = (FileItemViewHolder) convertView.getTag();
        setupFileListItemInfo(viewHolder, lFileInfo);
        return convertView;
    }

    private FileItemViewHolder createViewHolder(View convertView) {
        FileItemViewHolder viewHolder = new FileItemViewHolder();
        viewHolder.selectBox = (CheckBox) convertView.findViewById(R.id.cb_file_selected);
        viewHolder.selectIcon = (ImageView) convertView.findViewById(R.id.ivSelect);
        viewHolder.fileIcon = (ImageView) convertView.findViewById(R.id.ivFileIcon);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.tvFileName);
        viewHolder.countText = (TextView) convertView.findViewById(R.id.tvFileCount);
        viewHolder.sizeText = (TextView) convertView.findViewById(R.id.tvFileSize);
        viewHolder.modifiedTimeText = (TextView) convertView.findViewById(R.id.tvModifiedTime);
        return viewHolder;
    }

    private void setupFileListItemInfo(FileItemViewHolder viewHolder, FileExplorerInfo fileInfo) {
        viewHolder.selectIcon.setVisibility(View.VISIBLE);

        // Compares, through FileExplorerInfo.equals, the item this row last showed with the new
        // one; when they match, the icon is not set again.
        boolean isSameItem = false;
        if (viewHolder.selectIcon.getTag() != null) {
            FileExplorerInfo info = (FileExplorerInfo)viewHolder.selectIcon.getTag();
            if (info.equals(fileInfo)) {
                isSameItem = true;
            }
        }
        // Both branches set the visibility of the select icon and the checkbox, so a recycled row
        // never keeps the previous item's state.
        if (fileInfo.IsDir) {
            if (!isSameItem) {
                // A Count of zero or less gives the empty-folder icon.
                if (fileInfo.Count > 0) {
                    viewHolder.fileIcon.setImageResource(R.drawable.file_explorer_folder);
                } else {
                    viewHolder.fileIcon.setImageResource(R.drawable.file_explorer_folder_empty);
                }
            }
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            viewHolder.selectBox.setVisibility(View.GONE);
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.selectBox.setVisibility(View.VISIBLE);
            // Checked state is set on every bind, because a recycled checkbox would otherwise keep
            // the last file's state.
            viewHolder.selectBox.setChecked(fileInfo.Selected);

            if (!isSameItem) {
                FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.filePath, null, viewHolder.fileIcon, null, null);
            }
        }
        
        // Stored only after the comparison above, so the next bind of this row compares against
        // this item.
        viewHolder.selectIcon.setTag(fileInfo);
        viewHolder.nameText.setText(fileInfo.fileName);
        // Folders show their count, e.g. Count 5 shows "(5)". Files get an empty string so
        // recycled text is cleared.
        viewHolder.countText.setText(fileInfo.IsDir ? "(" + fileInfo.Count + ")" : "");
        viewHolder.modifiedTimeText.setText(FileExplorerUtil.formatDateString(mContext, fileInfo.ModifiedDate));
        // Size is blank for folders; for files it is formatted by convertStorage.
        viewHolder.sizeText.setText(fileInfo.IsDir ? "" : FileExplorerUtil.convertStorage(fileInfo.fileSize));
    }
}
