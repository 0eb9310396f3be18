/*
 * Robolectric tests of bookmarks. They open pages through Pages, click the bookmark and unbookmark
 * menu items, and press the snackbar action to undo. Results are checked three ways: in
 * BookmarkManager's shared instance, in a newly built BookmarkManager standing for a restarted
 * app, and in the bookmark tab of the main screen. Every test begins and ends with an empty shared
 * list.
 */
package com.garmerex.arc.compendium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garmerex.arc.bookmark.fragment.BookmarkFragment;
import com.garmerex.arc.bookmark.manager.BookmarkManager;
import com.garmerex.arc.bookmark.model.Bookmark;
import com.garmerex.storm.ContentSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookmarkTest
{
	/** The manager outlives each test's app: run every test with no bookmarks, and leave none. */
	@Before
	@After
	public void clearBookmarks()
	{
		BookmarkManager.getInstance().getBookmarks().clear();
	}

	private static void bookmark(String page)
	{
		// Opens the page as the app's links would, then bookmarks it from its menu. Idling lets
		// the work posted by the click run before the caller checks anything.
		CustomStormActivity activity = Pages.open("cache://pages/" + page + ".json");
		shadowOf(activity).clickMenuItem(R.id.bookmark);
		Pages.idle();
	}

	private static void pressSnackbarAction(android.app.Activity activity)
	{
		// Clicks the action button of the snackbar shown in this activity, then idles so the
		// action takes effect.
		activity.findViewById(R.id.snackbar_action).performClick();
		Pages.idle();
	}

	@Test
	public void bookmarkShowsInTheTabAfterARestartAndRemovingItEmptiesTheTab()
	{
		bookmark("1071616");
		// A new manager is checked, so this proves the bookmark was stored and not only kept in
		// memory.
		List<Bookmark> stored = new BookmarkManager().getBookmarks();
		assertEquals(1, stored.size());
		assertEquals("1071616", stored.get(0).getId());
		// The title is stored as its localisation key; the tab below shows the localised text.
		assertEquals("_P1071616_TITLE", stored.get(0).getTitle());

		MainActivity main = Pages.main(2).get();
		BookmarkFragment tab = Pages.tab(main, BookmarkFragment.class);
		RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
		View row = list.getChildAt(0);
		assertEquals("Red Blood Cells", ((TextView) row.findViewById(R.id.title)).getText().toString());
		assertEquals("Red blood cells ...", ((TextView) row.findViewById(R.id.description)).getText().toString());

		// A long press asks for confirmation. The positive button removes the bookmark, and the
		// tab then swaps its list for the empty view.
		row.performLongClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Pages.idle();
		assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.empty).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(0, new BookmarkManager().getBookmarks().size());

		// Undo from the snackbar puts the removed bookmark back into the tab's list.
		pressSnackbarAction(main);
		assertEquals(1, list.getAdapter().getItemCount());
	}

	@Test
	public void tappingABookmarkOpensItsPageAndIconsTakeTheirTagColour()
	{
		bookmark("1071616");
		bookmark("1071787");
		MainActivity main = Pages.main(2).get();
		RecyclerView list = Pages.tab(main, BookmarkFragment.class).getView().findViewById(R.id.recyclerview);

		Drawable red = ((ImageView) list.getChildAt(0).findViewById(R.id.icon)).getDrawable();
		Drawable yellow = ((ImageView) list.getChildAt(1).findViewById(R.id.icon)).getDrawable();
		// The icons are tinted from each page's tag, so the two colour filters must differ. The
		// test does not check the actual colours.
		assertNotEquals(red.getColorFilter(), yellow.getColorFilter());

		list.getChildAt(1).performClick();
		// The tap starts the page's activity with the page URI in the stormui.uri extra.
		assertEquals("cache://pages/1071787.json", shadowOf(main).getNextStartedActivity().getStringExtra("stormui.uri"));
	}

	@Test
	public void undoAndUnbookmarkWorkOnTheOpenPage()
	{
		CustomStormActivity page = Pages.open("cache://pages/1117591.json");
		shadowOf(page).clickMenuItem(R.id.bookmark);
		Pages.idle();
		// Like the title, the snippet is stored as a localisation key.
		assertEquals("_P1117591_D1", BookmarkManager.getInstance().getBookmarks().get(0).getSnippet());
		// Undo right after bookmarking removes the entry again from the shared list.
		pressSnackbarAction(page);
		assertTrue(BookmarkManager.getInstance().getBookmarks().isEmpty());

		shadowOf(page).clickMenuItem(R.id.bookmark);
		Pages.idle();
		// Unbookmarking and its undo are checked through new managers, so what counts is the
		// stored list.
		shadowOf(page).clickMenuItem(R.id.unbookmark);
		Pages.idle();
		assertTrue(new BookmarkManager().getBookmarks().isEmpty());
		pressSnackbarAction(page);
		assertEquals(1, new BookmarkManager().getBookmarks().size());
	}

	@Test
	public void aPageWithNoTitleOrTextInTheLanguageIsBookmarkedAndUnbookmarked() throws IOException
	{
		// Writes a page into content storage that has no title. Its only description text sits
		// under the fr key, and the test expects that text not to be used.
		File untitled = new File(ContentSettings.getInstance().getStoragePath(), "pages/9000001.json");
		untitled.getParentFile().mkdirs();
		Files.write(untitled.toPath(), ("{\"class\": \"ListPage\", \"id\": \"9000001\", \"children\": [{\"class\": \"DescriptionListItemView\"}, "
				+ "{\"class\": \"DescriptionListItemView\", \"description\": {\"content\": {\"fr\": \"_P1117591_D1\"}}}]}").getBytes(StandardCharsets.UTF_8));
		bookmark("9000001");
		Bookmark stored = BookmarkManager.getInstance().getBookmarks().get(0);
		// With nothing to show, the title is stored as null and the snippet as an empty string.
		assertNull(stored.getTitle());
		assertEquals("", stored.getSnippet());

		CustomStormActivity page = Pages.open("cache://pages/9000001.json");
		// Unbookmarking must still find the entry even though it has no title.
		shadowOf(page).clickMenuItem(R.id.unbookmark);
		assertTrue(BookmarkManager.getInstance().getBookmarks().isEmpty());
	}

	@Test
	public void removalFallsBackToTheIdWhenTheCopyDiffers()
	{
		// Two copies with the same id and title but different snippets: removal must still succeed
		// by matching on the id.
		Bookmark stored = new Bookmark().setId("1071616").setTitle("_P1071616_TITLE").setSnippet("old");
		BookmarkManager.getInstance().addBookmark(stored);
		BookmarkManager.getInstance().removeBookmark(new Bookmark().setId("1071616").setTitle("_P1071616_TITLE").setSnippet("new"));
		assertTrue(BookmarkManager.getInstance().getBookmarks().isEmpty());
	}
}
