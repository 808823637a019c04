// Plain stand-in for the ad network's SDK (an ad service, not rebuilt): what one ad request asks for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
	private String codeId;
	private int adCount;
	private int imgAcceptedWidth;
	private int imgAcceptedHeight;
	private float expressViewAcceptedWidth;
	private float expressViewAcceptedHeight;
	private int orientation;

	public String getCodeId() { return codeId; }

	/** Ads a load returns: one when unset. */
	public int getAdCount() { return adCount > 0 ? adCount : 1; }

	public int getImgAcceptedWidth() { return imgAcceptedWidth; }

	public int getImgAcceptedHeight() { return imgAcceptedHeight; }

	/** In dp. */
	public float getExpressViewAcceptedWidth() { return expressViewAcceptedWidth; }

	public float getExpressViewAcceptedHeight() { return expressViewAcceptedHeight; }

	public int getOrientation() { return orientation; }

	public static class Builder {
		private final AdSlot slot = new AdSlot();

		public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

		/** Deep links open nothing in the stand-in. */
		public Builder setSupportDeepLink(boolean support) { return this; }

		public Builder setImageAcceptedSize(int width, int height) {
			slot.imgAcceptedWidth = width;
			slot.imgAcceptedHeight = height;
			return this;
		}

		public Builder setExpressViewAcceptedSize(float width, float height) {
			slot.expressViewAcceptedWidth = width;
			slot.expressViewAcceptedHeight = height;
			return this;
		}

		public Builder setAdCount(int count) { slot.adCount = count; return this; }

		/** No user is tracked by the stand-in. */
		public Builder setUserID(String userId) { return this; }

		public Builder setOrientation(int orientation) { slot.orientation = orientation; return this; }

		public AdSlot build() { return slot; }
	}
}
