/*
 * Holds one version record parsed from the update response, with every field kept as a string. The
 * forced-update flag is read through isForceUpdate.
 */
package com.nd.smartcan.frame.update;

import java.io.Serializable;

/**
 * <pre>
 * 升级的版本信息。
 * </pre>
 */
public class VersionInfo implements Serializable{
	private static final long serialVersionUID = 325355190203631010L;
	public String id = "";
	public String size = "";
	public String version_name = "";
	public String version_code = "";
	/**
	 * Defaults to "0", which isForceUpdate treats as not forced.
	 */
	public String is_force_update = "0";
	public String download_url = "";
	public String checksum = "";//校验码
	public String version_describe = "";//版本描述
	public String patch_download_url = "";
	public String patch_checksum = "";

	/**
	 * 当前是否需要强制更新
	 * @return 是否强制更新
	 */
	public boolean isForceUpdate(){
		// Only the exact string "1" means forced; null or any other value means not forced.
		boolean state = false;
		if(is_force_update != null && is_force_update.equals("1")){
			state = true;
		}
		return state;
	}
}
