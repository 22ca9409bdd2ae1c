/*
 * Runs as a foreground service that switches the ringer mode when the screen changes. It registers
 * ScreenBroadCast for screen on and off, and that receiver sends each state back here in a start
 * intent. Screen off applies SLEEP_PROFILE at once. Screen on applies WAKE_PROFILE a second later,
 * unless PhoneStateReceiver reports a ringing call. While ACTIVATE stays true, the service starts
 * itself again when destroyed.
 */
package com.quarovan.supersilentfree.screenupdates;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.quarovan.supersilentfree.MainActivity;
import com.quarovan.supersilentfree.Prefs;

public class ScreenUpdateService extends Service {
	AudioManager am;
	Prefs prefs;
	
	int sleepRinger;

	BroadcastReceiver mReceiver = null;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();

		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Intent intent = new Intent(this, MainActivity.class);
			PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent,
					0);

			Notification noti = new Notification.Builder(this)
					.setContentTitle("Super Silent")
					.setContentText("Super Silent").setContentIntent(pIntent)
					.build();

			startForeground(1, noti);
			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(1, noti);
		} else {
			startForeground(1, new Notification());
		}

		prefs = new Prefs(this);
		am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenBroadCast();
		// Registered at runtime, so screen events reach the receiver only while this service is
		// alive.
		registerReceiver(mReceiver, filter);

	}

	@Override
	public void onStart(Intent intent, int startId) {
		// A null intent (caught below) or a missing extra leaves this false, which is handled as
		// screen on.
		boolean screenOff = false;
		try {
			screenOff = intent.getBooleanExtra("screen_state", false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (screenOff == false) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					// Read when the delayed task runs, not when it is posted, so a call that
					// starts ringing within that second keeps its ringer mode.
					if(PhoneStateReceiver.isCallComing==false)
					{
						int wakeRinger = prefs.getPrefs(Prefs.WAKE_PROFILE, AudioManager.RINGER_MODE_SILENT);

						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
							// On API 21 and up, a switch to normal goes through vibrate first;
							// other modes are set directly.
							if (wakeRinger == AudioManager.RINGER_MODE_NORMAL) {
								am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
								am.setRingerMode(wakeRinger);
							} else {
								am.setRingerMode(wakeRinger);
							}
						} else {
							am.setRingerMode(wakeRinger);
						}
					}

					
				}
			}, 1000);
		}
				else {
			// Applied at once with no call check; the mode is normal when no sleep profile is
			// stored.
			sleepRinger = prefs.getPrefs(Prefs.SLEEP_PROFILE,
					AudioManager.RINGER_MODE_NORMAL);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				if (sleepRinger == AudioManager.RINGER_MODE_NORMAL) {
					am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
					am.setRingerMode(sleepRinger);
				} else {
					am.setRingerMode(sleepRinger);
				}
			} else {
				am.setRingerMode(sleepRinger);
			}
		}

	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onDestroy() {
		Log.i("TAG", "Service  distroy");
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
		// The widget writes false here before it stops the service, so a stop from the widget is
		// not undone by this restart.
		if (prefs.getPrefs(Prefs.ACTIVATE, true)) {
			Intent service = new Intent(this, ScreenUpdateService.class);
			startService(service);

		}

	}
}
