// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.developer.lib.helper;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.content.lib.Environment;

/** Developer mode (the developer_mode preference) asks the content server for test content. */
public class DeveloperHelper
{
	public static final String PREF_DEVELOPER_MODE = "developer_mode";

	public static void wrapSettings(Context context, ContentSettings settings)
	{
		setDeveloperMode(settings, PreferenceManager.getDefaultSharedPreferences(context).getBoolean(PREF_DEVELOPER_MODE, false));
	}

	static void setDeveloperMode(ContentSettings settings, boolean on)
	{
		settings.setContentEnvironment(on ? Environment.TEST : Environment.LIVE);
	}
}
