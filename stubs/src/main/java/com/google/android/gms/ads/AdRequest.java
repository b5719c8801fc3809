/*
 * Stand-in for the AdMob SDK's AdRequest, which no registry here serves. It only carries the
 * builder calls the app makes; nothing is ever sent.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		/**
		 * The device id is dropped here, while AdMob's builder records it so that device is served
		 * test ads.
		 */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}

	}

}
