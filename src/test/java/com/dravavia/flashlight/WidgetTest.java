/*
 * Places widgets through Robolectric's AppWidgetManager shadow, clicks the button in each widget's
 * views and checks what the click started or broadcast. The big widget takes two steps. Its first
 * click only sends the Start broadcast; once the receivers have handled it, every widget of that
 * provider has a button that opens WidgetFlash with widget = 1. WidgetFlash itself is checked for
 * torch, full brightness, and camera release on back and on recreate.
 */
package com.dravavia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.WindowManager;

import com.kimoji.flashlight.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final ShadowAppWidgetManager home = shadowOf(AppWidgetManager.getInstance(app));

	/**
	 * performClick fires the button's PendingIntent, and idling delivers any broadcast it sent.
	 * The return is the next started activity, or null when the click only broadcast.
	 */
	private Intent click(int widgetId) {
		home.getViewFor(widgetId).findViewById(R.id.widget_button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void smallWidgetButtonOpensWidgetFlash() {
		// Two small widgets; each must open WidgetFlash directly, with no widget extra.
		int[] ids = home.createWidgets(MyWidgetProviderSmall.class, R.layout.widget_demo, 2);
		for (int id : ids) {
			Intent started = click(id);
			assertEquals(WidgetFlash.class.getName(), started.getComponent().getClassName());
			assertFalse(started.hasExtra("widget"));
		}
	}

	@Test
	public void widgetButtonSendsStartAndReceiversRebuildEveryWidget() {
		int[] ids = home.createWidgets(MyWidgetProvider.class, R.layout.widget_demo, 2);
		// An action other than Start must leave the widgets as onUpdate built them, so the first
		// click below still only broadcasts.
		new MyWidgetIntentReceiver().onReceive(app, new Intent("Other"));
		new MyWidgetIntentReceiverSmall().onReceive(app, new Intent("Other"));
		assertEquals(null, click(ids[0]));
		// getBroadcastIntents lists sent broadcasts in order, so index 0 is the one from that
		// first click.
		assertEquals("Start", shadowOf(app).getBroadcastIntents().get(0).getAction());
		// The idle in the first click let Start reach the receivers, which rebuilt every widget,
		// so each one now opens WidgetFlash.
		for (int id : ids) {
			Intent started = click(id);
			assertEquals(WidgetFlash.class.getName(), started.getComponent().getClassName());
			assertEquals(1, started.getIntExtra("widget", 0));
		}
	}

	@Test
	public void widgetFlashLightsTorchAndBackOpensMainScreen() {
		// Built with no extras, as from the small widget.
		WidgetFlash flash = Robolectric.buildActivity(WidgetFlash.class).setup().get();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, flash.p.getFlashMode());
		assertTrue(shadowOf(flash.cam).isPreviewing());
		assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL,
				flash.getWindow().getAttributes().screenBrightness, 0);
		// Back must open the main screen, release the camera and finish.
		flash.onBackPressed();
		assertEquals(StrobeLightConfig.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(flash.cam).isReleased());
		assertTrue(flash.isFinishing());

		ActivityController<WidgetFlash> rotated = Robolectric.buildActivity(WidgetFlash.class).setup();
		Camera held = rotated.get().cam;
		// recreate destroys and rebuilds the activity. The camera held before must be released,
		// and the new instance must open and preview its own.
		rotated.recreate();
		assertTrue(shadowOf(held).isReleased());
		assertTrue(shadowOf(rotated.get().cam).isPreviewing());
	}

}
