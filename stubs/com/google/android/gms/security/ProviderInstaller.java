// Plain stand-in for Google Play services' ProviderInstaller, which needs the Play services app on the device.
package com.google.android.gms.security;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class ProviderInstaller
{
	/** ConnectionResult.SERVICE_MISSING */
	private static final int SERVICE_MISSING = 1;

	public interface ProviderInstallListener
	{
		void onProviderInstalled();

		void onProviderInstallFailed(int errorCode, Intent recoveryIntent);
	}

	/** Answers on the main thread: installed when the Play services package is on the device. */
	public static void installIfNeededAsync(final Context context, final ProviderInstallListener listener)
	{
		new Handler(Looper.getMainLooper()).post(() ->
		{
			try
			{
				context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
				listener.onProviderInstalled();
			}
			catch (PackageManager.NameNotFoundException e)
			{
				listener.onProviderInstallFailed(SERVICE_MISSING, null);
			}
		});
	}
}
