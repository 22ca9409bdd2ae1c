/*
 * Forwards screen on and off events to ScreenUpdateService as a boolean extra, but only while the
 * ACTIVATE preference is true, which is the default.
 */
package com.quarovan.supersilentfree.screenupdates;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quarovan.supersilentfree.Prefs;

public class ScreenBroadCast extends BroadcastReceiver
{
	boolean isActive = true;
	Prefs prefs;
	/**
	 * Kept between calls on this instance, so any other action resends the last state, which is
	 * false at first.
	 */
	private boolean screenOff;
	@Override
	public void onReceive(Context context, Intent intent) {
		
		prefs=new Prefs(context);
		isActive=prefs.getPrefs(Prefs.ACTIVATE, true);
		if(isActive==true)
		{
		    if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
		        screenOff = true;
		    } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
		        screenOff = false;
		    }
		    Intent i = new Intent(context, ScreenUpdateService.class);
		    i.putExtra("screen_state", screenOff);
		    context.startService(i);
		}
	}

}
