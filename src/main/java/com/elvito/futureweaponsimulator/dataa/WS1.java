/*
 * A home-screen widget that toggles a sound clip when its button is tapped. onUpdate points the
 * button at a broadcast sent back to this class with a custom action. onReceive shares one static
 * MediaPlayer between broadcasts: a tap starts it, and a tap while it plays stops it and releases
 * it. The completion listener releases it when the clip ends, so the next broadcast creates a
 * fresh player.
 */
package com.elvito.futureweaponsimulator.dataa;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.RemoteViews;

import com.elvito.futureweaponsimulator.R;

public class WS1 extends AppWidgetProvider {

	/**
	 * Static, so the player persists across the separate receiver instances created for each
	 * broadcast within one process.
	 */
	private static MediaPlayer mp1;

	private static String actionName = "ActionReceiverWidget";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
		if (mp1 == null)
		{
			// Created on the first broadcast after none is held, including update broadcasts,
			// using the application context.
			mp1 = MediaPlayer.create(context.getApplicationContext(), R.raw.r51);
		}
		
		if (actionName.equals(action))
		{
			if (mp1.isPlaying())
			{
				mp1.stop();
				mp1.release();
				mp1 = null;
				return;
			}
			else
			{
				mp1.start();
			}
		}
		
		// Set again on every broadcast that gets this far; the stop branch returns before it, so
		// that path also skips super.onReceive.
		mp1.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			public void onCompletion(MediaPlayer mp) 
			{
				mp1.release();
				mp1 = null;
			}
		});
		
		super.onReceive(context, intent);
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds)
	{
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.w_lay1);

		Intent intent = new Intent(context, WS1.class);
		intent.setAction(actionName);

		// PendingIntent sends the click action back to this BroadcastReceiver
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
		remoteViews.setOnClickPendingIntent(R.id.ImageButton1, pendingIntent);
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
}
