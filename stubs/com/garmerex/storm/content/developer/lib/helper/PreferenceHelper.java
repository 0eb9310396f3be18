// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.developer.lib.helper;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.garmerex.storm.ContentSettings;

public class PreferenceHelper
{
	/** A change of the screen's developer_mode switch applies to the content settings at once. */
	public static void wrapPreferences(PreferenceFragmentCompat fragment)
	{
		Preference developerMode = fragment.findPreference(DeveloperHelper.PREF_DEVELOPER_MODE);
		if (developerMode != null)
		{
			developerMode.setOnPreferenceChangeListener((preference, value) ->
			{
				DeveloperHelper.setDeveloperMode(ContentSettings.getInstance(), Boolean.TRUE.equals(value));
				return true;
			});
		}
	}
}
