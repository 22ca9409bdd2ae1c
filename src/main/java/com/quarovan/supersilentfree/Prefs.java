/*
 * Wraps one private SharedPreferences file with boolean and int getters and setters, keyed by the
 * constants below: the activate flag as a boolean, and the two profiles as ringer-mode ints.
 */
package com.quarovan.supersilentfree;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept in one SharedPreferences file.
 */
public class Prefs {
	public static final String ACTIVATE = "activate";
	public static final String WAKE_PROFILE = "wake_profile";
	public static final String SLEEP_PROFILE = "sleep_profile";

	SharedPreferences sharedPreferences;

	public Prefs(Context context) {
		sharedPreferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
	}

	public boolean getPrefs(String key, boolean defValue) {
		return sharedPreferences.getBoolean(key, defValue);
	}

	public int getPrefs(String key, int defValue) {
		return sharedPreferences.getInt(key, defValue);
	}

	/**
	 * commit writes before returning, so a reader right after sees the value. Each key must keep
	 * one type, since reading it as the other type throws.
	 */
	public void setPrefs(String key, boolean value) {
		sharedPreferences.edit().putBoolean(key, value).commit();
	}

	public void setPrefs(String key, int value) {
		sharedPreferences.edit().putInt(key, value).commit();
	}
}
