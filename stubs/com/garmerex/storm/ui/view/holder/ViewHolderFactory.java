// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view.holder;

import android.view.ViewGroup;

/** Makes the view holder of a model; view resolvers name the factory class, so it needs a public no-argument constructor. */
public abstract class ViewHolderFactory
{
	public abstract ViewHolder createViewHolder(ViewGroup parent);
}
