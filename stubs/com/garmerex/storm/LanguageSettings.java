// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.garmerex.storm.content.lib.FileFactory;
import com.garmerex.storm.language.data.Language;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * The current (default) language: the one chosen with setDefaultLanguage, else the builder's.
 */
public class LanguageSettings
{
	private static final String PREF_LANGUAGE_URI = "language_uri";

	private static LanguageSettings instance;

	public static LanguageSettings getInstance()
	{
		return instance;
	}

	private final FileFactory fileFactory;
	private final LanguageBuilder languageBuilder = new LanguageBuilder();
	private final LanguageManager languageManager = new LanguageManager();
	private Uri languageUri;
	private Language defaultLanguage;

	private LanguageSettings(Context context)
	{
		fileFactory = new FileFactory(context);
	}

	public Language getDefaultLanguage()
	{
		return defaultLanguage;
	}

	public LanguageBuilder getLanguageBuilder()
	{
		return languageBuilder;
	}

	public LanguageManager getLanguageManager()
	{
		return languageManager;
	}

	public void reloadLanguage(Context context)
	{
		String chosen = preferences(context).getString(PREF_LANGUAGE_URI, null);
		Language language = chosen == null ? null : languageBuilder.buildLanguage(Uri.parse(chosen));
		defaultLanguage = language != null ? language : languageBuilder.buildLanguage(languageUri);
	}

	/** Keeps the choice across starts; a uri that holds no language removes it. */
	public void setDefaultLanguage(Context context, Uri uri)
	{
		SharedPreferences.Editor editor = preferences(context).edit();
		if (languageBuilder.buildLanguage(uri) != null)
		{
			editor.putString(PREF_LANGUAGE_URI, uri.toString());
		}
		else
		{
			editor.remove(PREF_LANGUAGE_URI);
		}

		editor.apply();
		reloadLanguage(context);
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences("storm_language", Context.MODE_PRIVATE);
	}

	public class LanguageBuilder
	{
		/** A language file is one JSON object of strings by key. */
		public Language buildLanguage(Uri uri)
		{
			Map<String, String> values = fileFactory.loadJson(uri, new TypeToken<Map<String, String>>() {}.getType(), new Gson());
			return values == null ? null : new Language(uri.toString(), values);
		}
	}

	public class LanguageManager
	{
		/** The current language file's name, such as "usa_en". */
		public String getLocale(Context context)
		{
			return Uri.parse(defaultLanguage.getSourceUri()).getLastPathSegment().replace(".json", "");
		}
	}

	public static class Builder
	{
		private final Context context;
		private final LanguageSettings settings;

		public Builder(Context context)
		{
			this.context = context.getApplicationContext();
			settings = new LanguageSettings(this.context);
		}

		public Builder registerUriResolver(String scheme, FileFactory.UriResolver resolver)
		{
			settings.fileFactory.getUriResolvers().put(scheme, resolver);
			return this;
		}

		public Builder languageUri(Uri uri)
		{
			settings.languageUri = uri;
			return this;
		}

		public LanguageSettings build()
		{
			settings.reloadLanguage(context);
			instance = settings;
			return settings;
		}
	}
}
