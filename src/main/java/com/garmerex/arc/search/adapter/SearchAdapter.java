/*
 * Feeds a RecyclerView from a list of SearchResult that the adapter owns. Each row's holder comes
 * from SearchViewHolder.newInstance and is filled by populateView with the result at its position.
 */
package com.garmerex.arc.search.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.arc.search.model.SearchResult;
import com.garmerex.arc.search.view.holder.SearchViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchViewHolder>
{
	private Context context;

	protected List<SearchResult> items = new ArrayList<>();

	public List<SearchResult> getItems()
	{
		return items;
	}

	/**
	 * Copies the given results into the adapter's own list instead of keeping the caller's list.
	 * It does not notify the RecyclerView, so callers must follow it with notifyDataSetChanged.
	 */
	public void setItems(List<SearchResult> items)
	{
		this.items.clear();
		this.items.addAll(items);
	}

	public SearchAdapter(Context context)
	{
		this.context = context;
	}

	@Override
	public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return SearchViewHolder.newInstance(context, parent);
	}

	@Override
	public void onBindViewHolder(SearchViewHolder holder, int position)
	{
		holder.populateView(items.get(position));
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
