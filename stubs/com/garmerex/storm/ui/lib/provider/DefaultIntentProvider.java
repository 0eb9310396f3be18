// Stand-in for the storm library (com.garmerex.storm), which can't be had: written from this app's calls.
package com.garmerex.storm.ui.lib.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmerex.storm.UiSettings;
import com.garmerex.storm.ui.activity.StormActivity;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.fragment.StormBottomTabsFragment;
import com.garmerex.storm.ui.fragment.StormFragment;
import com.garmerex.storm.ui.fragment.StormTabbedFragment;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

/**
 * Pages open in StormActivity. Tab collections show in StormTabbedFragment when they are the
 * app's root page and in StormBottomTabsFragment otherwise; other content pages in StormFragment.
 */
public class DefaultIntentProvider extends IntentProvider
{
	public static final String EXTRA_URI = "stormui.uri";

	@Override
	public FragmentIntent provideFragmentIntentForPageDescriptor(PageDescriptor pageDescriptor)
	{
		String src = pageDescriptor.getSrc();
		if (src == null || src.startsWith("app://"))
		{
			// Native pages belong to the app's own providers
			return null;
		}

		Bundle arguments = new Bundle();
		arguments.putString(EXTRA_URI, src);
		if ("TabbedPageCollection".equals(pageDescriptor.getType()))
		{
			boolean isRoot = src.equalsIgnoreCase(UiSettings.getInstance().getApp().getVector());
			return new FragmentIntent(isRoot ? StormTabbedFragment.class : StormBottomTabsFragment.class, arguments);
		}

		return new FragmentIntent(StormFragment.class, arguments);
	}

	@Override
	public Intent provideIntentForPageDescriptor(Context context, PageDescriptor pageDescriptor)
	{
		return new Intent(context, StormActivity.class).putExtra(EXTRA_URI, pageDescriptor.getSrc());
	}
}
