/*
 * Renders one bookmark row and wires its two gestures. Binding sets the page icon, a templated
 * title and a shortened snippet, then replaces the click listener, which opens the page's cached
 * JSON, and the long-click listener, which asks for confirmation before removing the bookmark.
 * Removal and its undo go through the shared manager and are saved at once; the manager's bus
 * events let the list refresh.
 */
package com.garmerex.arc.bookmark.view.holder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garmerex.Views;
import com.garmerex.arc.bookmark.manager.BookmarkManager;
import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.arc.compendium.R;
import com.garmerex.helper.PageIconHelper;
import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;
import com.garmerex.storm.ui.view.holder.ViewHolder;
import com.google.android.material.snackbar.Snackbar;

@Views.Injectable
public class BookmarkViewHolder extends ViewHolder<Bookmark>
{
	private static final int MAX_DESCRIPTION_LENGTH = 100;

	@Views.InjectView(R.id.icon)
	protected ImageView icon;

	@Views.InjectView(R.id.title)
	protected TextView title;

	@Views.InjectView(R.id.description)
	protected TextView description;

	private final Context context;

	public static BookmarkViewHolder newInstance(Context context, ViewGroup parent)
	{
		// Inflates with the parent's context for the layout, while the separately passed context
		// is kept for resources in populateView.
		return new BookmarkViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_item, parent, false), context);
	}

	public BookmarkViewHolder(View itemView, Context context)
	{
		super(itemView);

		Views.inject(this, itemView);

		LocalisationHelper.localise(itemView);

		this.context = context;
	}

	/**
	 * Populate data with the main content model
	 */
	@Override
	public void populateView(final Bookmark model)
	{
		// Set the page icon
		PageIconHelper.setPageIcon(context.getResources(), icon, model.getId());

		String pageTitle = LocalisationHelper.localise("_BOOKMARK_TITLE", new Mapping("PAGENAME", LocalisationHelper.localise(model.getTitle())));

		// Show the title
		title.setText(pageTitle);

		// Show the description
		String desc = LocalisationHelper.localise(model.getSnippet());
		// Over 100 characters keeps the first 95 plus " ..." for 99 in total; otherwise the whole
		// snippet gets the same suffix, so 40 characters become 44.
		desc = desc.length() > MAX_DESCRIPTION_LENGTH ? desc.substring(0, (MAX_DESCRIPTION_LENGTH - 5)) + " ..." : desc + " ...";
		description.setText(desc);

		// Add a click listener to open page
		itemView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = UiSettings.getInstance()
						.getIntentFactory()
						.getIntentForPageUri(v.getContext(), Uri.parse("cache://pages/" + model.getId() + ".json"));

				// A null intent from the factory makes the tap do nothing.
				if (intent != null)
				{
					v.getContext().startActivity(intent);
				}
			}
		});

		// On long pressing let the user remove the bookmark
		itemView.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// Show dialog
				new AlertDialog.Builder(v.getContext())
						.setTitle(LocalisationHelper.localise("_BOOKMARK_REMOVE_DIALOG_TITLE"))
						.setMessage(LocalisationHelper.localise("_BOOKMARK_REMOVE_DIALOG_MESSAGE"))
						.setPositiveButton(LocalisationHelper.localise("_BOOKMARK_REMOVE_DIALOG_ACTION"), new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								// removeBookmark posts the event that refreshes the list; save
								// writes the result right away.
								BookmarkManager.getInstance().removeBookmark(model);
								BookmarkManager.getInstance().save();

								// Show snackbar to let user know about the removal action
								Snackbar snackbar = Snackbar.make(itemView, LocalisationHelper.localise("_BOOKMARK_REMOVED"), Snackbar.LENGTH_SHORT)
										.setAction(LocalisationHelper.localise("_BOOKMARK_REMOVE_UNDO"), new View.OnClickListener()
										{
											@Override
											public void onClick(View v)
											{
												// Undo re-adds with add, so the bookmark returns at
												// the end of the list, not at its old position.
												BookmarkManager.getInstance().addBookmark(model);
												BookmarkManager.getInstance().save();
											}
										});
								snackbar.show();
							}
						})
						.setNegativeButton(LocalisationHelper.localise("_BOOKMARK_REMOVE_DIALOG_DISMISS"), null)
						.show();
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
		});
	}
}
