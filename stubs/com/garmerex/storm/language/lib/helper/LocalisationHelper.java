// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.language.lib.helper;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import com.garmerex.storm.LanguageSettings;
import com.garmerex.storm.language.data.Language;
import com.garmerex.storm.language.lib.processor.Mapping;

/** Replaces language keys with the current language's strings. */
public class LocalisationHelper
{
	/** An unknown key comes back unchanged. */
	public static String localise(String key)
	{
		Language language = LanguageSettings.getInstance() == null ? null : LanguageSettings.getInstance().getDefaultLanguage();
		String value = (key == null || language == null) ? null : language.getValue(key);
		return value != null ? value : key;
	}

	public static String localise(String key, Mapping... mappings)
	{
		String text = localise(key);
		for (Mapping mapping : mappings)
		{
			text = text.replace("{" + mapping.getKey() + "}", String.valueOf(mapping.getValue()));
		}

		return text;
	}

	/** Localises the text and hint of every TextView in the tree. */
	public static void localise(View view)
	{
		if (view instanceof TextView)
		{
			TextView textView = (TextView) view;
			if (!TextUtils.isEmpty(textView.getText()))
			{
				textView.setText(localise(textView.getText().toString()));
			}

			if (!TextUtils.isEmpty(textView.getHint()))
			{
				textView.setHint(localise(textView.getHint().toString()));
			}
		}
		else if (view instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				localise(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public static void localise(Menu menu)
	{
		for (int i = 0; i < menu.size(); i++)
		{
			MenuItem item = menu.getItem(i);
			if (item.getTitle() != null)
			{
				item.setTitle(localise(item.getTitle().toString()));
			}
		}
	}

	/** Localises the title and summary of every preference in the group. */
	public static void localise(PreferenceGroup group)
	{
		for (int i = 0; i < group.getPreferenceCount(); i++)
		{
			Preference preference = group.getPreference(i);
			if (preference.getTitle() != null)
			{
				preference.setTitle(localise(preference.getTitle().toString()));
			}

			if (preference.getSummary() != null)
			{
				preference.setSummary(localise(preference.getSummary().toString()));
			}

			if (preference instanceof PreferenceGroup)
			{
				localise((PreferenceGroup) preference);
			}
		}
	}
}
