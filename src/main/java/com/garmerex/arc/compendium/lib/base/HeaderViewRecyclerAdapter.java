/*
 * Wraps another RecyclerView adapter and adds footer views after its rows. Positions below the
 * wrapped adapter's count pass through to it unchanged. Each later position maps to a footer
 * through a negative view type: -1 for the first footer, -2 for the second, and so on.
 * onCreateViewHolder turns that type back into the footer's index in footerViews.
 */
package com.garmerex.arc.compendium.lib.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the wrapped adapter's rows, then the footer views. The wrapped adapter's view types must
 * not be negative, since footers use negative ones.
 */
public class HeaderViewRecyclerAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private final A wrappedAdapter;
	private final List<View> footerViews = new ArrayList<>();

	public HeaderViewRecyclerAdapter(A wrappedAdapter)
	{
		this.wrappedAdapter = wrappedAdapter;
	}

	public A getWrappedAdapter()
	{
		return wrappedAdapter;
	}

	public void addFooterView(View view)
	{
		footerViews.add(view);
		// A full refresh is used because the new footer changes the item count and the mapping of
		// the last position.
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		return wrappedAdapter.getItemCount() + footerViews.size();
	}

	@Override
	public int getItemViewType(int position)
	{
		int footer = position - wrappedAdapter.getItemCount();
		// Example: with 3 wrapped rows, position 4 gives footer = 1 and view type -2, and
		// onCreateViewHolder reads index -1 - (-2) = 1.
		return footer < 0 ? wrappedAdapter.getItemViewType(position) : -1 - footer;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (viewType >= 0)
		{
			return wrappedAdapter.onCreateViewHolder(parent, viewType);
		}

		View footer = footerViews.get(-1 - viewType);
		// Whatever layout params the footer had are replaced, so it spans the list's width and
		// takes its content's height.
		footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the footer
		// view.
		return new RecyclerView.ViewHolder(footer)
		{
		};
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	{
		// Footer positions get no binding; their views are shown as they were added.
		if (position < wrappedAdapter.getItemCount())
		{
			wrappedAdapter.onBindViewHolder(holder, position);
		}
	}
}
