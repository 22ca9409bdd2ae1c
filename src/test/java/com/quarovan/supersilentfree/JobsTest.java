/*
 * Robolectric tests that drive the widget, the screen and phone-state broadcasts and the service
 * lifecycle, then check the ringer mode, the stored activate flag and which services were started
 * or stopped. The Prefs field uses the same file as the app, so values set here steer the code
 * under test and the app's writes can be read back. Started services are only recorded, not run,
 * so screen() hands the recorded intent to onStartCommand itself. idleMainLooper runs posted work,
 * and is given a duration where a delay must pass.
 */
package com.quarovan.supersilentfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.app.Application;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;

import com.quarovan.supersilentfree.screenupdates.ScreenUpdateService;
import com.quarovan.supersilentfree.widget.MyWidgetProvider;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	Application app = RuntimeEnvironment.getApplication();
	Prefs prefs = new Prefs(app);
	AudioManager am = app.getSystemService(AudioManager.class);

	/**
	 * Each call places a new widget instance and returns its tap target, so a later call shows how
	 * a fresh widget is drawn from the current state.
	 */
	private ImageView placeWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(MyWidgetProvider.class, R.layout.widget_layout);
		return widgets.getViewFor(id).findViewById(R.id.bWidgetFlash);
	}

	/**
	 * Compares images by the drawable resource they were created from.
	 */
	private int shown(ImageView button) {
		return shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void widgetTapsSwitchTheAppOffAndOn() {
		ImageView button = placeWidget();
		assertEquals(R.drawable.widget_on, shown(button));

		// No sleep profile stored: the ringer is kept.
		am.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
		button.performClick();
		idleMainLooper();
		assertFalse(prefs.getPrefs(Prefs.ACTIVATE, true));
		assertEquals(ScreenUpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		// A widget placed now shows the off image, so the drawn state follows the stored flag.
		assertEquals(R.drawable.widget_off, shown(placeWidget()));

		button.performClick();
		idleMainLooper();
		assertTrue(prefs.getPrefs(Prefs.ACTIVATE, false));
		assertEquals(ScreenUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// With a sleep profile stored, switching off again applies that profile to the ringer.
		prefs.setPrefs(Prefs.SLEEP_PROFILE, AudioManager.RINGER_MODE_SILENT);
		button.performClick();
		idleMainLooper();
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
	}

	// Sends the broadcast to the app and runs the service with what reached it.
	private void screen(ScreenUpdateService service, String action) {
		app.sendBroadcast(new Intent(action));
		idleMainLooper();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
	}

	@Test
	public void screenOffAndOnSetTheProfilesWhileActive() {
		prefs.setPrefs(Prefs.SLEEP_PROFILE, AudioManager.RINGER_MODE_SILENT);
		prefs.setPrefs(Prefs.WAKE_PROFILE, AudioManager.RINGER_MODE_VIBRATE);
		ScreenUpdateService service = Robolectric.buildService(ScreenUpdateService.class).create().get();

		screen(service, Intent.ACTION_SCREEN_OFF);
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
		screen(service, Intent.ACTION_SCREEN_ON);
		// The wake profile waits for a delay: at 999 ms the ringer is still silent, and one more
		// millisecond, reaching 1000, switches it to vibrate.
		idleMainLooper(999, TimeUnit.MILLISECONDS);
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());
		idleMainLooper(1, TimeUnit.MILLISECONDS);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());

		// With the flag off, a screen-off broadcast no longer starts the service.
		prefs.setPrefs(Prefs.ACTIVATE, false);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idleMainLooper();
		assertNull(shadowOf(app).getNextStartedService());
	}

	private void callState(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
		idleMainLooper();
	}

	@Test
	public void ringingCallKeepsTheWakeProfileUntilIdle() {
		prefs.setPrefs(Prefs.WAKE_PROFILE, AudioManager.RINGER_MODE_VIBRATE);
		ScreenUpdateService service = Robolectric.buildService(ScreenUpdateService.class).create().get();
		// A ringing call moved to off-hook: while it lasts, a screen-on followed by a full second
		// leaves the ringer at its normal starting mode instead of the wake profile.
		callState(TelephonyManager.EXTRA_STATE_RINGING);
		callState(TelephonyManager.EXTRA_STATE_OFFHOOK);
		screen(service, Intent.ACTION_SCREEN_ON);
		idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());

		// Once the call is idle, the same steps apply vibrate.
		callState(TelephonyManager.EXTRA_STATE_IDLE);
		screen(service, Intent.ACTION_SCREEN_ON);
		idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
	}

	@Test
	public void serviceRunsInTheForegroundAndRestartsWhileActive() {
		ServiceController<ScreenUpdateService> controller = Robolectric.buildService(ScreenUpdateService.class).create();
		// Creating the service alone puts it in the foreground, with a notification titled Super
		// Silent whose tap opens MainActivity.
		Notification notification = shadowOf(controller.get()).getLastForegroundNotification();
		assertEquals("Super Silent", shadowOf(notification).getContentTitle());
		Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());

		// Destroying the service while active asks for a new start; with the flag off, destroy
		// starts nothing.
		controller.destroy();
		assertEquals(ScreenUpdateService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		prefs.setPrefs(Prefs.ACTIVATE, false);
		Robolectric.buildService(ScreenUpdateService.class).create().destroy();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
