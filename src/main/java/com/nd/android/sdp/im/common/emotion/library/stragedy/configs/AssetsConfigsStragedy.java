/*
 * Lists the entry names under the "emotion" folder of the app's assets and uses them as the
 * emotion config names.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

import java.io.IOException;

/**
 * 类AssetsConfigsStragedy的实现描述：从本地assets资源获取config
 * 
 */
public class AssetsConfigsStragedy implements IConfigsStragedy
{

	@Override
	public String[] getConfigs( Context pContext )
	{
		try {
			String[] configs = pContext.getAssets( ).list( "emotion" );
			return configs;
		} catch (IOException e) {
			e.printStackTrace( );
		}
		// Reached only after an IOException has been printed, so callers must handle a null
		// result.
		return null;
	}

}
