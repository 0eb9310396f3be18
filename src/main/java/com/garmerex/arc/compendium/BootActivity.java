package com.garmerex.arc.compendium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.content.model.Manifest;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

import java.io.File;

/**
 * Launcher gate. Until the disclaimer is agreed, it shows a dialog. After that it checks for
 * content updates, drops stale cached content and opens the root page. It always finishes itself,
 * so it never stays in the back stack.
 */
public class BootActivity extends Activity
{
	// The url of the disclaimer page
	public static final String DISCLAIMER_PAGE = "cache://pages/1074338.json";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The dialog cannot be cancelled, so the user must agree or view the disclaimer. Viewing
		// finishes without storing agreement, so the dialog appears again on the next launch.
		super.onCreate(savedInstanceState);

		// If the disclaimer hasn't been agreed yet
		if (!hasAgreedDisclaimer(this))
		{
			// Create the dialog
			new AlertDialog.Builder(this).setPositiveButton(LocalisationHelper.localise("_STARTUP_ALERT_DISCLAIMERAGREE"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Agree disclaimer
					PreferenceManager.getDefaultSharedPreferences(BootActivity.this).edit().putBoolean("start_disclaimer", true).apply();
					// Start the app
					start();
				}
			}).setNeutralButton(LocalisationHelper.localise("_STARTUP_ALERT_DISCLAIMER_VIEWDISCLAIMER"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Load disclaimer page
					startActivity(UiSettings.getInstance().getIntentFactory().getIntentForPageUri(BootActivity.this, Uri.parse(DISCLAIMER_PAGE)));
					// Finish here
					finish();
				}
			}).setMessage(LocalisationHelper.localise("_STARTUP_ALERT_DISCLAIMERMESSAGE")).setTitle(LocalisationHelper.localise("_STARTUP_ALERT_DISCLAIMER_TITLE")).setCancelable(false).show();
		} else
		{
			// Start the app
			start();
		}
	}

	/*
	GETTERS
	 */

	/**
	 * Has the user agreed the disclaimer
	 */
	private boolean hasAgreedDisclaimer(Context context)
	{
		// The key must match the one written by the agree button. It defaults to false, so a fresh
		// install always sees the disclaimer.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("start_disclaimer", false);
	}


    /*
    ACTION
     */

	/**
	 * Starts the app
	 */
	public void start()
	{
		// First we need to check to see if there are any updates available.
		checkUpdates();

		// Check to see if we need to migrate an update
		checkMigration();

		// Finally we can start the app itself.
		startApp();
	}

	/**
	 * Check to see if there are any updates available.
	 */
	public void checkUpdates()
	{
		// Check whether we're running in developer mode
		boolean doDeveloperMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("developer_mode", false);

		// Get our current manifest timestamp
		Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json"));
		// With no cached manifest the timestamp is 0, so the update check treats the cache as
		// older than any published content.
		long cacheTimestamp = (manifest != null) ? manifest.getTimestamp() : 0;

		// A bundle check only happens in developer mode when no manifest exists in the storage
		// path. Every other case runs a normal update check.
		if ((doDeveloperMode) && (!ContentSettings.getInstance().getFileManager()
				.fileExists(ContentSettings.getInstance().getStoragePath() + "/manifest.json")))
		{
			ContentSettings.getInstance().getUpdateManager().checkForBundle(cacheTimestamp);
		} else
		{
			ContentSettings.getInstance().getUpdateManager().checkForUpdates(cacheTimestamp);
		}
	}

	/**
	 * Check to see whether the app has been updated and to migrate if so.
	 */
	public void checkMigration()
	{
		// Check whether we're running in developer mode
		boolean doDeveloperMode = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("developer_mode", false);

		// Need to check if we've updated the app rather than just directly updated the server.
		//
		// Get the application manifest which was last downloaded
		//
		Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json"));
		// start() runs checkUpdates before this method, so the update check reads the cached
		// manifest before clearCache can delete it.
		long cacheTimestamp = (manifest != null) ? manifest.getTimestamp() : 0;

		// Get the application manifest for the version distributed with the app
		manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("assets://manifest.json"));
		long assetsTimestamp = (manifest != null) ? manifest.getTimestamp() : 0;

		// If we're not in developer mode and the timestamp in the assets is the same or newer than the timestamp in the cache
		// we need to remove the update as we now have an update in the installed app.
		if ((!doDeveloperMode) && (assetsTimestamp >= cacheTimestamp))
		{
			// Example: assets 1500 and cache 1400 clears the cache; cache 1600 keeps it. If
			// neither manifest can be built, both are 0 and the cache is cleared.
			clearCache();
		}
	}

	/**
	 * Clears the SDK cache
	 */
	public void clearCache()
	{
		// Each path is deleted whether or not it exists. Return values are ignored, so a failed
		// delete leaves that entry behind without any error.
		String storagePath = ContentSettings.getInstance().getStoragePath();
		// Delete the pages folder
		File pagesDir = new File(storagePath, "pages/");
		deleteRecursive(pagesDir);

		// Delete the content folder
		File contentDir = new File(storagePath, "content/");
		deleteRecursive(contentDir);

		// Delete the languages folder
		File languageDir = new File(storagePath, "languages/");
		deleteRecursive(languageDir);

		// Delete the data folder
		File dataDir = new File(storagePath, "data/");
		deleteRecursive(dataDir);

		// Delete the app file
		File appFile = new File(storagePath, "app.json");
		deleteRecursive(appFile);

		// Delete the manifest file
		File manifestFile = new File(storagePath, "manifest.json");
		deleteRecursive(manifestFile);
	}

	/**
	 * Recursively delete the files
	 */
	public void deleteRecursive(File file)
	{
		if (file.isDirectory())
		{
			// listFiles returns null on an I/O error. Children go first because File.delete fails
			// on a non-empty directory.
			File[] children = file.listFiles();
			if (children != null)
			{
				for (File child : children)
				{
					deleteRecursive(child);
				}
			}
		}
		file.delete();
	}

	/**
	 * Starts our app
	 */
	public void startApp()
	{
		Intent intent = new Intent(BootActivity.this, MainActivity.class);

		// For a TabbedPageCollection root, MainActivity is launched carrying the page intent's
		// extras. For any other root, the factory's intent is used instead.
		PageDescriptor rootPage = UiSettings.getInstance().getApp().findPageDescriptor(Uri.parse(UiSettings.getInstance().getApp().getVector()));
		if (rootPage != null && "TabbedPageCollection".equals(rootPage.getType()))
		{
			// Generate the page intent
			Intent pageIntent = UiSettings.getInstance().getIntentFactory().getIntentForPageUri(BootActivity.this, Uri.parse(UiSettings.getInstance().getApp().getVector()));
			if ((pageIntent != null) && (pageIntent.getExtras() != null))
			{
				intent.putExtras(pageIntent.getExtras());
			}
		} else
		{
			intent = UiSettings.getInstance().getIntentFactory().getIntentForPageUri(BootActivity.this, Uri.parse(UiSettings.getInstance().getApp().getVector()));
		}

		// If the factory gives no intent, nothing is started, but this activity still finishes.
		if (intent != null)
		{
			startActivity(intent);
		}

		finish();
	}
}
