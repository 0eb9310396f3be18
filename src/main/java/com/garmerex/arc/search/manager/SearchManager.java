/*
 * Keeps a SQLite full-text index of localised strings and answers prefix queries against it for
 * the current language. initialise loads a map from string key to page id out of the cached
 * search.json. It then builds the index on a background thread and only afterwards sets
 * searchable, so search returns an empty list until that first build finishes. The build is
 * skipped when the database's stored timestamp is not older than the cached manifest's. Otherwise
 * the rows for every manifest language are rebuilt in one transaction.
 */
package com.garmerex.arc.search.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.garmerex.arc.search.model.SearchResult;
import com.garmerex.storm.ContentSettings;
import com.garmerex.storm.LanguageSettings;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.content.model.Manifest;
import com.garmerex.storm.language.data.Language;
import com.garmerex.storm.ui.model.page.Page;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class SearchManager
{
	/**
	 * Holds the lazily created singleton; getInstance uses double-checked locking on it, so
	 * getInstance creates at most one SearchManager even when first calls run concurrently.
	 */
	private static final AtomicReference<Object> instance = new AtomicReference<Object>();

	public static SearchManager getInstance()
	{
		Object value = instance.get();
		if(value == null) {
			synchronized(instance) {
				value = instance.get();
				if(value == null) {
					value = new SearchManager();
					instance.set(value);
				}
			}
		}

		return (SearchManager) value;
	}

	/**
	 * Maps a language string key to the id of the page it appears on.
	 */
	private Map<String, String> textIndex = new HashMap<>();
	private SQLiteHelper sqliteHelper;
	/**
	 * Set only after the index() call started by initialise returns; if that call throws, the
	 * thread ends and this stays false.
	 */
	private AtomicBoolean searchable = new AtomicBoolean(false);

	public SearchManager()
	{
	}

	public SQLiteHelper getSqliteHelper()
	{
		return sqliteHelper;
	}

	public void initialise(Context context)
	{
		sqliteHelper = new SQLiteHelper(context);

		try {
			// Errors while reading or parsing the file are only printed, so indexing still runs
			// with whatever textIndex holds.
			InputStream in = ContentSettings.getInstance().getFileFactory().loadFromUri(Uri.parse("cache://data/search.json"));
			if(in != null) {
				Gson gson = new GsonBuilder().create();
				try (InputStreamReader reader = new InputStreamReader(in, "UTF-8")) {
					textIndex = gson.fromJson(reader, new TypeToken<Map<String, String>>(){}.getType());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				long t = System.currentTimeMillis();

				index();

				searchable.set(true);

				Log.e("FIELDOPS", "Index took " + (System.currentTimeMillis() - t) + "ms");
			}
		}).start();
	}

	/**
	 * Synchronized so overlapping calls cannot rebuild the tables at the same time. Example: a
	 * stored last_update of 100 and a manifest timestamp of 120 trigger a rebuild that stores 120.
	 * Equal values, or a missing manifest (timestamp 0), skip it.
	 */
	public synchronized void index()
	{
		Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json"));
		long manifestTimestamp = 0;
		if(manifest != null) {
			manifestTimestamp = manifest.getTimestamp();
		}

		SQLiteDatabase db = getSqliteHelper().getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM meta", new String[0]);
		boolean cursorMoved = cursor.moveToFirst();
		long dbTimestamp = 0;
		if(cursorMoved) {
			dbTimestamp = cursor.getLong(cursor.getColumnIndex("last_update"));
		}
		cursor.close();

		if(dbTimestamp < manifestTimestamp) {
			indexLanguages(db);

			ContentValues cv = new ContentValues();
			cv.put("last_update", manifestTimestamp);

			// onCreate seeds meta with row 1, so the update path is the usual one; the insert
			// covers a meta table without that row.
			if(cursorMoved) {
				db.update("meta", cv, "id=?", new String[]{"1"});
			} else {
				cv.put("id", "1");
				db.insert("meta", null, cv);
			}
		}
	}

	public List<SearchResult> search(String query)
	{
		List<SearchResult> results = new ArrayList<SearchResult>();

		if(searchable.get()) {
			SQLiteDatabase db = getSqliteHelper().getReadableDatabase();
			// The trailing * makes FTS4 match any token that starts with the query, so "wat" finds
			// "water". Rows are also limited to the default language's source URI, the same value
			// stored in locale during indexing.
			Cursor cursor = db.rawQuery("SELECT * FROM search WHERE id IN (SELECT docid FROM search_index WHERE search_index MATCH ?) AND locale = ?", new String[]{query + "*", String.valueOf(LanguageSettings.getInstance().getDefaultLanguage().getSourceUri())});
			while(cursor.moveToNext()) {
				String snippet = cursor.getString(cursor.getColumnIndex("string"));
				String key = cursor.getString(cursor.getColumnIndex("page_id"));
				String localisedTitle = cursor.getString(cursor.getColumnIndex("page_title"));

				// Each hit keeps the raw query alongside the matched string, its page id and the
				// page title.
				results.add(new SearchResult(snippet, query, key, localisedTitle));
			}
			cursor.close();
		}

		return results;
	}

	protected void indexLanguages(SQLiteDatabase db)
	{
		db.execSQL("DELETE FROM search_index;");
		db.execSQL("DELETE FROM search;");

		db.beginTransaction();

		try {
			Manifest manifest = ContentSettings.getInstance().getBundleBuilder().buildManifest(Uri.parse("cache://manifest.json"));
			if(manifest != null) {
				// One pass per language file in the manifest, so the search table holds a row per
				// string per language.
				for(Manifest.FileDescriptor fileDescriptor : manifest.getLanguages()) {
					Language language = LanguageSettings.getInstance().getLanguageBuilder().buildLanguage(Uri.parse("cache://languages/" + fileDescriptor.getSrc()));
					if(language != null) {
						// Page titles are resolved once per page id and language. Pages that fail
						// to build or have no title get no entry, and their strings are left out
						// below.
						Map<String, String> pageTitles = new HashMap<>();
						for(Map.Entry<String, String> entry : textIndex.entrySet()) {
							if(!pageTitles.containsKey(entry.getValue())) {
								Page page = UiSettings.getInstance().getViewBuilder().build(UiSettings.getInstance().getFileFactory().loadFromUri(Uri.parse("cache://pages/" + entry.getValue() + ".json")), Page.class);
								if(page != null && page.getTitle() != null) {
									// The title's key is chosen by the device locale's language
									// and is then turned into text through the language being
									// indexed.
									pageTitles.put(entry.getValue(), language.getValue(page.getTitle().getContent().get(Locale.getDefault().getLanguage())));
								}
							}
						}

						for(Map.Entry<String, String> entry : language.getValues().entrySet()) {
							// A string is indexed only when it is non-empty, its key is in
							// textIndex, and its page has a non-empty resolved title.
							if(!TextUtils.isEmpty(entry.getValue()) && textIndex.containsKey(entry.getKey()) && pageTitles.containsKey(textIndex.get(entry.getKey()))) {
								String pageTitle = pageTitles.get(textIndex.get(entry.getKey()));
								if(!TextUtils.isEmpty(pageTitle)) {
									ContentValues cv = new ContentValues(language.getValues().size());
									cv.put("string", entry.getValue());
									cv.put("page_id", textIndex.get(entry.getKey()));
									cv.put("locale", language.getSourceUri());
									cv.put("page_title", pageTitle);
									db.insert("search", null, cv);
								}
							}
						}
					}
				}
			}

			// search_index is an external-content FTS4 table over search, so its text must be
			// copied in explicitly, with docid matching search.id. This is done in one statement
			// after all rows exist.
			db.execSQL("INSERT INTO search_index (docid, string) SELECT id, string FROM search;");
			// Without this, the endTransaction in finally rolls back every insert made since
			// beginTransaction.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	private class SQLiteHelper extends SQLiteOpenHelper
	{
		private static final String DATABASE_NAME = "search.db";
		private static final int DATABASE_VERSION = 1;

		private Context context;

		public Context getContext()
		{
			return context;
		}

		public SQLiteHelper(Context context)
		{
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			try {
				// A failing statement is only printed, and the statements after it in the array do
				// not run.
				String[] sql = new String[]{
						"CREATE TABLE search (id INTEGER PRIMARY KEY, page_title TEXT, string TEXT, page_id TEXT, locale TEXT);",
						"CREATE VIRTUAL TABLE search_index USING fts4 (content='search', string);",
						"CREATE TABLE meta (id INTEGER PRIMARY KEY, last_update NUMERIC);",
						"INSERT INTO meta VALUES (1, 0);"
				};
				for(String aSql : sql) {
					db.execSQL(aSql);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
		}
	}
}
