/*
 * Rebuilds the widget_demo views on a "Start" broadcast, pointing the button at WidgetFlash, and
 * hands them to MyWidgetProvider.pushWidgetUpdate.
 */
package com.dravavia.flashlight;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.kimoji.flashlight.R;

public class MyWidgetIntentReceiverSmall extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent)

	{
		// Any other action leaves the widget untouched, and the log line runs only after a
		// rebuild.
		if (intent.getAction().equals("Start"))

		{
			onUpdate(context);

			Log.v("toggle_widget", "onReceive  ");

		}

	}

	/**
	 * The button opens WidgetFlash with extra "widget" = 1, using request code 0 and
	 * FLAG_UPDATE_CURRENT.
	 */
	private void onUpdate(Context context) {

		Log.v("toggle_widget", "onUPDATE is being called");

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_demo);

		Intent configIntent = new Intent(context, WidgetFlash.class);

		configIntent.putExtra("widget", 1);

		Log.v("toggle_widget", "STARTING NOW   ");

		// Extras don't count when PendingIntents are matched, so FLAG_UPDATE_CURRENT is what
		// writes "widget" = 1 into an existing one.
		PendingIntent configPendingIntent = PendingIntent.getActivity(context,
				0, configIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		updateViews.setOnClickPendingIntent(R.id.widget_button,
				configPendingIntent);

		MyWidgetProvider.pushWidgetUpdate(context.getApplicationContext(),
				updateViews);

	}

}
