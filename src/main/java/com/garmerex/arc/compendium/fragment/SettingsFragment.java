/*
 * Builds the settings screen from a preference resource, fills summaries with the app version, the
 * timestamps of the cached and bundled manifests and the device id, and routes the clicks of three
 * preferences through onPreferenceClick. The language option lists the language files named in the
 * cached manifest, stores the chosen locale in default shared preferences and relaunches the app
 * so the new language is loaded. getInstance carries a single flag that makes creation open the
 * language dialog at once. The fragment stays registered on the event bus from onActivityCreated
 * until onDestroy, and clearCache deletes the downloaded content under the storage path.
 */
package com.garmerex.arc.compendium.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.garmerex.arc.compendium.R;
import com.garmerex.helper.BusHelper;
import com.garmerex.helper.FeedbackHelper;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.LanguageSettings;
import com.garmerex.storm.content.developer.lib.helper.PreferenceHelper;
import com.garmerex.storm.content.model.Manifest;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.util.DeviceUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class SettingsFragment extends PreferenceFragmentCompat
	implements Preference.OnPreferenceClickListener
{
	/**
	 * PREFS_LOCALE holds the language file's three-letter country, "_" and language, e.g.
	 * usa_en.json gives "USA_en". getCountry returns it as the file names it; getISO3Country
	 * throws for a three-letter country outside Android.
	 * PREFS_LOCALE_STRING holds that option's label.
	 */
	public static final String PREFS_LOCALE = "locale";
	public static final String PREFS_LOCALE_STRING = "locale_string";
	public static final String PREFS_IN_DEVELOPER_MODE = "developer_mode";
	public static final String SWITCHING_LANGUAGE = "switching_language";
	public static final String FILE_MANIFEST = "manifest.json";

	private SharedPreferences prefs;

	/**
	 * Index of the checked row in the language dialog: 0 is the automatic entry and n from 1
	 * upward maps to locales.get(n - 1); -1 until a dialog has been built.
	 */
	private int selectedLocaleOption = -1;

	/**
	 * args must be non-null. The key is always stored, even as false; only true opens the
	 * language dialog on creation.
	 */
	public static SettingsFragment getInstance(Bundle args)
	{
		// Only the language-switch flag is copied into a fresh Bundle, so any other keys in args
		// are not passed to the fragment.
		SettingsFragment fragment = new SettingsFragment();

		Bundle arguments = new Bundle();
		arguments.putBoolean(SWITCHING_LANGUAGE, args.getBoolean(SWITCHING_LANGUAGE));

		fragment.setArguments(arguments);
		return fragment;
	}

	/**
	 * Preferences must be inflated before any findPreference call below, and localised after
	 * wrapping so the wrapped screen receives the translated text.
	 */
	@Override
	public void onCreatePreferences(Bundle savedInstanceState, String rootKey)
	{
		addPreferencesFromResource(R.xml.preferences);

		PreferenceHelper.wrapPreferences(this);

		// Same default store that the language dialog reads and writes, so the locale summary
		// reflects the last accepted choice.
		prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

		LocalisationHelper.localise(getPreferenceScreen());

		long time = 0;

		// The cached manifest (downloaded content) and the assets manifest (content shipped in the
		// package) are read separately; each timestamp stays 0 when its manifest cannot be built.
		Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json"));

		if(manifest != null)
		{
			time = manifest.getTimestamp();
		}

		long bundletime = 0;

		//Let's check on the timestamp of the assets manifest
		manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("assets://manifest.json"));

		if (manifest != null)
		{
			bundletime = manifest.getTimestamp();
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		// Manifest timestamps are in seconds and Date takes milliseconds, so a timestamp of 2
		// becomes 2000 ms; a missing manifest gives 0, which formats as the epoch start in local
		// time.
		String strContentDate = sdf.format(new Date(time *1000L));

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String strBundleDate = sdf.format(new Date(bundletime *1000L));

		String versionName = "";

		// On any failure versionName stays empty and the summary reads just "v".
		try
		{
			versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		findPreference("version_number").setSummary("v" + versionName);
		findPreference("content_timestamp").setSummary(strContentDate + " / " + time);
		findPreference("bundle_timestamp").setSummary(strBundleDate + " / " + bundletime);
		findPreference("device_id").setSummary(DeviceUtils.getAndroidId(getActivity()));

		//Translatable
		findPreference("locale").setSummary(prefs.getString(SettingsFragment.PREFS_LOCALE_STRING, LocalisationHelper.localise("_SETTINGS_LANGUAGE_AUTOMATIC")));

		// These three keys all call back into onPreferenceClick, which picks the action by key.
		findPreference("send_info").setOnPreferenceClickListener(this);
		findPreference("visit_play").setOnPreferenceClickListener(this);
		findPreference("locale").setOnPreferenceClickListener(this);

		// Only a true value opens the dialog; getInstance stores the key even as false.
		if(getArguments() != null && getArguments().getBoolean(SWITCHING_LANGUAGE))
		{
			//When switching language, we want to prompt the user to select a new one if we can
			onPreferenceClick(findPreference("locale"));
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Paired with the unregister in onDestroy so the bus holds no reference after the fragment
		// is destroyed.
		BusHelper.getInstance().register(this);
	}

	@Override
	public void onDestroy()
	{
		BusHelper.getInstance().unregister(this);

		super.onDestroy();
	}

	/**
	 * Removes the content folders and the app and manifest files under the storage path; paths
	 * that do not exist are skipped without error because delete simply returns false.
	 */
	public void clearCache()
	{
		String path = ContentSettings.getInstance().getStoragePath();
		deleteRecursive(new File(path, "pages/"));
		deleteRecursive(new File(path, "data/"));
		deleteRecursive(new File(path, "content/"));
		deleteRecursive(new File(path, "languages/"));
		deleteRecursive(new File(path, "app.json"));
		deleteRecursive(new File(path, FILE_MANIFEST));
	}

	/**
	 * Deletes depth-first, because File.delete fails on a directory that still has entries;
	 * listFiles returns null on an I/O error, in which case only the delete of the path itself is
	 * tried.
	 */
	private void deleteRecursive(File fileOrDirectory)
	{
		if (fileOrDirectory.isDirectory())
		{
			File[] children = fileOrDirectory.listFiles();

			if(children != null)
			{
				for (File child : children)
					deleteRecursive(child);
			}
		}

		fileOrDirectory.delete();
	}

	/**
	 * Callback invoked when a preference in your app is clicked.
	 *
	 * @param preference - The Preference Object that the user has clicked.
	 * @return True if the click was handled here.
	 */
	@Override
	public boolean onPreferenceClick(Preference preference)
	{
		// Selected Play Store link
		if(preference.getKey().equals("visit_play"))
		{
			Intent i = new Intent(Intent.ACTION_VIEW);
			// The market scheme hands the app's package name to the store app's details page.
			i.setData(Uri.parse("market://details?id=" + getActivity().getPackageName()));

			startActivity(i);

			return true;
		}

		// Selected Report bug
		else if(preference.getKey().equals("report_bug"))
		{
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/html");
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"bugreport@mail.example"});
			// The subject carries the content app id so reports from different apps can be told
			// apart.
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ARC " + ContentSettings.getInstance().getAppId() + ": Bug report");
			startActivity(Intent.createChooser(intent, "Send via"));

			return true;
		}

		// Selected send feedback
		else if(preference.getKey().equals("send_info"))
		{
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/html");
			// Newlines become line-break tags before Html.fromHtml, since HTML parsing would
			// otherwise collapse them into spaces.
			intent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(FeedbackHelper.createFeedbackBody(getContext()).replaceAll("\n", "<br />")));
			intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {"feedback@mail.example"});
			intent.putExtra(android.content.Intent.EXTRA_CC, new String[] {"feedback-copy@mail.example"});
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, FeedbackHelper.createFeedbackSubject(getContext()));
			getContext().startActivity(Intent.createChooser(intent, "Send via"));

			return true;
		}

		//Selected Change language
		else if(preference.getKey().equals("locale"))
		{
			// Without a cached manifest no dialog is shown and the method falls through to return
			// false.
			Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://" + FILE_MANIFEST));

			if (manifest != null)
			{
				ArrayList<Locale> locales = new ArrayList<>(manifest.getLanguages().size());

				// One more slot than there are languages for the leading automatic entry.
				ArrayList<String> localeStrings = new ArrayList<>(manifest.getLanguages().size() + 1);
				localeStrings.add(LocalisationHelper.localise("_SETTINGS_LANGUAGE_AUTOMATIC"));

				// Stays 0, the automatic entry, when no language file matches the stored locale.
				int previouslySelectedPosition = 0;
				int counter = 0;

				String previousSelection = prefs.getString(SettingsFragment.PREFS_LOCALE, "");
				for (Manifest.FileDescriptor languageDescriptor : manifest.getLanguages())
				{
					String src = languageDescriptor.getSrc();
					src = src.replace(".json", "");
					// For a source of "usa_en.json" this yields ["usa", "en"], so index 1 is the
					// language and index 0 the country.
					String localeArray[] = src.split("_");

					Locale locale = new Locale(localeArray[1], localeArray[0]);

					locales.add(locale);
					localeStrings.add(locale.getDisplayCountry(locale) + " - " + locale.getDisplayLanguage(locale));

					// counter + 1 skips the automatic row, so a match on the third language file
					// (counter 2) checks row 3.
					if (previousSelection.equals(locale.getCountry() + "_" + locale.getLanguage()))
					{
						previouslySelectedPosition = counter + 1;
					}

					counter++;
				}

				//Accepting without touching the list keeps the option shown as checked
				selectedLocaleOption = previouslySelectedPosition;

				new AlertDialog.Builder(getActivity())
					.setTitle(LocalisationHelper.localise("_LANGUAGESWITCH_NAVIGATION_TITLE"))
					.setSingleChoiceItems(localeStrings.toArray(new String[localeStrings.size()]), previouslySelectedPosition, (dialog, which) -> selectedLocaleOption = which)
					.setPositiveButton(LocalisationHelper.localise("_LANGUAGESWITCH_NAVIGATION_BUTTON_ACCEPT"), (dialog, id) ->
					{
						SharedPreferences.Editor editor = prefs.edit();

						//Position 0 is automatic

						if ((selectedLocaleOption - 1) < 0)
						{
							editor.remove(PREFS_LOCALE);
							editor.remove(PREFS_LOCALE_STRING);
						}
						else
						{
							editor.putString(PREFS_LOCALE, locales.get(selectedLocaleOption - 1).getCountry() + "_" + locales.get(selectedLocaleOption - 1).getLanguage());
							editor.putString(PREFS_LOCALE_STRING, localeStrings.get(selectedLocaleOption));
						}

						editor.apply();
						// The value just applied is read back; apply updates the in-memory
						// preferences immediately, so the new locale is already visible here.
						LanguageSettings.getInstance().setDefaultLanguage(getActivity(), Uri.parse("cache://languages/" + prefs.getString(PREFS_LOCALE, "").toLowerCase(Locale.US) + ".json"));

						// Relaunching the launch activity with CLEAR_TOP and finishing this one
						// rebuilds the UI in the newly set language.
						Intent mStartActivity = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getPackageName());
						mStartActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(mStartActivity);
						getActivity().finish();
					})
					.setNegativeButton(LocalisationHelper.localise("_LANGUAGESWITCH_NAVIGATION_BUTTON_CANCEL"), null)
					.show();
			}
		}

		// Reached for the language key and for any key not matched above.
		return false;
	}
}
