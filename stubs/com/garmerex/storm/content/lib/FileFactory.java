// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.content.lib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens content by uri through the resolver registered for its scheme. assets:// is built in.
 */
public class FileFactory
{
	public interface UriResolver
	{
		/** @return the stream, or null when the uri names nothing */
		InputStream resolve(Uri uri);
	}

	private final Map<String, UriResolver> uriResolvers = new HashMap<>();

	public FileFactory(final Context context)
	{
		uriResolvers.put("assets", uri -> openAsset(context, path(uri)));
	}

	public Map<String, UriResolver> getUriResolvers()
	{
		return uriResolvers;
	}

	public InputStream loadFromUri(Uri uri)
	{
		UriResolver resolver = uriResolvers.get(uri.getScheme());
		return resolver == null ? null : resolver.resolve(uri);
	}

	/** Reads the uri as JSON; null when it is missing or can't be parsed. */
	public <T> T loadJson(Uri uri, Type type, Gson gson)
	{
		return readJson(loadFromUri(uri), type, gson);
	}

	public static <T> T readJson(InputStream in, Type type, Gson gson)
	{
		if (in == null)
		{
			return null;
		}

		try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8))
		{
			return gson.fromJson(reader, type);
		}
		catch (Exception e)
		{
			Log.e("Storm", "Could not read " + type, e);
			return null;
		}
	}

	public boolean fileExists(String path)
	{
		return new File(path).exists();
	}

	/** "cache://pages/1.json" gives "pages/1.json". */
	public static String path(Uri uri)
	{
		return uri.getHost() + (uri.getPath() == null ? "" : uri.getPath());
	}

	public static InputStream openAsset(Context context, String path)
	{
		try
		{
			return context.getAssets().open(path);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
