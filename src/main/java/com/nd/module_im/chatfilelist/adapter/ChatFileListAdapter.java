/*
 * Binds a list of FileInfo entries to rows that show an icon, name, size and a round progress bar
 * for downloads and uploads. getView picks the action icon and the progress from each entry's
 * FileType and FileState. It keeps the dentry id on the icon view so that a recycled row bound to
 * the same entry skips reloading its local icon. A tap on the action button is resolved through
 * the data index in its tag: finished downloads open through OnOpen if the file still exists,
 * other downloads must pass network and storage checks before OnDownload.onDown, and failed
 * uploads go to OnDownload.onUpload.
 */
package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.AndroidFileContext;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.contentService.ContentService;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.bean.FileInfo;
import com.nd.module_im.chatfilelist.bean.FileState;
import com.nd.module_im.chatfilelist.bean.FileType;
import com.nd.module_im.chatfilelist.bean.Session;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.common.widget.RoundProgressBar;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import nd.sdp.android.im.core.utils.NetWorkUtils;

public class ChatFileListAdapter extends BaseAdapter {
	private static final String TAG = "FileListAdapter";
	/**
	 * Row view references are kept in the row's tag so that getView avoids repeated findViewById
	 * calls.
	 */
	protected class ViewHolder {
		ImageView imgTypeIcon;
		TextView txtFileName;
		TextView txtFileSize;
		TextView txtFileCreator;
		TextView txtTime;
		RoundProgressBar pbDownload;
		ImageView download;
		ImageView share;
	}
	
	public static interface OnSession {
		public Session getSession();
	}
	
	/**
	 * onDown receives the entry and its data index, and onUpload receives an entry whose upload
	 * failed and is being retried.
	 */
	public static interface OnDownload {
		void onDown(FileInfo pInfo, int pIndex);
		void onUpload(FileInfo info);
	}
	
	public static interface OnOpen {
		void onOpen(FileInfo pInfo);
	}
	
	private List<FileInfo> mFileInfoList;
	private LayoutInflater mInflater;
	private OnDownload mOnDownload;
	private OnSession mOnSession;
	private OnOpen mOnOpen;
	private Context mContext;

	/**
	 * Zero means no override, so finished downloads show the default open icon.
	 */
	private int mOpenIconResId = 0;
	
	public ChatFileListAdapter(Context context){
		mContext = context;
		// Inflating through a wrapper themed with IMModuleTheme makes the row layouts resolve
		// their attributes from that theme, whatever the theme of the host context.
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(mContext, R.style.IMModuleTheme);
        mInflater = LayoutInflater.from(contextThemeWrapper);
	}

	/**
	 * Removes the entry by equals and then refreshes. A null argument does nothing, and an empty
	 * or absent list still triggers the refresh.
	 */
	public void delete(FileInfo fileInfo){
		if(fileInfo != null){
			if(mFileInfoList != null && mFileInfoList.size() > 0) {
				mFileInfoList.remove(fileInfo);
			}
			notifyDataSetChanged();
		}
	}

	public void setOnDownload(OnDownload pOnDownload) {
		mOnDownload = pOnDownload;
	}

	public void setOnOpen(OnOpen pOnOpen) {
		mOnOpen = pOnOpen;
	}
	
	public void setOnSession(OnSession onSession) {
		mOnSession = onSession;
	}

	public void setOpenICon(int openIconResIdp){
		mOpenIconResId = openIconResIdp;
	}

	@Override
	public int getCount() {
		return (mFileInfoList == null ? 0 : mFileInfoList.size());
	}

	@Override
	public FileInfo getItem(int position) {
		// Expects setData to have supplied a list, and takes a data index that does not count
		// headers.
		return mFileInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.chat_person_chat_file_list_item, null);
			convertView.setTag(createViewHolder(convertView));
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		final FileInfo fileInfo = getItem(position);

		// The icon view's tag holds the dentry id last bound to it, compared without regard to
		// case. A recycled row already bound to the same entry keeps its current icon.
		boolean isSameItem = false;
		if (viewHolder.imgTypeIcon.getTag() != null) {
			String denertyId = (String) viewHolder.imgTypeIcon.getTag();
			if(!TextUtils.isEmpty(denertyId) && denertyId.equalsIgnoreCase(fileInfo.getDentryId().toString())){
				isSameItem = true;
			}
		}

		if(!isSameItem){
			viewHolder.imgTypeIcon.setTag(fileInfo.getDentryId().toString());
		}

