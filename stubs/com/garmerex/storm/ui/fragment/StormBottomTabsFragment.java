// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.model.page.TabbedPageCollection;
import com.garmerex.storm.ui.view.BottomNavigation;

/** Tabs chosen from a bar below the pages. */
public class StormBottomTabsFragment extends StormTabbedFragment
{
	protected BottomNavigation bottomNavigation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout view = new LinearLayout(getContext());
		view.setOrientation(LinearLayout.VERTICAL);
		viewPager = new ViewPager(getContext());
		viewPager.setId(R.id.view_pager);
		view.addView(viewPager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		bottomNavigation = new BottomNavigation(getContext());
		view.addView(bottomNavigation);
		return view;
	}

	@Override
	protected void loadPages(TabbedPageCollection data)
	{
		super.loadPages(data);
		bottomNavigation.setViewPager(viewPager);
	}
}
