// Plain stand-in for Google Analytics, whose servers can't be reached: trackers log each hit and send nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics
{
	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new GoogleAnalytics();
		}

		return instance;
	}

	public void setLocalDispatchPeriod(int seconds)
	{
	}

	/** @param configResId the tracker's XML configuration */
	public Tracker newTracker(int configResId)
	{
		return new Tracker();
	}
}
