/*
 * Robolectric tests of full-text search over an SQLite index built by SearchManager. Each test
 * first polls until a known word is found, since indexing may still be running. The search tab's
 * results are polled the same way, with the main looper idled each round. The tests cover prefix
 * matching in the current language, highlighting, opening a result, recreation, rebuilding only
 * when last_update is older, and pages with no title.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garmerex.arc.search.fragment.SearchFragment;
import com.garmerex.arc.search.manager.SearchManager;
import com.garmerex.arc.search.model.SearchResult;
import com.garmerex.storm.ContentSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest
{
	/** The index is built in the background when the app starts. */
	@Before
	public void awaitIndex() throws InterruptedException
	{
		awaitIndex(SearchManager.getInstance());
	}

	private static void awaitIndex(SearchManager manager) throws InterruptedException
	{
		// Polls for up to 500 × 20 ms, about 10 seconds. If the word never appears it returns
		// quietly and leaves the test's own asserts to fail.
		for (int i = 0; i < 500 && manager.search("oxygen").isEmpty(); i++)
		{
			Thread.sleep(20);
		}
	}

	private static RecyclerView results(SearchFragment tab) throws InterruptedException
	{
		RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
		// Results arrive asynchronously. This waits up to 500 × 10 ms of sleep for the adapter to
		// fill, idling each round so posted updates reach the list.
		for (int i = 0; i < 500 && list.getAdapter().getItemCount() == 0; i++)
		{
			Pages.idle();
			Thread.sleep(10);
		}

		// One more idle lays out the rows just delivered.
		Pages.idle();
		return list;
	}

	@Test
	public void typingAWordListsItsPageAndTappingItOpensThePage() throws InterruptedException
	{
		MainActivity main = Pages.main(3).get();
		SearchFragment tab = Pages.tab(main, SearchFragment.class);
		((EditText) tab.getView().findViewById(R.id.search_input)).setText("Oxyg");
		RecyclerView list = results(tab);

		// Oxyg matches by prefix; there is a single result, titled with its page.
		assertEquals(1, list.getAdapter().getItemCount());
		TextView title = list.getChildAt(0).findViewById(R.id.title);
		assertEquals("Found in Red Blood Cells", title.getText().toString());
		Spanned excerpt = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText();
		// The matched prefix is highlighted with a background span, in the lower case of the
		// excerpt.
		BackgroundColorSpan highlight = excerpt.getSpans(0, excerpt.length(), BackgroundColorSpan.class)[0];
		assertEquals("oxyg", excerpt.subSequence(excerpt.getSpanStart(highlight), excerpt.getSpanEnd(highlight)).toString());

		list.getChildAt(0).performClick();
		assertEquals("cache://pages/1071616.json", shadowOf(main).getNextStartedActivity().getStringExtra("stormui.uri"));
	}

	@Test
	public void searchMenuSelectsTheSearchTabAndResultsSurviveRecreation() throws InterruptedException
	{
		ActivityController<MainActivity> controller = Pages.main(0);
		MainActivity main = controller.get();
		// The search menu item switches the pager to the search tab at index 3.
		shadowOf(main).clickMenuItem(R.id.search_menu);
		assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

		((EditText) Pages.tab(main, SearchFragment.class).getView().findViewById(R.id.search_input)).setText("platelet");
		assertEquals(3, results(Pages.tab(main, SearchFragment.class)).getAdapter().getItemCount());
		// Recreating the activity must keep the three results in the tab.
		controller.recreate();
		Pages.idle();
		RecyclerView restored = Pages.tab(controller.get(), SearchFragment.class).getView().findViewById(R.id.recyclerview);
		assertEquals(3, restored.getAdapter().getItemCount());
	}

	@Test
	public void onlyTheCurrentLanguageIsSearchedByPrefix()
	{
		// A prefix finds two entries, both on the same page.
		List<SearchResult> results = SearchManager.getInstance().search("irradia");
		assertEquals(2, results.size());
		for (SearchResult result : results)
		{
			assertEquals("1117592", result.getPageId());
			assertEquals("Irradiation", result.getPageTitle());
		}
		// A word in another language finds nothing, and neither does a match that starts inside a
		// word.
		assertTrue(SearchManager.getInstance().search("oxígeno").isEmpty());
		assertTrue(SearchManager.getInstance().search("xygen").isEmpty());
	}

	@Test
	public void theIndexIsRebuiltOnlyWhenTheManifestIsNewer()
	{
		SQLiteOpenHelper helper = SearchManager.getInstance().getSqliteHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// With the table emptied but last_update unchanged, index() does not rebuild it.
		db.execSQL("DELETE FROM search_index;");
		SearchManager.getInstance().index();
		assertTrue(SearchManager.getInstance().search("oxygen").isEmpty());

		// Setting last_update to 0 makes the content newer than the index, so index() fills the
		// table again.
		db.execSQL("UPDATE meta SET last_update = 0;");
		SearchManager.getInstance().index();
		assertEquals(1, SearchManager.getInstance().search("oxygen").size());
	}

	@Test
	public void aPageWithoutATitleIsLeftOutOfTheIndex() throws IOException, InterruptedException
	{
		File storage = new File(ContentSettings.getInstance().getStoragePath());
		new File(storage, "pages").mkdirs();
		new File(storage, "data").mkdirs();
		// Writes a page that has only a class and an id, so it has no title. A copy of the bundled
		// search.json gets an entry for it inserted as the first key.
		Files.write(new File(storage, "pages/9000001.json").toPath(), "{\"class\": \"ListPage\", \"id\": \"9000001\"}".getBytes(StandardCharsets.UTF_8));
		String index = new String(Files.readAllBytes(Paths.get("src/main/assets/data/search.json")), StandardCharsets.UTF_8);
		Files.write(new File(storage, "data/search.json").toPath(), index.replaceFirst("\\{", "{\"_P9000001_D1\": \"9000001\", ").getBytes(StandardCharsets.UTF_8));

		// A separate manager is pointed at the storage copies.
		SearchManager manager = new SearchManager();
		manager.initialise(RuntimeEnvironment.getApplication());
		awaitIndex(manager);
		SQLiteOpenHelper helper = manager.getSqliteHelper();
		// Forces a rebuild so the new files are read. Oxygen still finds exactly one result, so
		// the untitled page neither added a result nor stopped indexing.
		helper.getWritableDatabase().execSQL("UPDATE meta SET last_update = 0;");
		manager.index();
		assertEquals(1, manager.search("oxygen").size());
	}
}
