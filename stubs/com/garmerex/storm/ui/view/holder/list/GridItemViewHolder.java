// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view.holder.list;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.model.list.GridItem;
import com.garmerex.storm.ui.view.ImageView;
import com.garmerex.storm.ui.view.TextView;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** A grid cell: image above title; a tap follows the cell's link. */
public class GridItemViewHolder extends ViewHolder<GridItem>
{
	private final ImageView image;
	private final TextView title;

	public GridItemViewHolder(LinearLayout cell, ImageView image, TextView title)
	{
		super(cell);
		this.image = image;
		this.title = title;
	}

	@Override
	public void populateView(final GridItem model)
	{
		image.populate(model.getImage());
		title.populate(model.getTitle());
		itemView.setOnClickListener(view ->
		{
			if (model.getLink() != null)
			{
				UiSettings.getInstance().getLinkHandler().handleLink(view.getContext(), model.getLink());
			}
		});
	}

	public static class Factory extends ViewHolderFactory
	{
		@Override
		public GridItemViewHolder createViewHolder(ViewGroup parent)
		{
			LinearLayout cell = new LinearLayout(parent.getContext());
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			cell.setPadding(16, 32, 16, 32);
			ImageView image = new ImageView(parent.getContext());
			cell.addView(image, new LinearLayout.LayoutParams(96, 96));
			TextView title = new TextView(parent.getContext());
			title.setGravity(Gravity.CENTER);
			title.setTextColor(0xFF212121);
			cell.addView(title);
			return new GridItemViewHolder(cell, image, title);
		}
	}
}
