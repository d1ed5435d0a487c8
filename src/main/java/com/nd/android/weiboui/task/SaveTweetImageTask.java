/*
 * Copies an image already in the image loader's disc cache into DCIM/camera on external storage
 * and registers it with the media store. doInBackground reports start, then either success with
 * the saved path or failure, as messages to a Handler that shows a short toast for each.
 */
package com.nd.android.weiboui.task;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.nd.android.weiboui.R;
import com.nd.android.weiboui.utils.ImageUtils;
import com.nd.android.weiboui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Date;

public class SaveTweetImageTask extends WbAsyncTask<String,Void,Void>{
	public static final int SAVE_IMAGE_START = 0;
	public static final int SAVE_IMAGE_SUCCESS = 1;
	public static final int SAVE_IMAGE_FAIL = 2;
	public static final int SAVE_IMAGE_NOT_EXIST = 3;
	
	private String mUrl;
	private SavePicHandler mHandler;
	private ImageLoader mImageLoader = ImageLoader.getInstance();	
	private DisplayImageOptions mOption;	
	private String mImageExt;
	
	public SaveTweetImageTask(String url, String image_ext, Context context, DisplayImageOptions option) {
		super(context);
		mUrl = url;
		mHandler = new SavePicHandler(context);
		mOption  = option;				
		mImageExt = image_ext;		
	}

	@Override
	protected Void doInBackground(String... params) {
				
		File localFile = null;			
		
		String path = Environment.getExternalStorageDirectory() + "/DCIM"
		+ "/camera/";						

		// The saved name is the loader's cache file name for this URL and options, with .gif when
		// isGifForWeibo reports a GIF and .jpg otherwise.
		StringBuilder name = new StringBuilder(mImageLoader.getDiscCacheFileName(mOption,mUrl));
		if(!ImageUtils.isGifForWeibo(mImageExt, mUrl))
		{
			name.append(".jpg");
		}
		else
		{
			name.append(".gif");
		}
		localFile = new File(path + name);
		// Sent before the copy; what 0 matches SAVE_IMAGE_START, so the begin toast shows while
		// saving runs.
		Message msg2 = Message.obtain();
		msg2.what = 0;
		mHandler.sendMessage(msg2);		
		// Only a true result registers the file and reports success; false sends what 2, the fail
		// code.
		if(mImageLoader.saveDiscCacheFile(mOption,mUrl, localFile))
		{					
			ContentValues localContentValues = new ContentValues();
			// _data holds the saved file's path and datetaken the current time in milliseconds.
			localContentValues.put("_data", localFile.toString());
			localContentValues.put("description", "save image ---");
			localContentValues.put("mime_type", "image/jpeg");
			localContentValues.put("datetaken", Long.valueOf(new Date().getTime()));
			ContentResolver localContentResolver = mContext.getContentResolver();
			Uri localUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			localContentResolver.insert(localUri, localContentValues);												
			msg2 = Message.obtain();				
			msg2.what = 1;
			// The success toast appends this path to its text.
			msg2.obj = localFile.getPath();				
			mHandler.sendMessage(msg2);
		}else{
			msg2 = Message.obtain();
			msg2.what = 2;
			mHandler.sendMessage(msg2);						
		}
		return null;
	}
	
	/**
	 * The default Handler constructor binds to the Looper of the thread that creates the task, so
	 * the task must be built on a Looper thread and the toasts run there rather than in the
	 * background.
	 */
	class SavePicHandler extends Handler{
			
		private Context mContext;
		
		@SuppressLint("HandlerLeak") 
		public SavePicHandler(Context context){
			this.mContext = context;
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case SAVE_IMAGE_FAIL:
				ToastUtils.displayTimeShort(mContext, R.string.weibo_save_pic_fail);
				break;
			case SAVE_IMAGE_START:
				ToastUtils.displayTimeShort(mContext, R.string.weibo_begin_save_pic);
				break;
			case SAVE_IMAGE_SUCCESS:
				ToastUtils.displayTimeShort(mContext, mContext.getString(R.string.weibo_save_pic_success) + (String) msg.obj);
				
				break;
			case SAVE_IMAGE_NOT_EXIST:
				ToastUtils.displayTimeShort(mContext, R.string.weibo_save_pic_ing);
				break;
			}
		}
	};
}
