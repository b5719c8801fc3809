/*
 * Runs the main screen: one toggle lights the camera LED as a steady torch through the shared cam
 * and its Parameters p, another starts the StrobeRunner singleton on a new thread, and the wheel
 * sets the runner's delays. Starting the strobe turns the torch off and releases the camera, and
 * the torch branch reopens it when opened is false. The screen also reads the battery level once,
 * plays click sounds when enabled and loads banner and interstitial ads. showMessage, reachable
 * through mHandler and mShowToastRunnable, reports and clears the runner's error and unchecks the
 * strobe toggle.
 */
package com.dravavia.flashlight;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.kimoji.flashlight.R;

import it.sephiroth.android.wheel.view.Wheel;

public class StrobeLightConfig extends Activity

{

	Button btn_menu;

	private ToggleButton button;
	private Button white;
	private Button buttonmain;
	/**
	 * True while this activity has the torch lit through cam; only the torch button's branches
	 * change it.
	 */
	private boolean isLighOn = false;
	boolean on = false;
	/**
	 * Back presses counted while the strobe runs; reset to 0 each time the strobe starts.
	 */
	int times = 0;
	StrobeRunner runner;
	TextView box;
	Typeface type;
	Camera cam;
	/**
	 * True while cam holds an open camera: it starts true because onCreate opens one, goes false
	 * when the strobe toggle releases it, and decides whether onDestroy releases it.
	 */
	boolean opened = true;
	SoundPool spool;
	/**
	 * SoundPool sample ids returned by load and passed to Play.
	 */
	int move, tikot, tik;
	/**
	 * Set once the "Turn ON Strobe first" toast has shown, and cleared each time the strobe
	 * starts.
	 */
	boolean spinned = false;
	Wheel mWheel;
	Thread strobeThread;
	TextView txtBattery;
	ImageView indicator, strobedash;
	SharedPreferences myPref;
	Dialog dialog;
	private InterstitialAd interstitial;
	String admobFS;

	Camera.Parameters p;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		myPref = PreferenceManager.getDefaultSharedPreferences(this);
		// The camera is opened before any click, so opened starts true; p is the one parameter set
		// that every later flash-mode change edits and writes back.
		cam = Camera.open();
		p = cam.getParameters();
		// load ads

		admobFS = getString(R.string.admobid);

		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(this.getResources().getString(R.string.admobid))
				.build();
		adView.loadAd(adRequest);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(admobFS);

		// show the interstitial as soon as it has loaded
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
		interstitial.loadAd(adRequest);

		type = Typeface.createFromAsset(getAssets(), "fonts/ac.ttf");
		ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
		box = (TextView) findViewById(R.id.TextView01);
		box.setTypeface(type);
		// The runner is a shared singleton, and its controller field points back at this activity.
		runner = StrobeRunner.getInstance();
		runner.controller = this;
		button = (ToggleButton) findViewById(R.id.buttonFlashlight);
		white = (Button) findViewById(R.id.button1);
		buttonmain = (Button) findViewById(R.id.Button01main);
		btn_menu = (Button) findViewById(R.id.btn_menu);
		txtBattery = (TextView) findViewById(R.id.battery);
		txtBattery.setTypeface(type);
		indicator = (ImageView) findViewById(R.id.indicator);
		strobedash = (ImageView) findViewById(R.id.strobedash);

		batteryLevel();

		white.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Only swaps the dash image; the runner is not asked to stop here.
				if (runner.isRunning)
					strobedash.setImageResource(R.drawable.strobesoff);

