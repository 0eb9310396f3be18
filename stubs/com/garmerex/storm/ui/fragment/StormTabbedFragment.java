// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.ui.R;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.data.FragmentPackage;
import com.garmerex.storm.ui.lib.provider.DefaultIntentProvider;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;
import com.garmerex.storm.ui.model.page.Page;
import com.garmerex.storm.ui.model.page.TabbedPageCollection;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each tab of the TabbedPageCollection named by the "stormui.uri" argument in view_pager,
 * with the tab titles in the layout's tabs bar when it has one.
 */
public class StormTabbedFragment extends Fragment
{
	protected ViewPager viewPager;
	private TabLayout tabs;
	private PageAdapter pageAdapter;

	public PageAdapter getPageAdapter()
	{
		return pageAdapter;
	}

	public int getLayoutResource()
	{
		return R.layout.text_tabbed_page_fragment_view;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(getLayoutResource(), container, false);
		viewPager = view.findViewById(R.id.view_pager);
		tabs = view.findViewById(R.id.tabs);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		String src = getArguments() == null ? null : getArguments().getString(DefaultIntentProvider.EXTRA_URI);
		Page page = src == null ? null : UiSettings.getInstance().getViewBuilder().buildPage(Uri.parse(src));
		if (page instanceof TabbedPageCollection)
		{
			loadPages((TabbedPageCollection) page);
		}
		else
		{
			Toast.makeText(getActivity(), LocalisationHelper.localise("_CONTENT_PAGE_LOAD_FAIL"), Toast.LENGTH_SHORT).show();
		}
	}

	/** A tab that no intent provider can show is left out. */
	protected void loadPages(TabbedPageCollection data)
	{
		List<FragmentPackage> pages = new ArrayList<>();
		for (TabbedPageCollection.Tab tab : data.getPages())
		{
			PageDescriptor descriptor = UiSettings.getInstance().getApp().findPageDescriptor(Uri.parse(tab.getSrc()));
			descriptor = descriptor != null ? descriptor : new PageDescriptor(tab.getSrc());
			FragmentIntent intent = UiSettings.getInstance().getIntentFactory().getFragmentIntentForPageDescriptor(descriptor);
			if (intent != null)
			{
				pages.add(new FragmentPackage(intent, descriptor, UiSettings.getInstance().getTextProcessor().process(tab.getTitle())));
			}
		}

		pageAdapter = new PageAdapter(getChildFragmentManager(), pages);
		viewPager.setAdapter(pageAdapter);
		if (tabs != null)
		{
			tabs.setupWithViewPager(viewPager);
		}
	}

	public class PageAdapter extends FragmentPagerAdapter
	{
		private final List<FragmentPackage> pages;

		PageAdapter(FragmentManager fragmentManager, List<FragmentPackage> pages)
		{
			super(fragmentManager);
			this.pages = pages;
		}

		public List<FragmentPackage> getPages()
		{
			return pages;
		}

		@Override
		public Fragment getItem(int position)
		{
			FragmentIntent intent = pages.get(position).getFragmentIntent();
			return Fragment.instantiate(getActivity(), intent.getFragment().getName(), intent.getArguments());
		}

		@Override
		public int getCount()
		{
			return pages.size();
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return pages.get(position).getTitle();
		}
	}
}
