// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.view.holder.list;

import android.graphics.Typeface;
import android.view.ViewGroup;

import com.garmerex.storm.ui.model.list.ListItem;
import com.garmerex.storm.ui.model.list.TitleListItem;
import com.garmerex.storm.ui.model.list.DescriptionListItem;
import com.garmerex.storm.ui.view.TextView;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.garmerex.storm.ui.view.holder.ViewHolderFactory;

/** A title row (bold) or a description row. */
public class TextListItemViewHolder extends ViewHolder<ListItem>
{
	private final TextView text;

	public TextListItemViewHolder(TextView text)
	{
		super(text);
		this.text = text;
	}

	@Override
	public void populateView(ListItem model)
	{
		boolean isTitle = model instanceof TitleListItem;
		text.setTypeface(null, isTitle ? Typeface.BOLD : Typeface.NORMAL);
		text.setTextSize(isTitle ? 20 : 15);
		text.populate(isTitle ? ((TitleListItem) model).getTitle() : ((DescriptionListItem) model).getDescription());
	}

	public static class Factory extends ViewHolderFactory
	{
		@Override
		public TextListItemViewHolder createViewHolder(ViewGroup parent)
		{
			TextView text = new TextView(parent.getContext());
			text.setPadding(48, 24, 48, 24);
			text.setTextColor(0xFF212121);
			return new TextListItemViewHolder(text);
		}
	}
}
