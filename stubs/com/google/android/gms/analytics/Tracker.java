// Plain stand-in for Google Analytics, whose servers can't be reached: trackers log each hit and send nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker
{
	private String screenName;

	public void enableAdvertisingIdCollection(boolean enabled)
	{
	}

	public void enableAutoActivityTracking(boolean enabled)
	{
	}

	public void enableExceptionReporting(boolean enabled)
	{
	}

	public void setSessionTimeout(long seconds)
	{
	}

	/** Later hits carry the screen name. */
	public void setScreenName(String screenName)
	{
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit)
	{
		Map<String, String> params = new HashMap<>(hit);
		params.put("&cd", screenName);
		Log.i("GoogleAnalytics", "Hit " + params);
	}
}
