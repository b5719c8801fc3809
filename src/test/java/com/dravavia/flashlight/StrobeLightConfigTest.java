/*
 * Drives StrobeLightConfig through Robolectric and checks it from outside. Each test starts a
 * fresh activity and acts on it by clicks, touches, broadcasts or lifecycle steps. It then reads
 * back package-visible fields such as cam, spool, runner, box, txtBattery and indicator. Camera
 * and SoundPool are Robolectric shadows, so the tests read flash mode, preview state and which
 * sound resources were played instead of hardware. Preferences written inside a test persist into
 * activities started later in that same test, and the settings test depends on this.
 */
package com.dravavia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.SwitchPreference;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;
import com.kimoji.flashlight.R;

import it.sephiroth.android.wheel.view.Wheel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class StrobeLightConfigTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * setup() runs the lifecycle through resume, so whatever the activity does on start has
	 * already happened when this returns.
	 */
	private StrobeLightConfig start() {
		return Robolectric.buildActivity(StrobeLightConfig.class).setup().get();
	}

	@Test
	public void startShowsMainScreenWithFontAndAdSlot() {
		StrobeLightConfig a = start();
		// The font is checked through its shadow, whose description keeps the path the typeface
		// was loaded from.
		ShadowLegacyTypeface font = Shadow.extract(((TextView) a.findViewById(R.id.TextView01)).getTypeface());
		assertTrue(font.getFontDescription().getFamilyName().endsWith("fonts/ac.ttf"));
		assertTrue(a.findViewById(R.id.adView) instanceof AdView);
		assertFalse(((ToggleButton) a.findViewById(R.id.buttonFlashlight)).isChecked());
	}

	@Test
	public void batteryShowsLevelAndBandOnceAndMissingExtrasShowMinusOne() {
		StrobeLightConfig a = start();
		// Worked case: level 45 of scale 50 is 45 * 100 / 50 = 90, so the text reads 90% and the
		// ninety drawable is chosen.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 45).putExtra("scale", 50));
		// The broadcast is queued on the main looper, and idling it delivers the broadcast before
		// the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90%", a.txtBattery.getText().toString());
		assertEquals(R.drawable.ninety, shadowOf(a.indicator.getDrawable()).getCreatedFromResId());
		// the receiver is gone after the first delivery
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 5).putExtra("scale", 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("90%", a.txtBattery.getText().toString());

		StrobeLightConfig b = start();
		// With no level or scale extras, the text must show -1% and the indicator must stay
		// without a drawable.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-1%", b.txtBattery.getText().toString());
		assertNull(b.indicator.getDrawable());
	}

	@Test
	public void torchTurnsLedOnAndOffSilentlyBySoundDefault() {
		StrobeLightConfig a = start();
		// Sound defaults to off, so neither this click nor the one that turns the torch off may
		// play tikot or tik.
		a.findViewById(R.id.buttonFlashlight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.cam.getParameters().getFlashMode());
		assertTrue(shadowOf(a.cam).isPreviewing());
		a.findViewById(R.id.buttonFlashlight).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, a.cam.getParameters().getFlashMode());
		assertFalse(shadowOf(a.cam).isPreviewing());
		assertFalse(shadowOf(a.spool).wasResourcePlayed(R.raw.tikot));
		assertFalse(shadowOf(a.spool).wasResourcePlayed(R.raw.tik));
	}

	/**
	 * Sends a down, a single move of dx and an up, all at y = 10 from the centre. The Wheel
	 * changes its value by 2 * dx / width, so dx = -width takes it from 0 to -1, and a later
	 * +width / 2 brings it back to 0.
	 */
	private void drag(Wheel wheel, float dx) {
		long t = SystemClock.uptimeMillis();
		float x = wheel.getWidth() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + dx, 10, 0));
	}

	@Test
	public void wheelSetsDelayAndDigitAndHintsOnceWhileStrobeIsOff() {
		StrobeLightConfig a = start();
		Wheel wheel = (Wheel) a.findViewById(R.id.wheel);
		// Value -1, the leftmost end: both delays become 25 ms and the digit becomes 9. The strobe
		// is not running, so a hint toast appears.
		drag(wheel, -wheel.getWidth());
		assertEquals(25, a.runner.delay);
		assertEquals(25, a.runner.delayoff);
		assertEquals("9", a.box.getText().toString());
		assertEquals("Turn ON Strobe first", ShadowToast.getTextOfLatestToast());

		// Value 0 again: delayoff returns to 250 and the digit to 5. The toast count staying at 1
		// shows the hint is given only once.
		drag(wheel, wheel.getWidth() / 2);
		assertEquals(250, a.runner.delayoff);
		assertEquals("5", a.box.getText().toString());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void screenLightOpensWhiteAtFullBrightness() {
		StrobeLightConfig a = start();
		a.findViewById(R.id.button1).performClick();
		// getNextStartedActivity pops the intent the activity asked to start without launching it,
		// so the test builds White from that intent itself.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(White.class.getName(), next.getComponent().getClassName());
		White white = Robolectric.buildActivity(White.class, next).setup().get();
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
				white.getWindow().getAttributes().screenBrightness, 0);
		ViewGroup content = (ViewGroup) white.findViewById(android.R.id.content);
		// The content frame's first child is the root of the inflated white layout.
		assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
	}

	@Test
	public void settingsSwitchTorchAtStartAndSound() {
		start().findViewById(R.id.btn_menu).performClick();
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(UserSettingActivity.class.getName(), next.getComponent().getClassName());
		PreferenceActivity settings = Robolectric.buildActivity(UserSettingActivity.class, next).setup().get();
		SwitchPreference ledOnStart = (SwitchPreference) settings.findPreference("led_on_start");
		SwitchPreference sound = (SwitchPreference) settings.findPreference("sound_enabled");
		// Both switches start off before anything is written.
		assertFalse(ledOnStart.isChecked() || sound.isChecked());
		// setChecked persists the value to the default SharedPreferences, so the StrobeLightConfig
		// started below reads both switches as on.
		ledOnStart.setChecked(true);
		sound.setChecked(true);

		StrobeLightConfig a = start();
		// With led_on_start on, the torch is already lit when the activity starts, and with sound
		// on, tikot has played; the torch click then plays tik.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.cam.getParameters().getFlashMode());
		assertTrue(shadowOf(a.spool).wasResourcePlayed(R.raw.tikot));
		a.findViewById(R.id.buttonFlashlight).performClick();
		assertTrue(shadowOf(a.spool).wasResourcePlayed(R.raw.tik));
	}

	@Test
	public void aboutDialogClosesAndOpensPortfolio() {
		start().findViewById(R.id.Button01main).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.Button01).performClick();
		// The portfolio link leaves as an ACTION_VIEW intent for a browser to handle. Button02 is
		// what closes the dialog.
		Intent browser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://market.example/user/sample-author/portfolio"), browser.getData());
		dialog.findViewById(R.id.Button02).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void leavingStopsStrobeAndDestroyReleasesCamera() {
		// The controller is kept so the test can step through pause, stop and destroy by hand.
		ActivityController<StrobeLightConfig> c = Robolectric.buildActivity(StrobeLightConfig.class).setup();
		StrobeLightConfig a = c.get();
		ToggleButton strobe = (ToggleButton) a.findViewById(R.id.ToggleButton01);
		strobe.setChecked(true);
		// Leaving the screen must set requestStop and uncheck the strobe toggle, so a strobe does
		// not go on behind a hidden activity.
		c.pause().stop();
		assertTrue(a.runner.requestStop);
		assertFalse(strobe.isChecked());
		// The camera is captured before destroy so its released state can be read on that same
		// object afterwards.
		Camera cam = a.cam;
		c.destroy();
		assertTrue(shadowOf(cam).isReleased());
	}

	@Test
	public void optionsMenuInflates() {
		// onCreateOptionsMenu must return true for Android to show the menu, and RoboMenu gives it
		// an in-memory Menu to inflate into.
		assertTrue(start().onCreateOptionsMenu(new RoboMenu(app)));
	}

}
