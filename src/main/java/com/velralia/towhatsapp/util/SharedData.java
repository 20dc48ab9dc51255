/*
 * Wraps SharedPreferences, keeping strings and booleans in two separate private files that are
 * opened on each call. Saves use commit, so they write synchronously and return whether the write
 * succeeded.
 */
package com.velralia.towhatsapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedData {
	private Context context;

	public SharedData(Context context) {
		this.context = context;
	}

	public boolean saveString(String data, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("String", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = mSharedPreferences.edit();
		localEditor.putString(key, data);
		return localEditor.commit();
	}

	public String loadString(String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("String", Context.MODE_PRIVATE);
		// Returns null for a missing key, which lets the presenter tell that nothing was ever
		// saved.
		return mSharedPreferences.getString(key, null);
	}

	public boolean saveBoolean(Boolean data, String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("Boolean", Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = mSharedPreferences.edit();
		localEditor.putBoolean(key, data);
		return localEditor.commit();
	}

	public boolean loadBoolean(String key) {
		SharedPreferences mSharedPreferences = context.getSharedPreferences("Boolean", Context.MODE_PRIVATE);
		// A missing key reads as false.
		return mSharedPreferences.getBoolean(key, false);
	}

}
