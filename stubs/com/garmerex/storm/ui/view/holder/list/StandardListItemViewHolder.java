// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view.holder.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.model.list.StandardListItem;
import com.garmerex.storm.ui.model.property.LinkProperty;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** The views of a standard row (layout standard_list_item_view); a tap follows the row's link. */
public abstract class StandardListItemViewHolder extends ViewHolder<StandardListItem>
{
	protected LinkProperty link;
	protected ImageView image;
	protected TextView title;
	protected TextView description;
	protected ViewGroup embeddedLinksContainer;

	public StandardListItemViewHolder(View itemView)
	{
		super(itemView);

		image = itemView.findViewById(R.id.image);
		title = itemView.findViewById(R.id.title);
		description = itemView.findViewById(R.id.description);
		embeddedLinksContainer = itemView.findViewById(R.id.embedded_links_container);
		itemView.setOnClickListener(view ->
		{
			if (link != null)
			{
				UiSettings.getInstance().getLinkHandler().handleLink(view.getContext(), link);
			}
		});
	}

	public abstract static class Factory extends ViewHolderFactory
	{
		@Override
		public abstract StandardListItemViewHolder createViewHolder(ViewGroup parent);
	}
}
