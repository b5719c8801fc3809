/*
 * Stand-in for the AdMob SDK's InterstitialAd, which no registry here serves. An ad service is
 * not rebuilt: loadAd never loads an ad, isLoaded answers false and show does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	/**
	 * The listener is dropped here, while AdMob's InterstitialAd keeps it and calls it when an ad
	 * loads, fails or closes.
	 */
	public void setAdListener(AdListener listener) {
	}

	public void loadAd(AdRequest request) {
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}

}
