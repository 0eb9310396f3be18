// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Shows one model in its item view. */
public abstract class ViewHolder<T> extends RecyclerView.ViewHolder
{
	public ViewHolder(View itemView)
	{
		super(itemView);
	}

	public abstract void populateView(T model);
}
