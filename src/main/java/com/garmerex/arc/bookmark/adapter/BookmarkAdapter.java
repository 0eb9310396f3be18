/*
 * Feeds a copy of the bookmark list into a RecyclerView, creating a BookmarkViewHolder per row and
 * binding each row to the bookmark at its position. The list is replaced wholesale through
 * setItems, and the caller must notify the adapter afterwards.
 */
package com.garmerex.arc.bookmark.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.arc.bookmark.view.holder.BookmarkViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkViewHolder>
{
	private Context context;

	protected List<Bookmark> items = new ArrayList<>();

	public BookmarkAdapter(Context context)
	{
		this.context = context;
	}

	public List<Bookmark> getItems()
	{
		return items;
	}

	/**
	 * Copies the given entries into the adapter's own list, so later changes to the source list
	 * only show after another call; it does not notify observers.
	 */
	public void setItems(List<Bookmark> items)
	{
		this.items.clear();
		this.items.addAll(items);
	}

	@Override
	public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		return BookmarkViewHolder.newInstance(context, parent);
	}

	@Override
	public void onBindViewHolder(BookmarkViewHolder holder, int position)
	{
		holder.populateView(items.get(position));
	}

	@Override
	public int getItemCount()
	{
		return items.size();
	}
}
