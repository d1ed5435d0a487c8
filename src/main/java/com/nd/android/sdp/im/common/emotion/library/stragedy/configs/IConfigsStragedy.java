/*
 * Returns the names of the emotion package configs available to the given Context.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import android.content.Context;

/**
 * Where the emotion package configs are listed from (assets or sd card).
 */
public interface IConfigsStragedy {
	String[] getConfigs(Context pContext);
}