		// For downloads the action icon follows the state: the open icon when done (mOpenIconResId
		// if set), pause while transmitting, and download otherwise.
		if(fileInfo.getType() == FileType.DOWNLOAD){
			if (fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
				if(mOpenIconResId == 0){
					viewHolder.download.setImageResource(R.drawable.chat_file_list_open);
				}else {
					viewHolder.download.setImageResource(mOpenIconResId);
				}
			}else if (fileInfo.getState() == FileState.TRANSMIT_PAUSE) {
                viewHolder.download.setImageResource(R.drawable.chat_file_down_load);
            }else if (fileInfo.getState() == FileState.TRANSMITTING) {
                viewHolder.download.setImageResource(R.drawable.chat_icon_pause);
            }else{
                viewHolder.download.setImageResource(R.drawable.chat_file_down_load);
            }

			if(fileInfo.getState() == FileState.TRANSMIT_SUCCESS) {
				if(!isSameItem) {
					FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.getFilePath(),
							fileInfo.getFileName(), viewHolder.imgTypeIcon, null, null);
				}
			}else{
				// While not downloaded, the icon comes from a thumbnail URL built from the dentry
				// id, with no extra request headers, and it is reloaded on every bind.
				String url = ContentService.instance.getDownloadPictureUrl(fileInfo.getDentryId().toString(), IMConst.DEFAULT_THUMB_SIZE);
				HashMap<String, String> requestHeader = null;
				FileIconManager.INSTANCE.setFileIcon(mContext, false, url,
						fileInfo.getFileName(), viewHolder.imgTypeIcon, null, requestHeader);
			}
			
			viewHolder.share.setVisibility(View.GONE);
			// The data index is stored in the button tag for mOnDownClick to read back.
			viewHolder.download.setTag(position);
			viewHolder.share.setTag(position);
			
			if(fileInfo.getState() == FileState.TRANSMITTING){
				viewHolder.pbDownload.setVisibility(View.VISIBLE);
				double progress = 0.0;
				// This guard avoids division by zero: 512 of 2048 transmitted gives 100*512/2048 =
				// 25.
				if(fileInfo.getSize() > 0) {
					progress = 100 * fileInfo.getmTransmitSize() / fileInfo.getSize();
				}
				viewHolder.pbDownload.setProgress((int) progress);
				Log.d(TAG, "file download progress:" +progress);
			}else{
				viewHolder.pbDownload.setVisibility(View.GONE);
			}

