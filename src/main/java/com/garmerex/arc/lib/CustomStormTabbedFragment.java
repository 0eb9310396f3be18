/*
 * Supplies the Storm tabbed fragment with this app's own layout resource instead of the base one.
 */
package com.garmerex.arc.lib;

import com.garmerex.arc.compendium.R;
import com.garmerex.storm.ui.fragment.StormTabbedFragment;

public class CustomStormTabbedFragment extends StormTabbedFragment
{
	@Override
	public int getLayoutResource()
	{
		return R.layout.text_tabbed_page_fragment_view;
	}
}
