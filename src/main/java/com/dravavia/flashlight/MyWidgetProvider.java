/*
 * Builds the widget_demo views for this provider's widgets, binds their button to the pending
 * intent that MyWidgetProviderSmall makes, and puts the same views on every instance.
 * pushWidgetUpdate needs only a Context, so code outside this provider's callbacks can replace the
 * views of all its widgets in one call.
 */
package com.dravavia.flashlight;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.widget.RemoteViews;

import com.kimoji.flashlight.R;

/**
 * Widget provider whose button sends the "Start" broadcast; MyWidgetIntentReceiver and
 * MyWidgetIntentReceiverSmall answer it and push their views back through pushWidgetUpdate.
 */
public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds)

	{

		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget_demo);

		updateViews.setOnClickPendingIntent(R.id.widget_button,
				MyWidgetProviderSmall.buildButtonPendingIntent(context));

		pushWidgetUpdate(context, updateViews);

	}

	/**
	 * Replaces the views of every instance of this provider at once.
	 */
	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {

		ComponentName myWidget = new ComponentName(context, MyWidgetProvider.class);

		AppWidgetManager manager = AppWidgetManager.getInstance(context);

		// getAppWidgetIds lists every placed widget of this provider, and all of them get the same
		// RemoteViews. With none placed, the array is empty and nothing is updated.
		manager.updateAppWidget(manager.getAppWidgetIds(myWidget), remoteViews);

	}

}