			viewHolder.download.setVisibility(View.VISIBLE);
			viewHolder.txtFileName.setTextColor(mContext.getResources().getColor(R.color.black));
			viewHolder.txtFileName.setText(fileInfo.getFileName());
			viewHolder.txtFileSize.setText(Util.getSize(fileInfo.getSize()));
			viewHolder.txtTime.setVisibility(View.GONE);
		}else{
			viewHolder.txtFileName.setText(fileInfo.getFileName());
			viewHolder.txtFileName.setTextColor(mContext.getResources().getColor(R.color.gray_normal));
			viewHolder.txtFileSize.setVisibility(View.GONE);
			viewHolder.txtFileCreator.setVisibility(View.GONE);
			viewHolder.txtTime.setVisibility(View.GONE);
			viewHolder.pbDownload.setVisibility(View.GONE);
			if(!isSameItem){
				FileIconManager.INSTANCE.setFileIcon(mContext, true, fileInfo.getFilePath(), fileInfo.getFileName(), viewHolder.imgTypeIcon, null, null);
			}

			if(fileInfo.getState() == FileState.TRANSMIT_SUCCESS){
				viewHolder.download.setVisibility(View.GONE);
			}else{
				viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
				viewHolder.download.setVisibility(View.VISIBLE);
			}
			
			viewHolder.download.setTag(position);
			viewHolder.share.setVisibility(View.GONE);

			// Any non-zero size shows progress: 300 of 1200 sent gives 25. A zero size shows the
			// bar at 0.
			if(fileInfo.getSize() != 0) {
				viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
				viewHolder.download.setImageResource(R.drawable.chat_file_list_uploading);
				viewHolder.pbDownload.setVisibility(View.VISIBLE);
				double progress = 100 * fileInfo.getmTransmitSize() / fileInfo.getSize();
				viewHolder.pbDownload.setProgress((int)progress);
				Log.d(TAG, "file upload progress:" +progress);
			}else{
				viewHolder.pbDownload.setVisibility(View.VISIBLE);
				viewHolder.pbDownload.setProgress(0);
			}

			// A failed upload overrides the settings above: the bar is hidden, a retry message
			// replaces the size, and the button shows the upload icon that mOnDownClick treats as
			// a retry.
			if(fileInfo.getState() == FileState.TRANSMIT_FAIL){
				viewHolder.txtFileSize.setVisibility(View.GONE);
				viewHolder.txtTime.setVisibility(View.VISIBLE);
				viewHolder.txtTime.setText(mContext.getResources().getString(R.string.chat_file_upload_faild_retry));
				viewHolder.download.setVisibility(View.VISIBLE);
				viewHolder.download.setImageResource(R.drawable.chat_file_list_upload);
				viewHolder.pbDownload.setVisibility(View.GONE);
			}

		}
		
		return convertView;
	}
	
	/**
	 * Keeps the list by reference and does not notify, so the caller refreshes afterwards, and
	 * later edits to the list appear on the next refresh.
	 */
	public void setData(List<FileInfo> fileInfoList) {
		mFileInfoList = fileInfoList;
	}
	
	private ViewHolder createViewHolder(View convertView) {
		ViewHolder viewHolder = new ViewHolder();
        viewHolder.imgTypeIcon = (ImageView) convertView.findViewById(R.id.icon_type);
        viewHolder.txtFileName = (TextView) convertView.findViewById(R.id.file_name);
        viewHolder.txtFileSize = (TextView) convertView.findViewById(R.id.file_size);
        viewHolder.txtFileCreator = (TextView) convertView.findViewById(R.id.create_name);
        viewHolder.txtTime = (TextView) convertView.findViewById(R.id.create_time);
        viewHolder.pbDownload = (RoundProgressBar) convertView.findViewById(R.id.upload_download_progress_bar);
        viewHolder.download = (ImageView) convertView.findViewById(R.id.download);
        viewHolder.share = (ImageView) convertView.findViewById(R.id.share);
        // The shared listener is attached once per inflated row, and the row's current data index
        // is read from the button tag at click time.
        viewHolder.download.setOnClickListener(mOnDownClick);
        return viewHolder;
	}
	
	 private View.OnClickListener mOnDownClick = new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// 这里tag中存储的是该文件在列表中的所有，该坐标不包括headview的，所以不需要减去一
		        int index = (Integer) v.getTag();
		        final FileInfo info = mFileInfoList.get(index);

		        if (info.getType() == FileType.DOWNLOAD) {
		        	if (info.getState() == FileState.TRANSMIT_SUCCESS) {
		        		// A file marked done may have been removed from storage. Any error during
		        		// the check counts as missing, which leads to a fresh download.
		        		boolean isExit = false;
		        		try {
		        			isExit = new File (info.getFilePath()).exists();
		        			
		        		} catch (Exception e) {
		        			isExit = false;
		        		}
		        		if (!isExit) {
			        		info.setState(FileState.TRANSMIT_UNSTART); // 本地被删，重置状态
			        		doDownload(info, index);
		        		} else {
		        	        if (mOnOpen != null) {
		        	            mOnOpen.onOpen(info);
		        	        }
		        		}
	                } else {
	                    doDownload(info, index);
	                }
		        } else {
		            // 当前是上传
                    if (info.getState() == FileState.TRANSMIT_FAIL) {
                        mOnDownload.onUpload(info); // 上传失败，重新上传
                    }
		        }
		    }
		};
	
	/**
	 * Checks the network first, then free space for the file size. Each failure shows a toast and
	 * stops before the callback.
	 */
	private void doDownload(FileInfo info, int index){
		if(!isNetWork()){
			ToastUtils.display(mContext, R.string.chat_net_not_work);
		} else {
			FileUtil fileUtil = FileUtil.getInstance();
			if(fileUtil.checkStorage(new AndroidFileContext(mContext), info.getSize())){
				doDown(info, index);
			} else {
				ToastUtils.display(mContext, R.string.chat_release_spase_for_download);
			}
		}
	}

	private boolean isNetWork(){
		return NetWorkUtils.isNetworkAvaiable(mContext);
	}

	private void doDown(FileInfo info, int index){
		// With no OnDownload registered, the request is dropped without notice.
		if(mOnDownload != null) {
			mOnDownload.onDown(info, index);
		}
	}
}
