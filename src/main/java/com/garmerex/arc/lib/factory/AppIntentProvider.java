package com.garmerex.arc.lib.factory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garmerex.arc.bookmark.fragment.BookmarkFragment;
import com.garmerex.arc.compendium.CustomStormActivity;
import com.garmerex.arc.compendium.fragment.ContentFragment;
import com.garmerex.arc.compendium.fragment.DisclaimerFragment;
import com.garmerex.arc.compendium.fragment.FormulaFragment;
import com.garmerex.arc.compendium.fragment.ReferenceFragment;
import com.garmerex.arc.search.fragment.SearchFragment;
import com.garmerex.arc.storm.CustomStormBottomTabsFragment;
import com.garmerex.storm.ui.activity.StormActivity;
import com.garmerex.storm.ui.data.FragmentIntent;
import com.garmerex.storm.ui.fragment.StormBottomTabsFragment;
import com.garmerex.storm.ui.fragment.StormFragment;
import com.garmerex.storm.ui.lib.provider.DefaultIntentProvider;
import com.garmerex.storm.ui.lib.provider.IntentProvider;
import com.garmerex.storm.ui.model.descriptor.PageDescriptor;

/**
 * Provides custom intents for resources inside the StormUI which do not normally resolve to an appropriate intent.
 * Not all pages need to be explicitly specified here, some can be handled by the DefaultIntentProvider
 *
 */
public class AppIntentProvider extends IntentProvider
{
	@Override
	public FragmentIntent provideFragmentIntentForPageDescriptor(PageDescriptor pageDescriptor)
	{
		// One bundle is shared by every branch below; only the formula and disclaimer branches put
		// anything in it.
		Bundle arguments = new Bundle();

		// Both URIs open the same fragment, and the source is passed on under "stormui.uri" so
		// each keeps its own URI. All matching here ignores case.
		if ("app://native/pages/formulas".equalsIgnoreCase(pageDescriptor.getSrc()) || "app://native/pages/calculator".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			arguments.putString("stormui.uri", pageDescriptor.getSrc());
			return new FragmentIntent(FormulaFragment.class, arguments);
		}
		else if ("app://native/pages/reference".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			// inject native reference page
			return new FragmentIntent(ReferenceFragment.class);
		}
		else if ("app://native/pages/bookmarks".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			return new FragmentIntent(BookmarkFragment.class);
		}
		else if ("app://native/pages/search".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			return new FragmentIntent(SearchFragment.class);
		}
		else if ("cache://pages/1074338.json".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			// These two cached pages open the same fragment and differ only in the disclaimer key
			// they pass.
			arguments.putString("disclaimer_key", "start_disclaimer");
			return new FragmentIntent(DisclaimerFragment.class, arguments);
		}
		else if ("cache://pages/1072626.json".equalsIgnoreCase(pageDescriptor.getSrc()))
		{
			arguments.putString("disclaimer_key", "calculator_disclaimer");
			return new FragmentIntent(DisclaimerFragment.class, arguments);
		}

		// Sources not matched above go to the default provider, and the result is then remapped to
		// the app's own subclasses.
		FragmentIntent intent = new DefaultIntentProvider().provideFragmentIntentForPageDescriptor(pageDescriptor);

		// ensure that an intent was returned
		if (intent != null)
		{
			// if a StormFragment is found, return our custom subclass
			if (StormFragment.class.isAssignableFrom(intent.getFragment()))
			{
				return new FragmentIntent(ContentFragment.class, intent.getTitle(), intent.getArguments());
			}
			else if (StormBottomTabsFragment.class.isAssignableFrom(intent.getFragment()))
			{
				return new FragmentIntent(CustomStormBottomTabsFragment.class, intent.getTitle(), intent.getArguments());
			}
		}

		// Null also covers default intents whose fragment is neither type; they are dropped rather
		// than passed through.
		return null;
	}

	@Override
	public Intent provideIntentForPageDescriptor(Context context, PageDescriptor pageDescriptor)
	{
		// Only StormActivity intents are rewritten; any other default intent, including one
		// without a component, ends in null.
		Intent intent = new DefaultIntentProvider().provideIntentForPageDescriptor(context, pageDescriptor);

		if (intent != null)
		{
			Intent customIntent = null;

			// check if we have received an intent which pertains to a StormActivity
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(StormActivity.class.getName()))
			{
				// if so, replace it with a intent for our custom activity
				customIntent = new Intent(context, CustomStormActivity.class);
			}

			// if we have set a custom intent
			if (customIntent != null)
			{
				// copy any extras to the new intent
				if (intent.getExtras() != null)
				{
					// Without this the custom activity would start with none of the default
					// intent's extras.
					customIntent.putExtras(intent.getExtras());
				}

				// return the custom intent
				return customIntent;
			}
		}

		return null;
	}

}
