/*
 * Static helpers for community screens: loading community avatars through the shared image loader,
 * building avatar paths, copying a bundled default avatar into app storage, turning a DaoException
 * into a SquareErrorBean, and toasting such beans. getErrorBean builds the beans that
 * showErrorShortToast and showErrorCustomToast later inspect, using the error code and message.
 * MaxLengthWatcher is a TextWatcher that trims an EditText back to a character limit. No state is
 * kept between calls, and the class cannot be instantiated.
 */
package com.nd.schoollife.ui.common.util;

import com.nd.schoollife.R;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.nd.schoollife.GlobalSetting;
import com.nd.schoollife.bussiness.ErrMsgHelper;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.constant.ConstDefine;
import com.nd.schoollife.common.utils.common.FileUtil;
import com.nd.schoollife.common.utils.ui.SchoolLifeGlobal;
import com.nd.schoollife.common.utils.ui.ToastUtil;
import com.nd.schoollife.ui.FileCom;
import com.nd.smartcan.frame.exception.DaoException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 圈子通用方法
 * 
 */
public final class CommunityUtils {

	private final static String TAG = "CommunityUtils";

	private CommunityUtils() {

	}

	/**
	 * 显示圈子头像
	 * 
	 * @param communityID
	 *            圈子的ID
	 * @param avatar 
	 */
	public static void showAvatar(long communityID, String avatar,
			ImageView imageView) {
		// Delegates to the four-argument overload with no loading listener.
		showAvatar(communityID, avatar, imageView, null);
	}

	/**
	 * 显示圈子头像
	 * 
	 * @param communityID
	 *            圈子的ID
	 * @param avatar 
	 */
	public static void showAvatar(long communityID, String avatar,
			ImageView imageView, ImageLoadingListener lis) {
		// Converts the stored avatar value into its small-size download URL. The display options
		// are cloned from the global loader options on each call and add the shared HTTP header
		// map as downloader extra, so the global options object itself is left unchanged.
		String mCommunityAvatar = FileCom.getFileDownUrlSmallSize(avatar);
		// 调用加载图片
		ImageLoader.getInstance().displayImage(mCommunityAvatar, imageView,new DisplayImageOptions.Builder().cloneFrom(SchoolLifeGlobal.imgLoaderOptions).extraForDownloader(ConstDefine.getHttpHashMap()).build(), lis);
	}

	/**
	 * 
	 * @param filename
	 *            文件ID
	 * @return
	 */
	public static String getAvatatPath(String filename) {
		String path = null;
		// Joins the file name onto a fixed file-server base; nothing is escaped or checked.
		path = "http://files.cdn.example/v0.3/file/" + filename;
		return path;
	}
	
	/**
	 * 
	 * 根据communityID和key组装出访问地址
	 * @param key 部门头像的key.
	 * @return 图片访问地址
	 */
	public static String getAvatarPathByKey(long communityID,String key) {
		// Builds a relative path; for example, ID 42 and key abc give communities/42/avatar/abc.
		StringBuilder builder = new StringBuilder();
		builder.append("communities/");
		builder.append(communityID);
		builder.append("/avatar/");
		builder.append(key);
		// An empty key is only logged; the path is still returned and then ends in /avatar/.
		if(TextUtils.isEmpty(key)){
			Log.e(TAG,"key is empty!");
		}
		return builder.toString();
	}

	/**
	 * 获取默认头像本地路径（如不存在将创建后返回路径）
	 * @param ctx 上下文
	 * @return
	 */
	public static String getDefaultAvatarPath(Context ctx) {
		// The copy lives in the app's private files directory and is created only when missing, so
		// later calls just return its path.
		File fileDir = ctx.getFilesDir();
		File file = new File(fileDir.getPath(), "default_community_header.png");
		if (!file.exists()) {
			try {
				AssetManager am = ctx.getAssets();
				InputStream is = am.open("default_community_header.png");
				OutputStream os = new FileOutputStream(file);
				// The asset is decoded and then re-encoded as PNG at quality 100 rather than
				// copied byte for byte.
				Bitmap bitmap = FileUtil.decodeInputStreamAsBitmap(is);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();
	}
	
	/**
	 * 根据DaoException实例，获取SquareErrorBean
	 * @param ex
	 * @return
	 */
	public static SquareErrorBean getErrorBean(DaoException ex){
		ex.printStackTrace();
		SquareErrorBean eb = new SquareErrorBean();
		// The numeric code is stored as text; for example, code 404 becomes "404".
		eb.setErrorCode(""+ex.getCode());
		try{
			// Looks up a readable message using the application-wide context; if that lookup
			// throws, the exception's own message is used instead.
			eb.setMsg(ErrMsgHelper.getDaoExceptionErrMsg(GlobalSetting.applicationContext, ex));
		}catch (Exception ex1){
			eb.setMsg(ex.getMessage());
		}
		return eb;
	}

	/**
	 * 显示错误信息通用方法（短吐司）
	 * @param context 上下文环境
	 * @param resultData 结果数据
	 * @param defaultToastStr 默认提示消息
	 */
	public static void showErrorShortToast(Context context, Object resultData, String defaultToastStr){
		// The bean's message is shown when it is non-empty or when the code is
		// network_not_connection. Any other input, including null or a result that is not a bean,
		// shows the default text.
		if(resultData!=null&&resultData instanceof SquareErrorBean){
			SquareErrorBean eb = (SquareErrorBean)resultData;
			if("network_not_connection".equals(eb.getErrorCode())||!TextUtils.isEmpty(eb.getMsg())){
				ToastUtil.showShortToast(context, eb.getMsg());
				return;
			}
		}
		ToastUtil.showShortToast(context, defaultToastStr);
	}
	
	/**
	 * 显示错误信息通用方法（短吐司）
	 * @param context 上下文环境
	 * @param resultData 结果数据
	 * @param defaultToastStr 默认提示消息
	 */
	public static void showErrorCustomToast(Context context, Object resultData, String defaultToastStr){
		if(resultData!=null&&resultData instanceof SquareErrorBean){
			SquareErrorBean eb = (SquareErrorBean)resultData;
			if("network_not_connection".equals(eb.getErrorCode())||!TextUtils.isEmpty(eb.getMsg())){
				ToastUtil.showShortToast(context, eb.getMsg());
				return;
			}
		}
		// This is the only difference from showErrorShortToast: the fallback uses the custom
		// toast, while bean messages still use the plain short toast.
		ToastUtil.showShortCustomToast(context, defaultToastStr);
	}
	
	/**
	 * Warns with a toast and cuts its EditText back to maxLen characters whenever the text grows
	 * past that limit.
	 */
	public static class MaxLengthWatcher implements TextWatcher {
		private int maxLen = 0;
		private EditText editText = null;
		private Context mContext;

		public MaxLengthWatcher(Context pContext, int maxLen, EditText editText) {
			this.mContext = pContext;
			this.maxLen = maxLen;
			this.editText = editText;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {

		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// Reads the whole text from the EditText instead of using the callback arguments, so
			// length is counted in UTF-16 chars.
			Editable editable = editText.getText();
			int len = editable.toString().length();

			if (len > maxLen) {
				ToastUtil.showShortToast(mContext, String.format(mContext.getString(R.string.forum_not_exceed_string_num), maxLen));

				// The cursor end is saved first because setText below resets the selection.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, maxLen);
				// setText fires this watcher again, but the new length equals maxLen, so the
				// second pass changes nothing.
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					// The cursor is clamped to the new end; for example, with maxLen 10 and the
					// cursor at 12 after a paste, it moves to 10.
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);
			}
		}
	}
}
