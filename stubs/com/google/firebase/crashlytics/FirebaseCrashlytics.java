// Plain stand-in for Firebase Crashlytics, whose servers can't be reached: it logs what it would report.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics
{
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance()
	{
		return instance;
	}

	public void recordException(Throwable throwable)
	{
		Log.e("FirebaseCrashlytics", "Recorded exception", throwable);
	}
}
