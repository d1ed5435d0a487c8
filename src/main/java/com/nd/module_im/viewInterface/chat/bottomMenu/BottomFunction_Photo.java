/*
 * Bottom toolbar entry, enabled for every conversation, that opens the local album so the user can
 * pick up to 9 pictures; the album is started for a result with request code 19. Repeated taps are
 * ignored: isClickEnable is cleared on a click and set back in onActivityResume.
 */
package com.nd.module_im.viewInterface.chat.bottomMenu;

import android.app.Activity;
import android.content.Context;

import com.nd.android.sdp.im.common.lib.imagechooser.ActivityConfig;
import com.nd.android.sdp.im.common.lib.imagechooser.LocalAlbumMultiSelect;
import com.nd.module_im.R;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.sdp.android.common.res.StyleUtils;

import nd.sdp.android.im.sdk.im.conversation.IConversation;

/**
 * 工具栏功能相册
 */
public class BottomFunction_Photo implements IBottomFunction{

	private boolean isClickEnable = true;
	public BottomFunction_Photo(){};
	
	@Override
	public String getLabel(Context ctx) {
		return ctx.getString(R.string.chat_attach_picture);
	}

	@Override
	public int getAppResId() {
		return R.drawable.chat_bottom_icon_picture;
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
		EventAspect.triggerEvent("IM_talk_input","发送照片");
		// A null context returns after the event has been logged, without clearing the flag.
		if(context  == null) return;
		isClickEnable = false;
		selectPicFromLocal(context);
	}
	
	/**
	 * 跳转本地相册多选
	 */
	public void selectPicFromLocal(Context context) {
		// No images are preselected, so the chooser starts empty, and one selection is capped at 9
		// pictures.
		ActivityConfig build = new ActivityConfig.ActivityConfigBuilder()
				.setImages(null)
				.setLimitCount(9)
				.setStyle(R.style.ImageChooseDefaultStyle_Chat)
				.setRequestCode(19)
				.build();
		Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
		LocalAlbumMultiSelect.startLocalAlbumMultiSelect(activity,build);
	}
	@Override
	public boolean equals(Object o) {
		// All BottomFunction_Photo instances are equal; other objects use identity comparison.
		if (o==null || !(o instanceof BottomFunction_Photo)) {
			return super.equals(o);
		}
		return true;
	}
}
