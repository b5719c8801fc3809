/*
 * Resolves the app's MAIN/LAUNCHER activity, builds it through Robolectric and walks the view tree
 * under the content frame depth first. Each printed line holds two spaces of indent per level, the
 * id's entry name or "-", the class's simple name and, for a TextView, its quoted text.
 */
package com.dravavia.flashlight;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, not a test: finds the launcher activity through the manifest, starts it on
 * Robolectric's stand-in phone and prints what its main screen holds. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// resolveActivity returns null when no launcher activity matches, and the run then fails
		// here with a NullPointerException.
		ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
		// setup() runs create, start, postCreate, resume and visible, so the printed tree is the
		// one that would be on screen.
		Activity activity = Robolectric.buildActivity(
				Class.forName(info.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Started " + info.name);
		print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "");
	}

	private void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "-" : view.getResources().getResourceEntryName(view.getId());
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + text);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}

}