				startActivity(new Intent(StrobeLightConfig.this, White.class));

			}
		});

		btn_menu.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {

				Intent i = new Intent(StrobeLightConfig.this,
						UserSettingActivity.class);
				startActivityForResult(i, 0);
				displayInterstitial();
			}
		});

		buttonmain.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				dialog = new Dialog(StrobeLightConfig.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.maindialog);
				dialog.setCancelable(true);

				Button back = (Button) dialog.findViewById(R.id.Button02);
				back.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						dialog.cancel();
					}
				});
				Button button = (Button) dialog.findViewById(R.id.Button01);
				button.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {
						Intent browserIntent = new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://market.example/user/sample-author/portfolio"));
						startActivity(browserIntent);
					}
				});

				dialog.show();

			}

		});

		button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {

				// Three cases: a running strobe is asked to stop, a lit torch is turned off, or
				// else the torch is turned on.
				if (runner.isRunning) {
					displayInterstitial();
					button.setChecked(false);
					runner.requestStop = true;
					on = false;
					strobedash.setImageResource(R.drawable.strobesoff);

					Toast.makeText(getApplicationContext(), "Strobe OFF",
							Toast.LENGTH_SHORT).show();
				}

				else if (isLighOn) {
					Play(tik);
					p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					cam.setParameters(p);
					cam.stopPreview();
					isLighOn = false;
				} else {
					if (runner.isRunning) {
						button.setChecked(false);
						runner.requestStop = true;
						on = false;
						strobedash.setImageResource(R.drawable.strobesoff);
					}

					// The strobe toggle releases the camera and clears opened, so it must be
					// reopened and its parameters read again before torch mode can be set.
					if (opened == false) {
						cam = Camera.open();
						p = cam.getParameters();
						opened = true;
					}

					Play(tikot);
					p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					cam.setParameters(p);
					// The LED stays lit while the preview runs; stopPreview in the off branch ends
					// it.
					cam.startPreview();

					isLighOn = true;
				}

			}
		});

		// strobe toggle

		togglebutton.setOnClickListener(new ToggleButton.OnClickListener() {

			public void onClick(View v) {

				// isChecked already holds the new state when the click arrives, so checked means
				// start the strobe.
				if (togglebutton.isChecked()) {

					// A lit torch is turned off and its button unchecked first, so the strobe
					// starts from a dark LED.
					if (isLighOn) {
						button.setChecked(false);
						p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						cam.setParameters(p);
						cam.stopPreview();
						isLighOn = false;
						opened = false;
						cam.release();
						times = 0;
					}

					cam.release();

					spinned = false;
					on = true;

					// A fresh Thread wraps the same runner on each start, since a Thread can be
					// started only once.
					strobeThread = new Thread(runner);

					times = 0;
					strobeThread.start();
					strobedash.setImageResource(R.drawable.strobeson);

					// With the camera released, opened goes false, so the torch branch reopens it
					// and onDestroy skips releasing it.
					opened = false;

				} else {

					// Stopping only sets requestStop for the runner to read; the thread is not
					// joined here.
					runner.requestStop = true;
					on = false;
					strobedash.setImageResource(R.drawable.strobesoff);
					cam.release();

				}
			}
		});

		// sound code
		spool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		move = spool.load(this, R.raw.move, 1);
		tikot = spool.load(this, R.raw.tikot, 1);
		tik = spool.load(this, R.raw.tik, 1);

		mWheel = (Wheel) findViewById(R.id.wheel);

		mWheel.setOnScrollListener(new Wheel.OnScrollListener() {

			public void onScrollStarted(Wheel view, float value, int roundValue) {

				// While the strobe is off the toast shows once per strobe start; otherwise the
				// move sound plays.
				if (!runner.isRunning && !spinned) {
					Toast.makeText(getApplicationContext(),
							"Turn ON Strobe first", Toast.LENGTH_SHORT).show();
					spinned = true;
				} else

					Play(move);

			}

			public void onScrollFinished(Wheel view, float value, int roundValue) {

			}

			public void onScroll(Wheel view, float value, int roundValue) {

				// map the wheel position to a strobe delay between 25 and 500
				float v1 = (1 + value) / 2 * 500;
				// Worked example: value 0 gives (1+0)/2*500 = 250, value -1 gives 0, which is
				// raised to 25, and anything above 500 is cut to 500.
				if (v1 < 25) {
					v1 = 25;
				}

				if (v1 > 500) {
					v1 = 500;
				}
				int v = (int) v1;

				// The label falls as the delay grows: 25 gives |0.5-10| = 9.5, cut to 9; 250 gives
				// 5; 500 gives 0.
				String s = Integer.toString((int) Math.abs(v1 / 50 - 10));
				box.setText(s);
				// The same delay is used for both the on and the off time.
				runner.delay = v;
				runner.delayoff = v;

			}
		});
		// Runs last, so the torch listener and the sounds exist before a possible performClick.
		setPrefForFirst();
	}

	// battery level
	private void batteryLevel() {
		BroadcastReceiver batteryLevelReciver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {

				// Unregistering on the first broadcast makes this a one-time read of the level.
				context.unregisterReceiver(this);
				int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
				int level = -1;
				// Missing extras leave level at -1, shown as "-1%"; raw 45 of scale 50 gives
				// 4500/50 = 90, which picks the ninety image.
				if (rawlevel >= 0 && scale > 0) {
					level = (rawlevel * 100) / scale;
				}

				txtBattery.setText(level + "%");

				// Levels of 1 or less, including -1, match no branch and leave the indicator image
				// as it was.
				if (level > 90)
					indicator.setImageResource(R.drawable.hundred);
				else if (level > 80 && level <= 90)
					indicator.setImageResource(R.drawable.ninety);
				else if (level > 70 && level <= 80)
					indicator.setImageResource(R.drawable.eighty);
				else if (level > 60 && level <= 70)
					indicator.setImageResource(R.drawable.seventy);
				else if (level > 50 && level <= 60)
					indicator.setImageResource(R.drawable.sixty);
				else if (level > 40 && level <= 50)
					indicator.setImageResource(R.drawable.fifty);
				else if (level > 30 && level <= 40)
					indicator.setImageResource(R.drawable.fourty);
				else if (level > 20 && level <= 30)
					indicator.setImageResource(R.drawable.thirty);
				else if (level > 10 && level <= 20)
					indicator.setImageResource(R.drawable.twenty);
				else if (level > 1 && level <= 10)
					indicator.setImageResource(R.drawable.ten);

			}
		};
		IntentFilter batteryLevelFliter = new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED);
		// The battery broadcast is sticky, so registering delivers the current state at once.
		registerReceiver(batteryLevelReciver, batteryLevelFliter);
	}

	public void displayInterstitial() {
		// Callers can invoke this at any time; nothing shows until the ad has loaded.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	protected void onStop() {
		// Leaving the screen asks the strobe to stop and unchecks its toggle, while the steady
		// torch is left as it is.
		runner.requestStop = true;
		ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
		togglebutton.setChecked(false);
		super.onStop();
	}

	/* code to enable led on startup to ture or false from settings */

	private void setPrefForFirst() {

		// With led_on_start set, the torch button is clicked in code, running its listener as a
		// tap would, sound included when enabled.
		if (myPref.getBoolean("led_on_start", false)) {
			button.performClick();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Releases only while this activity still holds the camera; after a strobe start it was
		// already released and opened is false.
		if (opened) {
			cam.stopPreview();
			cam.setPreviewCallback(null);
			cam.release();
			cam = null;
		}

	}

	public void onBackPressed()

	{

		if (runner.isRunning) {

			// The first press while strobing asks the runner to stop and warns; further presses do
			// nothing until the runner stops running, and then back works normally.
			if (times == 0) {

				runner.requestStop = true;

				Toast press = Toast.makeText(getApplicationContext(),
						"Press on more time to go back", Toast.LENGTH_SHORT);
				press.show();
				times++;

			}

		} else

			super.onBackPressed();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

	}

	public void Play(int sound)

	{
		// Plays nothing unless sound_enabled is set; the music stream's current volume index is
		// passed as both left and right volume, with priority 1, no loop and normal rate.
		if (myPref.getBoolean("sound_enabled", false)) {

			AudioManager mgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			float streamVolumeCurrent = mgr
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			spool.play(sound, streamVolumeCurrent, streamVolumeCurrent, 1, 0,
					1f);
		}
	}

	public void showMessage() {
		// The error is read and cleared together, so each message shows at most once; an empty
		// string means no error, yet the toggle is unchecked either way.
		String err = runner.errorMessage;
		runner.errorMessage = "";
		if (!err.equals("")) {
			Toast.makeText(getApplicationContext(), err, Toast.LENGTH_SHORT)
					.show();
		}
		ToggleButton togglebutton = (ToggleButton) findViewById(R.id.ToggleButton01);
		togglebutton.setChecked(false);
	}

	/**
	 * Created with the activity on the main thread, so runnables posted to it, such as
	 * mShowToastRunnable, run showMessage there.
	 */
	public final Handler mHandler = new Handler();

	public final Runnable mShowToastRunnable = new Runnable() {
		public void run() {

			showMessage();

		}
	};

}
