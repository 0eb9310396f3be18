/*
 * Shows a search box above a result list. Every edit of the input goes to a SearchTask, which
 * reports back through onSearchResult; there the adapter's items are replaced and checkState
 * switches between the list and the empty view. The current results survive recreation: they are
 * Kryo-serialised into the saved state under "adapter_items" and read back in onActivityCreated.
 * Several listeners manage the soft keyboard, opening it when the fragment becomes visible with no
 * results and hiding it on the search action, on scrolling and when the fragment is hidden.
 */
package com.garmerex.arc.search.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.Views;
import com.garmerex.arc.compendium.R;
import com.garmerex.arc.lib.utilities.DividerItemDecoration;
import com.garmerex.arc.search.adapter.SearchAdapter;
import com.garmerex.arc.search.model.SearchResult;
import com.garmerex.arc.search.task.SearchTask;
import com.garmerex.helper.AnalyticsHelper;
import com.garmerex.manager.KryoManager;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;

import java.util.List;

@Views.Injectable
public class SearchFragment extends Fragment implements SearchTask.Callback
{
	@Views.InjectView(R.id.recyclerview)
	private RecyclerView recyclerView;
	@Views.InjectView(R.id.search_input)
	private EditText searchInput;
	@Views.InjectView(R.id.empty)
	private View emptyView;

	private SearchAdapter adapter;
	private SearchTask searchTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.search_view, container, false);

		// Views must be injected before anything touches recyclerView, searchInput or emptyView,
		// and every later lifecycle method depends on these fields.
		Views.inject(this, view);
		LocalisationHelper.localise(view);

		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		adapter = new SearchAdapter(getContext());
		// Items are restored before the adapter is attached below, so no change notification is
		// needed. A null decode leaves the list empty.
		if(savedInstanceState != null && savedInstanceState.containsKey("adapter_items")) {
			List<SearchResult> results = KryoManager.getInstance().fromBytes(savedInstanceState.getByteArray("adapter_items"), List.class);
			if(results != null) {
				adapter.setItems(results);
			}
		}

		searchTask = new SearchTask(this);
		searchInput.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Runs a search for the whole current text on every edit, including deletions down
				// to an empty string.
				searchTask.search(s.toString());
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
			{
				// Only the keyboard's search action is consumed: the keyboard is hidden and
				// returning true stops further handling. Other actions fall through to the default
				// behaviour.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					return true;
				}
				return false;
			}
		});

		searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				// The search is reported to analytics once, when the box loses focus with
				// non-empty text, not on each keystroke.
				if(!hasFocus && searchInput != null && searchInput.getText() != null && !TextUtils.isEmpty(searchInput.getText().toString())) {
					AnalyticsHelper.sendEvent("Tools", "Searched", searchInput.getText().toString());
				}
			}
		});

		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			// Running total of vertical scroll for this listener; it is never reset, and upward
			// scrolls (negative dy) reduce it. For example, after scrolls of 30 and 25 it is 55,
			// so that second scroll and every later nonzero one hides the keyboard while the total
			// stays at or above 50.
			int scrollDy = 0;

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy)
			{
				scrollDy += dy;
				if(dy != 0 && scrollDy >= 50 && searchInput != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
				}
			}
		});

		recyclerView.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(getContext(), R.drawable.divider), false, false));

		// Sets the initial visibility, so restored items show the list straight away.
		checkState();
	}

	public void checkState() {
		// An empty adapter hides the list and shows emptyView; any result does the opposite.
		recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
		emptyView.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// adapter is still null if state is saved before onActivityCreated has run, and then
		// nothing is stored.
		if(adapter != null) {
			outState.putByteArray("adapter_items", KryoManager.getInstance().asBytes(adapter.getItems()));
		}
	}

	@Override
	public void onSearchResult(List<SearchResult> results)
	{
		adapter.setItems(results);
		adapter.notifyDataSetChanged();

		checkState();
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The keyboard opens only for the visible page and only while there are no results, so a
		// restored result list is not covered by it.
		if(getUserVisibleHint() && searchInput != null && adapter != null && adapter.getItemCount() <= 0) {
			searchInput.requestFocus();
			searchInput.requestFocusFromTouch();
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(searchInput, 0);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		// This can be called before the views exist, hence the null checks. Becoming visible with
		// no results focuses the input and opens the keyboard, and becoming hidden closes it.
		if(isVisibleToUser) {
			if(searchInput != null && adapter != null && adapter.getItemCount() <= 0) {
				searchInput.requestFocus();
				searchInput.requestFocusFromTouch();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(searchInput, 0);
			}
		} else {
			if(searchInput != null) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
