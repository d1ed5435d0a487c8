package com.nd.android.lottery.sdk;

/**
 * AUTO-GENERATED FILE.DO NOT MODIFY.
 */
public final class R {

	public static final class id {

		public static final int wb_content = 0x7f0d00fc;
	}

	public static final class layout {

		public static final int app_facrory_common_webview_fragment = 0x7f030025;
	}

	public static final class string {

		public static final int app_name = 0x7f070014;
	}
}
