/*
 * Binds a SearchResult to a list row. The row shows the page icon, a localised title, and an
 * excerpt of the text with the first case-insensitive match of the query highlighted; tapping it
 * opens the page. Views are injected and localised once in the constructor, while populateView
 * runs on each bind and sets a new click listener every time.
 */
package com.garmerex.arc.search.view.holder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.Views;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.search.model.SearchResult;
import com.garmerex.helper.PageIconHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;
import com.garmerex.storm.ui.view.holder.ViewHolder;

@Views.Injectable
public class SearchViewHolder extends ViewHolder<SearchResult>
{
	/**
	 * Resource wrappers
	 */
	@Views.InjectView(R.id.title)
	protected TextView title;
	@Views.InjectView(R.id.icon)
	protected ImageView icon;
	@Views.InjectView(R.id.description)
	protected TextView description;

	/**
	 * Used for resources when binding; inflation in newInstance uses the parent's context instead.
	 */
	private Context context;

	public static SearchViewHolder newInstance(Context context, ViewGroup parent)
	{
		return new SearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false), context);
	}

	public SearchViewHolder(View itemView, Context context)
	{
		super(itemView);

		Views.inject(this, itemView);

		LocalisationHelper.localise(itemView);

		this.context = context;
	}

	@Override
	public void populateView(final SearchResult model)
	{
		PageIconHelper.setPageIcon(context.getResources(), icon, model.getPageId());

		String pageTitle = LocalisationHelper.localise("_SEARCH_RESULT_TITLE", new Mapping("PAGENAME", model.getPageTitle()));
		title.setText(pageTitle);

		// Case-insensitive offset of the query in the text, or -1 if absent; a null text or query
		// throws here.
		int index = model.getText().toLowerCase().indexOf(model.getSearchQuery().toLowerCase());

		if (index > -1)
		{
			// show an excerpt of up to 50 characters around the match
			int start = Math.max(0, index - 50);
			// Example: a 4-character query found at 120 in a 300-character text gives start 70 and
			// end 174; a match at 10 clamps start to 0.
			int end = Math.min(model.getText().length(), index + model.getSearchQuery().length() + 50);

			String description = model.getText().substring(start, end) + " ...";
			// The match is searched for again because its offset in the excerpt is index minus
			// start, not index.
			int highlightTerm = description.toLowerCase().indexOf(model.getSearchQuery().toLowerCase());

			SpannableStringBuilder sb = new SpannableStringBuilder(description);
			// EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the query from taking on
			// the highlight.
			sb.setSpan(new BackgroundColorSpan(0x66E80C1C), highlightTerm, highlightTerm + model.getSearchQuery().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			this.description.setText(sb);
		}
		else
		{
			// With no match, the whole text is shown without highlight or trailing ellipsis.
			this.description.setText(model.getText());
		}

		// Replaced on each bind, so a tap opens the page of the model bound last, not an earlier
		// one.
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View clickedView)
			{
				// The page id becomes a cache page URI for the intent factory; if no intent comes
				// back, the tap does nothing.
				Intent intent = UiSettings.getInstance().getIntentFactory().getIntentForPageUri(clickedView.getContext(), Uri.parse("cache://pages/" + model.getPageId() + ".json"));
				if(intent != null)
				{
					clickedView.getContext().startActivity(intent);
				}
			}
		});
	}
}
