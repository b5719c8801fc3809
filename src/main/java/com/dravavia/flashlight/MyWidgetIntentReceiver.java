/*
 * Rebuilds the widget_demo views when a broadcast with action "Start" arrives, pointing the widget
 * button at WidgetFlash, and hands them to MyWidgetProvider.pushWidgetUpdate; other actions are
 * ignored.
 */
package com.dravavia.flashlight;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.kimoji.flashlight.R;

public class MyWidgetIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)

	{
		// Only "Start", the action MyWidgetProviderSmall.buildButtonPendingIntent sets, triggers
		// the rebuild.
		if (intent.getAction().equals("Start"))

		{
			onUpdate(context);

			Log.v("toggle_widget", "onReceive  ");

		}

	}

	/**
	 * The button gets an activity PendingIntent, request code 0 and FLAG_UPDATE_CURRENT, that
	 * opens WidgetFlash with extra "widget" set to 1.
	 */
	private void onUpdate(Context context) {

		Log.v("toggle_widget", "onUPDATE is being called");

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_demo);

		Intent configIntent = new Intent(context, WidgetFlash.class);

		configIntent.putExtra("widget", 1);

		Log.v("toggle_widget", "STARTING NOW   ");

		// FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same request code and
		// target take this intent's extras.
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,
				0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		updateViews.setOnClickPendingIntent(R.id.widget_button,
				configPendingIntent);

		MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(),
				updateViews);

	}

}
