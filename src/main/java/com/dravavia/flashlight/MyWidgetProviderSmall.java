/*
 * Gives each small widget the widget_demo views with a button opening WidgetFlash, and offers
 * static helpers that build a "Start" broadcast and push views to every instance.
 */
package com.dravavia.flashlight;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.kimoji.flashlight.R;

public class MyWidgetProviderSmall extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)

	{

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_demo);

		Intent onClickedIntent = new Intent(context, WidgetFlash.class);

		// Flags 0 reuse any existing PendingIntent with request code 0 and this target unchanged,
		// including one made by the receivers with "widget" = 1.
		PendingIntent pi = PendingIntent.getActivity(context, 0,
				onClickedIntent, 0);
		updateViews.setOnClickPendingIntent(R.id.widget_button, pi);

		// Every id gets the same views; an empty array updates nothing.
		for (int widgetId : appWidgetIds) {

			appWidgetManager.updateAppWidget(widgetId, updateViews);

		}

	}

	/**
	 * Builds a broadcast carrying "Start", the action both receivers check for.
	 */
	public static PendingIntent buildButtonPendingIntent(Context context) {

		Intent intent = new Intent();

		intent.setAction("Start");

		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {

		// Addressing the provider by component updates all its instances without needing their
		// ids.
		ComponentName myWidget = new ComponentName(context, MyWidgetProviderSmall.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		manager.updateAppWidget(myWidget, remoteViews);

	}

}
