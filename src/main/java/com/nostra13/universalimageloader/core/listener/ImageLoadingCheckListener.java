/*
 * Callback that decides, for each image URI, whether a network request should be sent.
 */
package com.nostra13.universalimageloader.core.listener;

/**
 * 图片加载检测监听器
 */
public interface ImageLoadingCheckListener {
	
	boolean needSendRequest(String uri);

}
