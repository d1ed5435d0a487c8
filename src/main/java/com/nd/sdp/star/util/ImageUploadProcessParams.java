/*
 * Public mutable defaults: target width and height for wifi and non-wifi networks, plus the
 * compression quality.
 */
package com.nd.sdp.star.util;

public class ImageUploadProcessParams {

	/**wifi环境下的目标尺寸*/
	public int wifi_height = 1024;
	public int wifi_width = 1920;
	
	/**非wifi环境下的目标尺寸*/
	public int no_wifi_height = 600;
	public int no_wifi_width = 640;
	
	/**图片质量*/
	public int compress_quality = 80;
	
	
}
