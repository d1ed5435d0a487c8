/*
 * Distinct integer codes for phone memory, SD memory and external SD memory.
 */
package com.nd.android.sdp.module_file_explorer.helper;

public class MemType {
	public final static int TYPE_PHONE_MEMORY = 256;
	public final static int TYPE_SD_MEMORY = 257;
	public final static int TYPE_EXSD_MEMORY = 258;
}
