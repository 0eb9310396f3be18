package com.garmerex.arc.search.task;

import android.os.AsyncTask;

import com.garmerex.arc.search.manager.SearchManager;
import com.garmerex.arc.search.model.SearchResult;

import java.util.List;

/**
 * Runs one search at a time. A new call cancels the previous search, so only the latest query
 * reports back.
 */
public class SearchTask
{
	/**
	 * Callback for {@link SearchTask#search(String)} that provides the search results
	 */
	public interface Callback
	{
		void onSearchResult(List<SearchResult> result);
	}

	/**
	 * Callback
	 */
	protected Callback callback;

	/**
	 * Reference for the search task to allow cancel if required
	 */
	private AsyncTask searchTask;

	/**
	 * Constructor
	 *
	 * @param callback  Instance of callback to receive search results
	 */
	public SearchTask(Callback callback)
	{
		this.callback = callback;
	}

	/**
	 * Performs the actual search on the search index, providing results to the {@link Callback} supplied
	 * during construction
	 *
	 * @param query The search query to perform
	 */
	public void search(String query)
	{
		// A cancelled AsyncTask never reaches onPostExecute, so results from an older query cannot
		// overwrite newer ones.
		if(searchTask != null)
		{
			searchTask.cancel(true);
		}

		// The search runs off the main thread. onPostExecute then delivers the result on the main
		// thread.
		searchTask = new AsyncTask<String, Void, List<SearchResult>>()
		{
			@Override
			protected List<SearchResult> doInBackground(String... query)
			{
				// delegate search to search manager
				return SearchManager.getInstance().search(query[0]);
			}

			@Override
			protected void onPostExecute(List<SearchResult> result)
			{
				// Callback may be null; results are then dropped.
				if(callback != null)
				{
					callback.onSearchResult(result);
				}
			}

		}.execute(query);
	}
}
