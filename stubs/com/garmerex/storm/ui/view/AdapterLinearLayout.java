// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Lays out every row of an adapter at once, for pages inside a scrolling parent. */
public class AdapterLinearLayout extends LinearLayout
{
	private RecyclerView.Adapter adapter;

	public AdapterLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setAdapter(RecyclerView.Adapter adapter)
	{
		this.adapter = adapter;
	}

	public void notifyDataSetChanged()
	{
		removeAllViews();
		for (int i = 0; i < adapter.getItemCount(); i++)
		{
			RecyclerView.ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			addView(holder.itemView);
		}
	}
}
