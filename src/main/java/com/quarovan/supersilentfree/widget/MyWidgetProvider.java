/*
 * Sets up the widgets when the system asks for an update. The button is wired to broadcast to
 * AppWidgetReciever. Its image shows on or off from the ACTIVATE preference, which defaults to on.
 */
package com.quarovan.supersilentfree.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

import com.quarovan.supersilentfree.Prefs;
import com.quarovan.supersilentfree.R;

public class MyWidgetProvider extends AppWidgetProvider
{
	Prefs prefs;
	 private boolean isActivated=true;
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	{
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		Intent intent = new Intent(context, AppWidgetReciever.class);
	    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
	    // Tapping the button sends this broadcast to AppWidgetReciever, which toggles the state;
	    // that receiver does not read the widget ids extra.
	    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
	    
	    RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout );
	    views.setOnClickPendingIntent(R.id.bWidgetFlash, pendingIntent);
	    
	    prefs=new Prefs(context);
	    
		isActivated=prefs.getPrefs(Prefs.ACTIVATE, true);
		if(isActivated==true)
		{
			views.setImageViewResource(R.id.bWidgetFlash,R.drawable.widget_on);
		}
		else
		{
			views.setImageViewResource(R.id.bWidgetFlash,R.drawable.widget_off );
		}
	    
	    Log.i("TAG","my widget provider");
	    // The same views go to every id passed in, so all instances show one state.
	    appWidgetManager.updateAppWidget(appWidgetIds, views);
		
	}
}
