package com.nd.sdp.im.transportlayer;

public final class R {

	// 注意：此文件为自动生成，请勿修改

	public static final class string {
		private string() {
		}

		public static final int app_name = 0x7f070014;
	}
	
	public static final class layout {
		private layout() {
		}

		public static final int app_facrory_common_webview_fragment = 0x7f030025;
	}
	
	public static final class id {

		private id() {
		}

		public static final int wb_content = 0x7f0d00fc;
	}
}
