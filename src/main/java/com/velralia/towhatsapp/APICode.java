package com.velralia.towhatsapp;

import android.content.Context;

public class APICode{
	private String MobileAds;
	private String TestDevice;

	/**
	 * Reads TestDevice from string resources, so the Context must have its resources available.
	 */
	public APICode(Context c)	{
		TestDevice = c.getResources().getString(R.string.TestDevice);
	}

	public String getMobileAds() {
		return MobileAds;
	}

	public String getTestDevice() {
		return TestDevice;
	}
}
