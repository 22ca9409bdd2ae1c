/*
 * Robolectric tests of MainActivity. On first open both groups show the readers' defaults and the
 * service starts. A tapped button is stored, so both the service and a reopened activity use it. A
 * stored off flag keeps the service from starting.
 */
package com.quarovan.supersilentfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.AudioManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarovan.supersilentfree.screenupdates.ScreenUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensWithBothChoicesStartsTheServiceAndStoresWhatIsChosen() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		RadioGroup sleep = activity.findViewById(R.id.sleepProfile);
		RadioGroup wake = activity.findViewById(R.id.wakeProfile);
		assertTrue(sleep.isShown() && wake.isShown());
		// Nothing stored: the readers' defaults, normal for screen off and silent for screen on.
		assertTrue(((RadioButton) sleep.getChildAt(2)).isChecked());
		assertTrue(((RadioButton) wake.getChildAt(0)).isChecked());
		Intent started = shadowOf(activity).getNextStartedService();
		assertEquals(ScreenUpdateService.class.getName(), started.getComponent().getClassName());

		// Child 0 is silent, so the sleep profile becomes silent. An intent carrying screen_state
		// true then makes the service apply it at once, moving the ringer from normal.
		sleep.getChildAt(0).performClick();
		ScreenUpdateService service = Robolectric.buildService(ScreenUpdateService.class).create().get();
		service.onStartCommand(new Intent(started).putExtra("screen_state", true), 0, 1);
		AudioManager am = activity.getSystemService(AudioManager.class);
		assertEquals(AudioManager.RINGER_MODE_SILENT, am.getRingerMode());

		// Child 1 stores vibrate, and a second activity reads it back and checks the same button.
		wake.getChildAt(1).performClick();
		RadioGroup shown = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.wakeProfile);
		assertTrue(((RadioButton) shown.getChildAt(1)).isChecked());
	}

	@Test
	public void opensWithoutStartingTheServiceWhileInactive() {
		// App data is reset between tests, so this false flag is the only stored value.
		new Prefs(RuntimeEnvironment.getApplication()).setPrefs(Prefs.ACTIVATE, false);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertNull(shadowOf(activity).getNextStartedService());
	}
}
