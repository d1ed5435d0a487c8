/*
 * Shows a user's avatar in an ImageView by passing the uid to ContentServiceAvatarManager.
 */
package com.nd.schoollife.ui.common.util;

import android.widget.ImageView;

import com.nd.contentService.ContentServiceAvatarManager;

public class HeadImageUtil {
	public static void showHeadImage(long uid,ImageView imageView){
		ContentServiceAvatarManager.displayAvatar(uid,imageView); 
	}
}
