// Stand-in for com.garmerex.util.DeviceUtils, which can't be had: written from this app's calls.
package com.garmerex.util;

import android.content.Context;
import android.provider.Settings;

public final class DeviceUtils
{
	private DeviceUtils()
	{
	}

	/** The device's ANDROID_ID. */
	public static String getAndroidId(Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
