/*
 * Shows the saved bookmarks in a vertical list, or a placeholder when there are none. Once the
 * activity exists it registers on the event bus, copies the manager's bookmarks into a new adapter
 * and attaches it; every add or remove event then reloads the whole list from the manager and
 * toggles the two views again. It stays registered until onDestroy.
 */
package com.garmerex.arc.bookmark.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.Views;
import com.garmerex.arc.bookmark.adapter.BookmarkAdapter;
import com.garmerex.arc.bookmark.event.BookmarkAddedEvent;
import com.garmerex.arc.bookmark.event.BookmarkRemovedEvent;
import com.garmerex.arc.bookmark.manager.BookmarkManager;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.lib.utilities.DividerItemDecoration;
import com.garmerex.helper.AnalyticsHelper;
import com.garmerex.helper.BusHelper;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;
import com.squareup.otto.Subscribe;

@Views.Injectable
public class BookmarkFragment extends Fragment
{
	@Views.InjectView(R.id.recyclerview)
	private RecyclerView recyclerView;

	@Views.InjectView(R.id.empty)
	private View emptyView;

	protected BookmarkAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = inflater.inflate(R.layout.bookmark_view, container, false);

		Views.inject(this, rootView);

		LocalisationHelper.localise(rootView);

		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		BusHelper.getInstance().register(this);

		adapter = new BookmarkAdapter(getContext());

		// The adapter holds a copy, so manager changes reach it only through the event handlers
		// below.
		adapter.setItems(BookmarkManager.getInstance().getBookmarks());

		// Needs the adapter to exist because it reads its item count; it does not need the adapter
		// to be attached to the recycler yet.
		checkState();

		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider), false, false));
	}

	/**
	 * Check we can show the recycler view or display empty state screen
	 */
	public void checkState()
	{
		// Exactly one view shows: zero items hides the list and shows the placeholder, and any
		// other count does the reverse.
		recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);

		// Placeholder for empty screen
		emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		BusHelper.getInstance().unregister(this);
	}

	@Subscribe
	public void onBookmarkAddedEvent(BookmarkAddedEvent event)
	{
		adapter.setItems(BookmarkManager.getInstance().getBookmarks());
		// setItems does not redraw, so this full-list notify is required after each reload.
		adapter.notifyDataSetChanged();

		checkState();

		// Analytics event on successful bookmark
		if (event != null && event.bookmark != null && !TextUtils.isEmpty(event.bookmark.getTitle()))
		{
			String title = event.bookmark.getTitle();
			AnalyticsHelper.sendEvent("Tools", "Bookmarked", LocalisationHelper.localise("_BOOKMARK_TITLE", new Mapping("PAGENAME", LocalisationHelper.localise(title))));
		}
	}

	@Subscribe
	public void onBookmarkRemovedEvent(BookmarkRemovedEvent event)
	{
		adapter.setItems(BookmarkManager.getInstance().getBookmarks());
		adapter.notifyDataSetChanged();

		checkState();
	}
}
