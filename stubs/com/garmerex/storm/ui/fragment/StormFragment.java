// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.activity.StormInterface;
import com.garmerex.storm.ui.controller.adapter.StormListAdapter;
import com.garmerex.storm.ui.lib.provider.DefaultIntentProvider;
import com.garmerex.storm.ui.model.page.Page;

/** Shows the rows of the page named by the "stormui.uri" argument in a list. */
public class StormFragment extends Fragment implements StormInterface
{
	protected Page page;
	protected StormListAdapter adapter = new StormListAdapter();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(getLayoutResource(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		loadPage(getArguments() == null ? null : getArguments().getString(DefaultIntentProvider.EXTRA_URI));
	}

	@Override
	public void loadPage(String src)
	{
		page = src == null ? null : UiSettings.getInstance().getViewBuilder().buildPage(Uri.parse(src));
		if (page == null)
		{
			onLoadFail();
			return;
		}

		adapter.setItems(page.getChildren());
		showItems(getView());
	}

	protected void showItems(View view)
	{
		RecyclerView list = view.findViewById(R.id.recyclerview);
		list.setLayoutManager(new LinearLayoutManager(getActivity()));
		list.setAdapter(adapter);
	}

	@Override
	public void onLoadFail()
	{
		Toast.makeText(getActivity(), LocalisationHelper.localise("_CONTENT_PAGE_LOAD_FAIL"), Toast.LENGTH_SHORT).show();
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.list_page_fragment_view;
	}
}
