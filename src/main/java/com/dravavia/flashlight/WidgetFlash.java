package com.dravavia.flashlight;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.kimoji.flashlight.R;

/**
 * Full-brightness torch screen launched from the widget. It holds the camera until back is
 * pressed or the screen is destroyed.
 */
public class WidgetFlash extends Activity {

	TextView textView;
	Camera cam;
	Camera.Parameters p;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widgetview);

		cam = Camera.open();
		p = cam.getParameters();

		p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH); // opening android
															// light
		cam.setParameters(p);
		// The LED stays lit while preview runs; the camera is stopped and released in
		// onBackPressed, or in onDestroy when the screen ends another way, such as a rotation.
		cam.startPreview();

		// brightening screen

		android.view.WindowManager.LayoutParams lp = getWindow()
				.getAttributes();
		// The full-brightness override applies to this window only.
		lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(lp);

		textView = (TextView) findViewById(R.id.textView1);

		Typeface type = Typeface.createFromAsset(getAssets(), "fonts/ac.ttf");
		textView.setTypeface(type);

	}

	@Override
	public void onBackPressed()

	{
		// startActivity only queues the launch, so the release below runs before StrobeLightConfig
		// opens the camera in its onCreate.
		Intent showMain= new Intent(this,StrobeLightConfig.class);
		startActivity(showMain);

		cam.stopPreview();
		cam.setPreviewCallback(null);
		cam.release();

		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// A second release, after onBackPressed's, does nothing.
		cam.release();
	}

}
