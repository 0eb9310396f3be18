// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.helper;

import androidx.recyclerview.widget.RecyclerView;

/** One view pool that every page's list shares. */
public class RecycledViewPoolHelper
{
	private static final RecycledViewPoolHelper instance = new RecycledViewPoolHelper();

	public static RecycledViewPoolHelper getInstance()
	{
		return instance;
	}

	private final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();

	public RecyclerView.RecycledViewPool getRecycledViewPool()
	{
		return recycledViewPool;
	}
}
