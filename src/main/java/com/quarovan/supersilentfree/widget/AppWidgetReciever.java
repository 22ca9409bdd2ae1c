/*
 * Toggles the ACTIVATE preference each time the widget button broadcast arrives. It stops or
 * starts ScreenUpdateService to match and swaps the button image on every MyWidgetProvider widget.
 */
package com.quarovan.supersilentfree.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.quarovan.supersilentfree.Prefs;
import com.quarovan.supersilentfree.R;
import com.quarovan.supersilentfree.screenupdates.ScreenUpdateService;

public class AppWidgetReciever extends BroadcastReceiver
{
	Intent service;
	AudioManager am;
	Prefs prefs;
	 private boolean isActivated=true;

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		Log.i("TAG","widget recieve");
		
		prefs=new Prefs(context);
		service = new Intent(context, ScreenUpdateService.class);
		am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		
		isActivated=prefs.getPrefs(Prefs.ACTIVATE, true);
		if(isActivated==true)
		{
			// Written before stopService, so the service's onDestroy sees false and does not
			// restart itself.
			prefs.setPrefs(Prefs.ACTIVATE, false);
			context.stopService(service);
			views.setImageViewResource(R.id.bWidgetFlash,R.drawable.widget_off );
			// Puts the ringer back to the sleep profile. With none stored, the current mode is
			// passed back, so nothing changes.
			int defaultRinger=prefs.getPrefs(Prefs.SLEEP_PROFILE, am.getRingerMode());
			am.setRingerMode(defaultRinger);
			
		}
		else
		{
			prefs.setPrefs(Prefs.ACTIVATE, true);
			context.startService(service);
			views.setImageViewResource(R.id.bWidgetFlash,R.drawable.widget_on);
		}
		

		// Update Widget
		ComponentName componentName = new ComponentName(context,MyWidgetProvider.class);
		// Applies the new image to every instance of MyWidgetProvider at once.
		appWidgetManager.updateAppWidget(componentName, views);
		
		
		
	}
	
}
