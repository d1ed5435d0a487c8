/*
 * Bottom toolbar entry that launches the system camera to take a photo. onClick ignores repeated
 * taps through isClickEnable, which stays false after a click until onActivityResume sets it back.
 * selectPicFromCamera picks a folder, builds a unique output file and starts the capture with
 * request code 18. It then hands the target Uri to the switcher so the caller can find the picture
 * when the result arrives.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.sdp.android.common.res.StyleUtils;

import java.io.File;

import nd.sdp.android.im.core.utils.SdCardUtils;
import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 工具栏功能 -- 拍照
 */
public class BottomFunction_Camera implements IBottomFunction{

	private boolean isClickEnable = true;
	public BottomFunction_Camera(){};
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_take_pic);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_photo;
	}

	@Override
	public boolean isEnable(IConversation converstation) {
		return true;
	}

	@Override
	public void onActivityResume(Context context) {
		isClickEnable = true;
	}

	@Override
	public void onActivityDestroy(Context context) {
	}

	@Override
	public void onClick(Context context, IBottomFunctionDataSwitcher switcher) {
		if(!isClickEnable) return;
		EventAspect.triggerEvent("IM_talk_input","发送拍照");
		// The analytics event fires before this null check, and a null context returns without
		// clearing the flag.
		if(context == null) return;
		// The flag is cleared before the launch, so if the SD card check or folder creation fails,
		// the entry stays disabled until the next resume.
		isClickEnable = false;
		selectPicFromCamera(context, switcher);
	}
	
	/**
	 *  调用系统摄像头
	 *  @param ctx  上下文应该是activity
	 */
	public void selectPicFromCamera(Context ctx, IBottomFunctionDataSwitcher switcher)
	{
		Uri mImageUri;
		File mCameraFile;
		Intent intent;
		if (!SdCardUtils.isSdCardExist())
		{
			CommonUtils.displayToast(ctx,R.string.chat_no_sdcard);
			return;
		}
		File photoFolder = ctx.getExternalFilesDir("photo");
		// Falls back to internal storage when the external files directory is unavailable. mkdir
		// creates only this last folder level.
		if(photoFolder == null)
			photoFolder = new File(ctx.getFilesDir(),"photo");
		if(!photoFolder.exists())
			if(!photoFolder.mkdir())
			{
				CommonUtils.displayToast(ctx,R.string.chat_create_dir);
				return;
			}
		//set photo capture file
		mCameraFile = new File(photoFolder.getAbsolutePath(),IMGlobalVariable.getCurrentUri()+""+System.currentTimeMillis()+".jpg");
		mImageUri = Uri.fromFile(mCameraFile);
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);// 指定摄像头返回图片存储位置
        Activity activity = StyleUtils.contextThemeWrapperToActivity(ctx);
        activity.startActivityForResult(intent, 18);
		if (switcher!=null) {
			// The switcher gets the Uri right after the launch, before any photo has been written.
			switcher.dataSwitch(mImageUri);
		}
	}
	@Override
	public boolean equals(Object o) {
		// Any two BottomFunction_Camera instances are equal; any other object falls back to
		// identity comparison.
		if (o==null || !(o instanceof BottomFunction_Camera)) {
			return super.equals(o);
		}
		return true;
	}
}
