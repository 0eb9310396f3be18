// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.lib.manager;

import android.net.Uri;

import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.content.model.StormApp;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/** The apps of data/identifiers.json by identifier. */
public class IdentifiersManager
{
	private static final IdentifiersManager instance = new IdentifiersManager();

	public static IdentifiersManager getInstance()
	{
		return instance;
	}

	private Map<String, StormApp> apps = new HashMap<>();

	public Map<String, StormApp> getApps()
	{
		return apps;
	}

	public void loadApps(Uri uri)
	{
		Map<String, StormApp> loaded = ContentSettings.getInstance().getFileFactory()
				.loadJson(uri, new TypeToken<Map<String, StormApp>>() {}.getType(), new Gson());
		apps = loaded != null ? loaded : new HashMap<>();
	}

	/** Null when the identifier is unknown. */
	public String getAppPackageName(String identifier)
	{
		StormApp app = apps.get(identifier);
		return app == null ? null : app.getPackageName();
	}
}
