/*
 * Shows two radio groups, one for the screen-off ringer mode and one for the screen-on mode. Each
 * is preselected from Prefs and writes the chosen mode back on every change. On open the activity
 * also starts ScreenUpdateService, unless the activate flag is stored as false.
 */
package com.quarovan.supersilentfree;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarovan.supersilentfree.screenupdates.ScreenUpdateService;

public class MainActivity extends Activity {
	Prefs prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		prefs = new Prefs(this);
		// The same defaults as ScreenUpdateService uses when nothing is stored.
		showProfile(R.id.sleepProfile, Prefs.SLEEP_PROFILE, AudioManager.RINGER_MODE_NORMAL);
		showProfile(R.id.wakeProfile, Prefs.WAKE_PROFILE, AudioManager.RINGER_MODE_SILENT);

		// A missing flag counts as active, so a first launch starts the service.
		if (prefs.getPrefs(Prefs.ACTIVATE, true)) {
			startService(new Intent(this, ScreenUpdateService.class));
		}
	}

	// One radio button per ringer mode, its index being the mode; the user's choice is stored.
	private void showProfile(int groupId, final String key, int defaultRinger) {
		RadioGroup group = findViewById(groupId);
		for (String mode : getResources().getStringArray(R.array.ringer_modes)) {
			RadioButton button = new RadioButton(this);
			button.setText(mode);
			group.addView(button);
		}
		((RadioButton) group.getChildAt(prefs.getPrefs(key, defaultRinger))).setChecked(true);
		// The listener is attached after the preset check, so opening the screen stores nothing.
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				prefs.setPrefs(key, group.indexOfChild(group.findViewById(checkedId)));
			}
		});
	}
}
