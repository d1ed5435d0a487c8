/*
 * Builds content-service download URLs for a file id, either at the fixed 160 size or at the
 * globally configured image width.
 */
package com.nd.schoollife.ui;

import com.nd.schoollife.GlobalSetting;
import com.nd.smartcan.content.CsManager;

public class FileCom {
	public static String getFileDownUrlSmallSize(String fid) {
		return CsManager.getDownCsUrlByRangeDen(fid, CsManager.CS_FILE_SIZE.SIZE_160, null);
	}

	public static String getFileDownUrlNormalSize(String fid) {
		return CsManager.getDownCsUrlByRangeDen(fid, GlobalSetting.getImageWidth(), null);
	}
}
