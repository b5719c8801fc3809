/*
 * Shows the white layout and raises this window's own brightness to full. As a window attribute,
 * the override lasts only while this activity is shown and leaves the system brightness setting as
 * it was.
 */
package com.dravavia.flashlight;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.kimoji.flashlight.R;

/**
 * Screen light: a plain white screen with the window at full brightness.
 */
public class White extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.white);

		// brightening screen

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);
	}

}
