// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.migration;

import com.garmerex.storm.ui.model.list.DescriptionListItem;
import com.garmerex.storm.ui.model.list.GridItem;
import com.garmerex.storm.ui.model.list.TitleListItem;
import com.garmerex.storm.ui.view.holder.list.GridItemViewHolder;
import com.garmerex.storm.ui.view.holder.list.TextListItemViewHolder;

/** The views of the legacy content format by JSON "class" name, with their model and view holder factory. */
public enum LegacyViews
{
	TitleListItemView(TitleListItem.class, TextListItemViewHolder.Factory.class),
	DescriptionListItemView(DescriptionListItem.class, TextListItemViewHolder.Factory.class),
	StandardGridItemView(GridItem.class, GridItemViewHolder.Factory.class);

	private final Class<?> model;
	private final Class<?> holder;

	LegacyViews(Class<?> model, Class<?> holder)
	{
		this.model = model;
		this.holder = holder;
	}

	public Class<?> getModel()
	{
		return model;
	}

	public Class<?> getHolder()
	{
		return holder;
	}
}
