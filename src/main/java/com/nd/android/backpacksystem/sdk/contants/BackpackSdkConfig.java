/*
 * Static SDK settings: the selected server environment, an optional API version appended to its
 * URL, and switches for SdkLog timing output.
 */
package com.nd.android.backpacksystem.sdk.contants;

import com.nd.android.backpacksystem.sdk.util.SdkLog;

public class BackpackSdkConfig {
	private static String version;
	
	/**
	 * Defaults to PRODUCT; the cached URL changes only through setEnvironment.
	 */
	private static String environmentUrl = Environment.PRODUCT.getUrl();
	private static Environment environment = Environment.PRODUCT;

	public static void setEnvironment(Environment env) {
	    // Clears any earlier version, so the URL becomes the bare base address.
	    version = null;
		environment = env;
		environmentUrl = env.getUrl();
	}

	public static void setEnvironment(Environment env, String pVersion) {
	    // version is assigned before getUrl runs, because getUrl reads it.
	    version = pVersion;
	    environment = env;
	    environmentUrl = env.getUrl();
	}

	public static String getEnvironmentUrl() {
		return environmentUrl;
	}
	
	public static Environment getEnvironment() {
		return environment;
	}
	
	public static void setSdkExcuteTimeLoggable(boolean b) {
		SdkLog.setEnableLog(b);
	}
	
	public static void setSdkExcuteTimeLogFilter(int minTime) {
		SdkLog.setMinTime(minTime);
	}
	
	public enum Environment {

		DEBUG("http://pack.debug.example"), DEV("http://pack.dev.example"), PRODUCT(
				"http://pack.example"), AWS("http://pack.aws.example"), PRE_PRODUCT(
				"http://pack.beta.example");
		
		private String env;

		Environment(String env) {
			this.env = env;
		}

		public String getUrl() {
			// A version that is null or only whitespace is ignored; otherwise, for example, DEV
			// with version "v0.1" gives its base address + "/v0.1".
			return (version != null && !"".equals(version.trim())) ? env + "/" + version : env;
		}
		
        @Override
        public String toString() {
            return getUrl();
        }
	}
}
