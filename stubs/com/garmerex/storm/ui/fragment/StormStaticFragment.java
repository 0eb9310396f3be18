// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.fragment;

import android.view.View;

import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.view.AdapterLinearLayout;

/** Shows a page's rows all at once, for a page inside a scrolling screen. */
public class StormStaticFragment extends StormFragment
{
	@Override
	protected void showItems(View view)
	{
		AdapterLinearLayout rows = view.findViewById(R.id.adapterview);
		rows.setAdapter(adapter);
		rows.notifyDataSetChanged();
	}

	@Override
	public int getLayoutResource()
	{
		return R.layout.static_page_fragment_view;
	}
}
