/*
 * Holds the lottery server choice as static state shared by every caller. setEnvironment replaces
 * both the environment and the version; until it is called, PRODUCT with a null version yields the
 * bare PRODUCT URL.
 */
package com.nd.android.lottery.sdk.common;

/**
 * 抽奖 SDK 的服务器选择；静态状态，所有调用方共用
 */
public class LotterySdkConfig {

	private static String version;

	private static Environment environment = Environment.PRODUCT;

	public static void setEnvironment(Environment env, String pVersion) {
		version = pVersion;
		environment = env;
	}

	public static String getEnvironmentUrl() {
		return environment.getUrl();
	}

	public enum Environment {

		DEBUG("http://lottery.debug.example"), DEV("http://lottery.dev.example"), PRODUCT(
				"http://lottery.example"), AWS("http://lottery.aws.example"), PRE_PRODUCT(
				"http://lottery.beta.example");

		private String env;

		Environment(String env) {
			this.env = env;
		}

		public String getUrl() {
			// The version is read on every call, not at construction, so a later setEnvironment
			// changes the URL of all constants; a non-blank version v yields base + "/" + v, and a
			// blank one yields the base alone.
			return (version != null && !"".equals(version.trim())) ? env + "/" + version : env;
		}

		@Override
		public String toString() {
			return getUrl();
		}
	}
}
