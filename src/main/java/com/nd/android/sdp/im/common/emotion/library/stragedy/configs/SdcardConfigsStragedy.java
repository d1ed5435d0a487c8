/*
 * Lists the entry names inside the emotion directory of the app's external cache, which
 * FileUtils.getSdcardEmotionDir resolves.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;
import android.os.Environment;

import com.nd.android.sdp.im.common.emotion.library.utils.FileUtils;

import java.io.File;

public class SdcardConfigsStragedy implements IConfigsStragedy
{

	@Override
	public String[] getConfigs(Context pContext)
	{
		// Returns null when external storage is not mounted, or when the directory is missing or
		// is not a directory; a present but empty directory gives an empty array.
		if( Environment.getExternalStorageState( ).equals( Environment.MEDIA_MOUNTED ) )
		{
			File emotionDir = FileUtils.getSdcardEmotionDir( pContext );
			if( emotionDir.exists( ) && emotionDir.isDirectory( ) )
			{
				String[] configs = emotionDir.list( );
				return configs;
			}
		}
		return null;
	}

}
