/*
 * Runs the real strobe thread against Robolectric's camera shadow and waits for it with real
 * sleeps and a bounded join. It then idles the main looper so the runner's posted end-of-run
 * callback executes. The polling loops read the flash mode through a fresh Camera.open() and rely
 * on the shadow to report the mode the runner set. BrokenCamera replaces open for one test so the
 * runner fails at its first step.
 */
package com.dravavia.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;
import android.widget.ToggleButton;

import com.kimoji.flashlight.R;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StrobeRunnerTest {

	/** A camera that fails to open once broken is set. */
	@Implements(Camera.class)
	public static class BrokenCamera extends ShadowCamera {
		/**
		 * Static because open is static and runs on the runner's thread. The test resets it after
		 * the run so later opens succeed.
		 */
		static boolean broken;

		@Implementation
		protected static Camera open() {
			if (broken)
				throw new RuntimeException("Fail to connect to camera service");
			return ShadowCamera.open(0);
		}
	}

	/**
	 * JUnit creates a new instance for each test method, so every test gets its own activity and
	 * toggle.
	 */
	private final StrobeLightConfig a = Robolectric.buildActivity(StrobeLightConfig.class).setup().get();
	private final ToggleButton strobe = (ToggleButton) a.findViewById(R.id.ToggleButton01);

	private void startStrobe() throws InterruptedException {
		// The poll waits at most 500 × 10 ms = 5 s for the torch to light.
		strobe.performClick();
		// Waits for the strobe's loop to light the torch, so a stop asked now comes inside the loop.
		for (int i = 0; i < 500 && !Camera.Parameters.FLASH_MODE_TORCH
				.equals(Camera.open().getParameters().getFlashMode()); i++)
			Thread.sleep(10);
		assertTrue(a.runner.isRunning);
	}

	private void awaitEnd() throws InterruptedException {
		// The 5 s bound makes a runner that never ends fail the assertion instead of hanging the
		// test.
		a.strobeThread.join(5000);
		assertFalse(a.runner.isRunning);
		// Idling runs the posted mShowToastRunnable, which is what unchecks the toggle.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(strobe.isChecked());
	}

	@Test
	public void strobeFlashesUntilUncheckedAndTorchReopensCamera() throws InterruptedException {
		// At 25 ms per phase, both modes show up well within 1000 polls of 5 ms.
		a.runner.delay = a.runner.delayoff = 25;
		startStrobe();
		Set<String> seen = new HashSet<>();
		// Polls until both TORCH and OFF have been seen. A null mode, read before the runner set
		// any, is ignored.
		for (int i = 0; i < 1000 && seen.size() < 2; i++) {
			Thread.sleep(5);
			String mode = Camera.open().getParameters().getFlashMode();
			if (mode != null)
				seen.add(mode);
		}
		assertTrue(seen.contains(Camera.Parameters.FLASH_MODE_TORCH));
		assertTrue(seen.contains(Camera.Parameters.FLASH_MODE_OFF));
		strobe.performClick();
		awaitEnd();
		// A requested stop leaves errorMessage empty, so no toast may appear.
		assertEquals(0, ShadowToast.shownToastCount());

		// The runner released the camera when it ended, so the torch must be able to open its own
		// camera and light it.
		a.findViewById(R.id.buttonFlashlight).performClick();
		assertFalse(shadowOf(a.cam).isReleased());
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, a.cam.getParameters().getFlashMode());
	}

	@Test
	@Config(shadows = BrokenCamera.class)
	public void cameraFailureShowsErrorOnceAndUnchecksToggle() throws InterruptedException {
		BrokenCamera.broken = true;
		strobe.performClick();
		awaitEnd();
		BrokenCamera.broken = false;
		// The toast text is "Camera error: " followed by the exception's message.
		assertEquals("Camera error: Fail to connect to camera service", ShadowToast.getTextOfLatestToast());
		// A second showMessage must show nothing new, so the count stays at 1.
		a.showMessage();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void backWhileStrobingAsksToStopOnceThenLeaves() throws InterruptedException {
		// At 1000 ms per phase, the thread is still inside its loop while back is pressed twice.
		a.runner.delay = a.runner.delayoff = 1000;
		startStrobe();
		// The first back asks the strobe to stop and shows a hint. A second back while the thread
		// still runs must neither finish the activity nor show another toast.
		a.onBackPressed();
		a.onBackPressed();
		assertTrue(a.runner.requestStop);
		assertEquals("Press on more time to go back", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		assertFalse(a.isFinishing());
		awaitEnd();
		// Once the thread has ended, back finishes the activity.
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void torchOrScreenLightWhileStrobingTurnStrobeIconOff() throws InterruptedException {
		startStrobe();
		assertEquals(R.drawable.strobeson, shadowOf(a.strobedash.getDrawable()).getCreatedFromResId());
		// Screen light while strobing turns the strobe icon off, but the runner keeps running.
		a.findViewById(R.id.button1).performClick();
		assertEquals(R.drawable.strobesoff, shadowOf(a.strobedash.getDrawable()).getCreatedFromResId());
		assertTrue(a.runner.isRunning);
		// The torch click then stops the strobe with a "Strobe OFF" toast. After the run ends, the
		// torch toggle stays unchecked.
		a.findViewById(R.id.buttonFlashlight).performClick();
		assertTrue(a.runner.requestStop);
		assertEquals("Strobe OFF", ShadowToast.getTextOfLatestToast());
		awaitEnd();
		assertFalse(((ToggleButton) a.findViewById(R.id.buttonFlashlight)).isChecked());
	}

}
