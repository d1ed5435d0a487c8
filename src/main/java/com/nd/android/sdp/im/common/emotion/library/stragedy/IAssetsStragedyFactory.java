/*
 * Supplies the file strategy and the config-listing strategy used for the emotion packages bundled
 * in assets.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy;

import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;

/**
 * The strategies of the built-in (assets) emotion packages.
 */
public interface IAssetsStragedyFactory {
	IFileStragedy getFileStragedy();

	IConfigsStragedy getAssetsConfigs();
}
