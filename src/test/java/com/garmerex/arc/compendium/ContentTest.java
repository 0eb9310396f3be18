/*
 * Robolectric tests of how content pages open and display. Page URIs become intents through the
 * app's intent factory, called via Pages. The tests check which activity or fragment hosts each
 * page, the rows of a list page, what link and tab clicks start, localisation with a mapping, and
 * the toast for a page that cannot be built. The main looper is idled before views are inspected.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.arc.compendium.fragment.ContentFragment;
import com.garmerex.arc.storm.CustomStormBottomTabsFragment;
import com.garmerex.storm.language.lib.helper.LocalisationHelper;
import com.garmerex.storm.language.lib.processor.Mapping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContentTest
{
	private static ContentFragment contentFragment(CustomStormActivity activity)
	{
		// A page's top fragment is the one placed in the activity's fragment_holder.
		return (ContentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
	}

	@Test
	public void topicPageOpensInCustomStormActivityWithTitleAndRows()
	{
		Intent intent = Pages.intentFor("cache://pages/1071616.json");
		// The intent factory routes topic pages to CustomStormActivity.
		assertEquals(CustomStormActivity.class.getName(), intent.getComponent().getClassName());

		CustomStormActivity activity = Pages.start(intent);
		assertEquals("Red Blood Cells", activity.getSupportActionBar().getTitle());
		RecyclerView list = contentFragment(activity).getListView();
		// The page has four rows. The first is a plain TextView, and the third has a title and one
		// embedded link.
		assertEquals(4, list.getAdapter().getItemCount());
		assertEquals("Red blood cells", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals("Storage", ((TextView) list.getChildAt(2).findViewById(R.id.title)).getText().toString());

		// A recycled row that showed links keeps none when bound to a row without them
		RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(2));
		ViewGroup links = holder.itemView.findViewById(R.id.embedded_links_container);
		assertEquals(1, links.getChildCount());
		// Rebinding the holder of row 2 to position 3 mimics recycling without scrolling.
		list.getAdapter().bindViewHolder(holder, 3);
		assertEquals(0, links.getChildCount());
		assertEquals(View.GONE, links.getVisibility());
	}

	@Test
	public void launchScreenLinkSendsItsEventAndOpensItsPage()
	{
		// Tab 0 of the main screen is the launch grid; its second cell links to another page.
		MainActivity main = Pages.main(0).get();
		RecyclerView grid = main.findViewById(R.id.recyclerview);
		grid.getChildAt(1).performClick();

		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals("cache://pages/1071787.json", opened.getStringExtra("stormui.uri"));
		// The click also writes an analytics log line, whose text carries the cell's name.
		assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("&ea=Platelets"));
	}

	@Test
	public void mappingFillsLocalisedMessage()
	{
		// The MINIMUM placeholder in the localised message is filled with 0.1. A key with no
		// translation comes back unchanged.
		assertEquals("Must be at least 0.1", LocalisationHelper.localise("_FORMULAS_VALIDATION_TOO_LOW", new Mapping("MINIMUM", 0.1)));
		assertEquals("_NO_SUCH_KEY", LocalisationHelper.localise("_NO_SUCH_KEY"));
	}

	@Test
	public void pageThatCannotBeBuiltShowsLoadFailToast()
	{
		// The fragment finishes the activity while it starts, so it never resumes
		CustomStormActivity activity = Robolectric.buildActivity(CustomStormActivity.class, Pages.intentFor("cache://pages/404.json")).create().start().get();
		// Idling lets the toast posted during start-up be shown.
		Pages.idle();
		assertEquals("This page could not be loaded", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nestedTabCollectionShowsInBottomTabs()
	{
		// A tab collection page is hosted by the bottom-tabs fragment, and its first child is an
		// ordinary content fragment.
		CustomStormActivity activity = Pages.open("cache://pages/1117590.json");
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
		assertTrue(fragment instanceof CustomStormBottomTabsFragment);
		CustomStormBottomTabsFragment tabs = (CustomStormBottomTabsFragment) fragment;
		assertEquals("Irradiation", tabs.getPageAdapter().getPageTitle(1));
		assertTrue(tabs.getChildFragmentManager().getFragments().get(0) instanceof ContentFragment);
		// Reaches the tab bar as the second child of the fragment's root view, takes its first
		// item, and checks that the item's text uses the primary colour.
		TextView selected = (TextView) ((ViewGroup) ((ViewGroup) tabs.getView()).getChildAt(1)).getChildAt(0);
		assertEquals(activity.getResources().getColor(R.color.primary, null), selected.getCurrentTextColor());
	}

	@Test
	public void appCollectionCellsShowTheirNamesAndOpenTheStore()
	{
		CustomStormActivity activity = Pages.open("cache://pages/1074500.json");
		RecyclerView list = contentFragment(activity).getListView();
		assertEquals("First Aid", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
		// The second app has no name in the page: it comes from identifiers.json in the current language
		assertEquals("Hazards", ((TextView) list.getChildAt(1).findViewById(R.id.name)).getText().toString());

		// The app is not installed, so the click falls back to its store page
		Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.garmerex.arc.fa"));
		// Registers a store app for the market details intent. checkActivities then makes starting
		// an intent with no handler fail, so the click must resolve to the store.
		ResolveInfo storeApp = new ResolveInfo();
		storeApp.activityInfo = new ActivityInfo();
		storeApp.activityInfo.packageName = "com.android.vending";
		storeApp.activityInfo.name = "Store";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(store, storeApp);
		shadowOf(activity.getApplication()).checkActivities(true);
		list.getChildAt(0).performClick();
		// Only the data URIs are compared, since the started intent is built separately from the
		// one registered above.
		assertEquals(store.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
