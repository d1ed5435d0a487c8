/*
 * Wraps SceneService.scene in a deferred CmdRequest that returns the service's ImagePreLoadResult
 * unchanged when mExecute runs.
 */
package com.nd.sdp.star.command;

import com.nd.sdp.star.model.domain.ImagePreLoadResult;
import com.nd.sdp.star.model.service.SceneService;

public class SceneCmd extends BaseCmd {
	// 通过CmdRequest方式获取IService的时候,尽量使用getService(IService)的方式
	private static SceneService getService(){
		return getService(SceneService.class);
	}
	/**
	 * 获取预加载场景
	 * 
	 * @param ratio 设备分辨率
	 */
	public static CmdRequest<ImagePreLoadResult> scene(final String ratio) {
		return new CmdRequest<ImagePreLoadResult>() {
			@Override
			public ImagePreLoadResult mExecute() throws Exception {
				return fetchScene();
			}

			public ImagePreLoadResult fetchScene() throws Exception {
				// ratio is captured when the request is built and sent without any format check.
				return getService().scene(ratio);
			}
		};
	}
}
