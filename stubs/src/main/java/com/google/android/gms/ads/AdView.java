/*
 * Stand-in for the AdMob SDK's AdView, which no registry here serves: an empty view that holds the
 * banner slot in the layout. An ad service is not rebuilt, so loadAd never loads anything.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain View here, while AdMob's AdView is a ViewGroup.
 */
public class AdView extends View {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
	}

}
