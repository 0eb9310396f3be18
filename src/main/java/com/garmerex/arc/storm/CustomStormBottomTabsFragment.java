package com.garmerex.arc.storm;

import androidx.core.content.res.ResourcesCompat;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.ui.fragment.StormBottomTabsFragment;
import com.garmerex.storm.ui.model.page.TabbedPageCollection;

/**
 * Custom version of StormBottomTabsFragment that applies the primary colour as the bottom navigation accent
 */
public class CustomStormBottomTabsFragment extends StormBottomTabsFragment
{

	@Override
	protected void loadPages(TabbedPageCollection data)
	{
		super.loadPages(data);
		// Applied after the base load, so the primary colour accent is set again each time pages
		// are loaded.
		bottomNavigation.setAccentColor(ResourcesCompat.getColor(getResources(), R.color.primary, null));
	}
}
