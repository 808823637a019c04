// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): the SDK's start settings.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
	private String appId;
	private String appName;

	public String getAppId() { return appId; }

	public String getAppName() { return appName; }

	public static class Builder {
		private final TTAdConfig config = new TTAdConfig();

		public Builder appId(String appId) { config.appId = appId; return this; }

		public Builder appName(String appName) { config.appName = appName; return this; }

		/** Network types for direct downloads; the stand-in downloads nothing. */
		public Builder directDownloadNetworkType(int... types) { return this; }

		/**
		 * Ignored here; the real SDK keeps this flag in its config.
		 */
		public Builder supportMultiProcess(boolean support) { return this; }

		public TTAdConfig build() { return config; }
	}
}
